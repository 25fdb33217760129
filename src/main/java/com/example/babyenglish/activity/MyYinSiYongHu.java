/*
 * Shows one of two policy texts, chosen by the "yinsititle" extra, under that extra as a heading,
 * with a back image that closes the screen. initData must call initView before setData and
 * setListener, because both use the view fields that initView assigns.
 */
package com.example.babyenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.babyenglish.R;
import com.example.babyenglish.util.Tool;

public class MyYinSiYongHu extends AppCompatActivity {

    private ImageView imBreak;
    private TextView tvTitle;
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yonghu_yinsi);
        initData();
    }

    private void initData() {
        initView();
        setData();
        setListener();
    }

    private void setListener() {
        imBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setData() {

        Intent intent = getIntent();
        if(intent!=null){
            String title = intent.getStringExtra("yinsititle");
            String policyText;
            // Only a title exactly equal to this literal gets policy text 0 from Tool.getPolice.
            // Every other title gets text 1, and the title is shown as passed.
            if(title.equals("隐私政策")){
                policyText = Tool.getPolice(0,this);
            }else{
                policyText = Tool.getPolice(1,this);
            }
            tvContent.setText(policyText);
            tvTitle.setText(title);
        }

    }

    private void initView() {
        imBreak = findViewById(R.id.im_yinsi_break);
        tvTitle = findViewById(R.id.tv_yinsi_title);
        tvContent = findViewById(R.id.tv_content);
    }
}
