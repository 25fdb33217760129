/*
 * Receives a page of resources, or a failure code and message, from RequestManager.
 */
package com.example.babyenglish.listener;

import com.example.babyenglish.entity.EnglishList;

/**
 * 资源列表的回调
 */
public interface OnEnglishListener {
    void onEnglishSuccess(EnglishList englishList);

    void onEnglishFail(int code, String msg);
}
