/*
 * Inflates fragment_page1 with attachToRoot false, because the fragment manager adds the returned
 * view to the container itself; the page has no other logic.
 */
package com.example.babyenglish.fragment.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.babyenglish.R;

/**
 * 引导页第1页
 */
public class PageFragment1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page1, container, false);
    }
}
