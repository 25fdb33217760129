/*
 * Both urls are fixed at construction; TextBoxRecycleAdapter loads url1 into the left cover and
 * url2 into the right.
 */
package com.example.babyenglish.entity;

/**
 * 课本列表的一行：两本课本的封面
 */
public class TextBoxList {

    private String url1;
    private String url2;

    public TextBoxList(String url1, String url2) {
        this.url1 = url1;
        this.url2 = url2;
    }

    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }
}
