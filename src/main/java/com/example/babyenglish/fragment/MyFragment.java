/*
 * Shows the "my" tab as five rows, and each row opens one activity. The fragment itself is the
 * click listener for every row, and onClick picks the activity by the clicked view's id. initView
 * runs from onViewCreated and uses the view that onCreateView stored.
 */
package com.example.babyenglish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.example.babyenglish.R;
import com.example.babyenglish.activity.MyCollActivity;
import com.example.babyenglish.activity.MyDownActivity;
import com.example.babyenglish.activity.MyGuanyuActivity;
import com.example.babyenglish.activity.MyLishiActivity;
import com.example.babyenglish.activity.MyWentiActivity;

public class MyFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout rlMyDown;
    private RelativeLayout rlMyLiShi;
    private RelativeLayout rlMyShouCang;
    private RelativeLayout rlMyWenTi;
    private RelativeLayout rlMyGuanyu;
    private FrameLayout fl_ad;

    /**
     * Set in onCreateView and read by initView for every findViewById call.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_fragment,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {

        rlMyDown = view.findViewById(R.id.rl_my_down);
        rlMyLiShi = view.findViewById(R.id.rl_my_lishi);
        rlMyShouCang = view.findViewById(R.id.rl_my_shoucang);
        rlMyWenTi = view.findViewById(R.id.rl_my_wenti);
        rlMyGuanyu = view.findViewById(R.id.rl_my_women);
        fl_ad = view.findViewById(R.id.fl_ad);

        // All five rows share this one listener, so a new row needs both a setOnClickListener call
        // here and a matching case in onClick.
        rlMyDown.setOnClickListener(this);
        rlMyLiShi.setOnClickListener(this);
        rlMyShouCang.setOnClickListener(this);
        rlMyWenTi.setOnClickListener(this);
        rlMyGuanyu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case builds its Intent from getContext, which is available while the fragment is
        // attached and its rows can be clicked; an id with no case does nothing.
        switch (v.getId()){
            case R.id.rl_my_down:
                startActivity(new Intent(getContext(),MyDownActivity.class));
                break;
            case R.id.rl_my_lishi:
                startActivity(new Intent(getContext(),MyLishiActivity.class));
                break;
            case R.id.rl_my_shoucang:
                startActivity(new Intent(getContext(),MyCollActivity.class));
                break;
            case R.id.rl_my_wenti:
                startActivity(new Intent(getContext(),MyWentiActivity.class));
                break;
            case R.id.rl_my_women:
                startActivity(new Intent(getContext(),MyGuanyuActivity.class));
                break;
        }
    }
}
