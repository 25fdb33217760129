/*
 * Sets the layout before initData so subclasses can look up views there, and passes
 * savedInstanceState through so they can tell a fresh start from a recreation.
 */
package com.example.babyenglish.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 页面基类：设置 getContentId() 给出的布局，再调用 initData。
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentId());
        initData(savedInstanceState);
    }

    /**
     * 布局id
     */
    protected abstract int getContentId();

    /**
     * 初始化数据，子类按需覆盖
     */
    protected void initData(Bundle savedInstanceState) {

    }
}
