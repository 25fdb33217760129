/*
 * Status code and message of the feedback reply; an absent code reads as 0.
 */
package com.example.babyenglish.entity;

/**
 * 意见反馈的返回结果
 */
public class Fankui {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
