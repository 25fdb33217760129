/*
 * Receives the feedback reply, or a failure code and message, from RequestManager.
 */
package com.example.babyenglish.listener;

import com.example.babyenglish.entity.Fankui;

/**
 * 意见反馈的回调
 */
public interface OnFankui {
    void onEnglishSuccess(Fankui fankui);

    void onEnglishFail(int code, String msg);
}
