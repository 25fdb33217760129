/*
 * Screen that reads an "age" extra from its launching intent, sets a title and requests a list
 * through RequestManager, then fills a RecyclerView grid with it. initData looks up the views,
 * then loads data, then wires the back button. Age 1 uses TvRecycleAdapter in two columns, age 2
 * uses MoEarRecycleAdapter in three columns, and any other value leaves the grid without an
 * adapter.
 */
package com.example.babyenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.babyenglish.R;
import com.example.babyenglish.adapter.MoEarRecycleAdapter;
import com.example.babyenglish.adapter.TvRecycleAdapter;
import com.example.babyenglish.base.BaseActivity;
import com.example.babyenglish.entity.EnglishList;
import com.example.babyenglish.https.RequestManager;
import com.example.babyenglish.listener.OnEnglishListener;

import java.util.List;

public class EnGeneralActivity extends BaseActivity {
    private ImageView imBreak;
    private RecyclerView reGeneral;
    private TvRecycleAdapter adapter;
    private TextView tvTitle;
    private MoEarRecycleAdapter moadapter;

    @Override
    protected int getContentId() {
        return R.layout.activity_en_general;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView must run before setData and setListener, because both use the view fields it
        // assigns and would hit null references otherwise.
        super.initData(savedInstanceState);
        initView();
        setData();
        setListener();
    }

    private void setListener() {
        // Tapping the back image finishes this activity, returning to whichever screen started it.
        imBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //接数据
    private void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra reads as 0, which matches neither branch, so the title stays as laid
            // out and nothing is requested.
            int age = intent.getIntExtra("age", 0);
            if (age==1){
                tvTitle.setText("英文动画");
                //接口
                RequestManager.getInstance().requestEnglishList(1, 5, new OnEnglishListener() {
                    @Override
                    public void onEnglishSuccess(EnglishList bean) {
                        // The layout manager and adapter are attached only inside this callback,
                        // so the grid stays empty until the response arrives.
                        List<EnglishList.DataDTO.ListDTO> list = bean.getData().getList();
                        adapter = new TvRecycleAdapter(EnGeneralActivity.this, list);
                        // Two columns for this branch, against three in the age 2 branch.
                        GridLayoutManager manager = new GridLayoutManager(EnGeneralActivity.this, 2);
                        reGeneral.setLayoutManager(manager);
                        reGeneral.setAdapter(adapter);
                    }

                    @Override
                    public void onEnglishFail(int code, String failed) {

                    }
                });
            }else if (age==2){
                tvTitle.setText("英文绘本");
                // Same request as the age 1 branch, but with 4 as the second argument instead of
                // 5.
                RequestManager.getInstance().requestEnglishList(1, 4, new OnEnglishListener() {
                    @Override
                    public void onEnglishSuccess(EnglishList bean) {
                        List<EnglishList.DataDTO.ListDTO> list = bean.getData().getList();
                        // Type 2: the adapter shows the whole list.
                        moadapter = new MoEarRecycleAdapter(EnGeneralActivity.this, list, 2);
                        GridLayoutManager manager = new GridLayoutManager(EnGeneralActivity.this, 3);
                        reGeneral.setLayoutManager(manager);
                        reGeneral.setAdapter(moadapter);
                    }

                    @Override
                    public void onEnglishFail(int code, String failed) {

                    }
                });
            }

        }
    }

    private void initView() {
        // These IDs must exist in activity_en_general, the layout returned by getContentId.
        tvTitle = findViewById(R.id.tv_title);
        imBreak = findViewById(R.id.im_break);
        reGeneral = findViewById(R.id.re_general);
    }
}
