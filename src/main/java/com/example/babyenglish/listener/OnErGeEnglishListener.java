/*
 * Receives a page of children's songs, or a failure code and message, from RequestManager.
 */
package com.example.babyenglish.listener;

import com.example.babyenglish.entity.ErgeEnglishList;

/**
 * 儿歌列表的回调
 */
public interface OnErGeEnglishListener {
    void onEnglishSuccess(ErgeEnglishList ergeEnglishList);

    void onEnglishFail(int code, String msg);
}
