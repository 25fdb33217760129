/*
 * Shows every row returned by `DbUtil.searchAll` in a `RecyclerView`, with a back button and an
 * empty-state text. The list loads at start and is reloaded in full on each `onRestart`.
 */
package com.example.babyenglish.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.babyenglish.R;
import com.example.babyenglish.adapter.MyLishiAdapter;
import com.example.babyenglish.base.BaseActivity;
import com.example.babyenglish.entity.LishiInfo;
import com.example.babyenglish.util.DbUtil;

import java.util.List;

public class MyLishiActivity extends BaseActivity {

    private ImageView imBreak;

    private RecyclerView reList;
    private MyLishiAdapter adapter;
    private TextView tvEmpty;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initView();
        setData();
        setListener();
    }

    private void setListener() {
        imBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading on return picks up rows added or changed while another screen was in front.
        setData();
    }

    private void setData() {
        // No filter is applied here: unlike the favourites screen, every row is shown, favourited
        // or not.
        List<LishiInfo> list = DbUtil.getInstance(this).searchAll();
        adapter = new MyLishiAdapter(this, list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        reList.setLayoutManager(manager);
        reList.setAdapter(adapter);
        // The list is passed in rather than kept in a field, so `setEm` always checks the list
        // just loaded.
        setEm(list);
    }

    private void setEm(List<LishiInfo> list) {
        if (list.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
    }

    private void initView() {
        imBreak = findViewById(R.id.im_lishi_break);
        tvEmpty = findViewById(R.id.tv_empty);
        reList = findViewById(R.id.re_mylishi);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_mylishi;
    }
}
