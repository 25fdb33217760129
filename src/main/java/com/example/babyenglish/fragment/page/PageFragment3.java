/*
 * Keeps the inflated view in a field so setListener, called from onViewCreated once the view
 * exists, can find the start button. A tap opens MainActivity and finishes the host activity, so
 * Back from the home page does not return to the guide.
 */
package com.example.babyenglish.fragment.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.babyenglish.MainActivity;
import com.example.babyenglish.R;

/**
 * 引导页第3页：点“开始学习”进入首页并关闭引导页
 */
public class PageFragment3 extends Fragment {

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_page3, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run after onCreateView, since view is null before that.
        setListener();
    }

    private void setListener() {
        view.findViewById(R.id.tv_page_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            }
        });
    }
}
