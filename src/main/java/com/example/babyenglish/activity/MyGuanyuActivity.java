/*
 * About screen. It shows the version label, shows the same version in a toast when tapped, and
 * opens `MyYinSiYongHu` for either the privacy policy or the user agreement. The same target
 * activity serves both documents: only the "yinsititle" extra passed to it differs.
 */
package com.example.babyenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.babyenglish.R;
import com.example.babyenglish.base.BaseActivity;
import com.example.babyenglish.util.Tool;

public class MyGuanyuActivity extends BaseActivity {

    private ImageView imBreak;
    private RelativeLayout rlYinsi;
    private RelativeLayout rlYonghu;
    private RelativeLayout rlBanben;
    private TextView tvBanben;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initView();
        setData();
        setListener();
    }

    private void setData() {
        // The label is "V" followed by whatever Tool.getVersionName returns.
        tvBanben.setText("V"+Tool.getVersionName(this));
    }

    private void setListener() {
        imBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlBanben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same "V" prefix as the label, so the toast and the label show the same
                // version text after a fixed Chinese caption.
                Toast.makeText(MyGuanyuActivity.this,"当前版本为:V"+Tool.getVersionName(MyGuanyuActivity.this),Toast.LENGTH_SHORT).show();
            }
        });
        rlYinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyGuanyuActivity.this,MyYinSiYongHu.class);
                // The extra carries the page title, here the privacy-policy title; the target
                // screen receives it under "yinsititle".
                intent.putExtra("yinsititle","隐私政策");
                startActivity(intent);
            }
        });
        rlYonghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyGuanyuActivity.this,MyYinSiYongHu.class);
                // Same target and key as the privacy entry, but with the user-agreement title as
                // the value.
                intent.putExtra("yinsititle","用户协议");
                startActivity(intent);
            }
        });
    }

    private void initView() {
        imBreak = findViewById(R.id.im_guanyu_break);
        tvBanben = findViewById(R.id.tv_guanyu_banben);
        rlYinsi = findViewById(R.id.rl_guayu_yinsi);
        rlYonghu = findViewById(R.id.rl_guayu_yonghu);
        rlBanben = findViewById(R.id.rl_guayu_banben);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_my_guanyuwomen;
    }
}
