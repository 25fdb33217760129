/*
 * Receives the discover-page bean, or a failure code and message, from RequestManager.
 */
package com.example.babyenglish.listener;

import com.example.babyenglish.entity.DisEnglish;

/**
 * 发现页数据的回调
 */
public interface OnDisEnglishListener {
    void onEnglishSuccess(DisEnglish disEnglish);

    void onEnglishFail(int code, String msg);
}
