/*
 * Shows three fixed pages in a ViewPager, one fragment each. initView must run before setData,
 * since setData gives the adapter to vpPage.
 */
package com.example.babyenglish.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.babyenglish.R;
import com.example.babyenglish.adapter.ViewPagerAdapter;
import com.example.babyenglish.fragment.page.PageFragment1;
import com.example.babyenglish.fragment.page.PageFragment2;
import com.example.babyenglish.fragment.page.PageFragment3;

import java.util.ArrayList;
import java.util.List;

public class PageActivity extends AppCompatActivity {

    private ViewPager vpPage;
    private ViewPagerAdapter adapter;
    private List<Fragment> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initView();

        setData();
    }

    private void setData() {

        list = new ArrayList<>();
        list.add(new PageFragment1());
        list.add(new PageFragment2());
        list.add(new PageFragment3());
        // The adapter gets the support FragmentManager and the list. Page order equals list order,
        // so PageFragment1 is the first page and PageFragment3 the last.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(),list);
        vpPage.setAdapter(adapter);

    }


    private void initView() {
        vpPage = findViewById(R.id.vp_page);
    }

}
