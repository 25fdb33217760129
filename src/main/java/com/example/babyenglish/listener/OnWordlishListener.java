/*
 * Receives a WordList for words, pages, episodes or audio, or a failure code and message.
 */
package com.example.babyenglish.listener;

import com.example.babyenglish.entity.WordList;

/**
 * 单词、绘本页、剧集和课本音频列表的回调
 */
public interface OnWordlishListener {
    void onEnglishSuccess(WordList wordList);

    void onEnglishFail(int code, String msg);
}
