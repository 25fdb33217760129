/*
 * Tab strip that pairs each supplied fragment with an icon tab and keeps a ViewPager in step with
 * the selection. init fills parallel fragment and icon lists through initShopping, hands the
 * fragments to the adapter, adds one custom tab per entry, wires the listener and selects tab 0.
 * When AD.AD_TK_OFF is true, a shopping fragment from the TaoKe SDK is spliced in just before the
 * last page. setIvShopping only has an effect if it is called before init.
 */
package com.by.zhangying.adhelper.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.by.zhangying.adhelper.R;
import com.by.zhangying.adhelper.util.AD;
import com.google.android.material.tabs.TabLayout;
import com.zx.taokesdk.HeadConfig;
import com.zx.taokesdk.TaoKeSDK;
import com.zx.taokesdk.TaoKeUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class TaokeTab extends TabLayout {

    private int iv_shopping = R.drawable.selector_shopping;//购物tab图标
    private ArrayList<Fragment> mFragmentList;//Fragment列表
    private ArrayList<Integer> mIvList;//图标资源列表
    /**
     * Number of pages and tabs, set at the end of initShopping and used as the loop bound in
     * initTabLyout.
     */
    private int size;

    public TaokeTab(Context context) {
        this(context, null);
    }

    public TaokeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaokeTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化
     *
     * @param activity 宿主
     * @param fragmentAndIvList 对应的fragment和图标列表
     * @param viewPager viewPager
     */
    public void init(FragmentActivity activity, Map<Fragment, Integer> fragmentAndIvList, ViewPager viewPager) {
        //初始化数据
        initShopping(activity, fragmentAndIvList);

        //设置适配器
        ViewPagerAdapter adapter = new ViewPagerAdapter(activity.getSupportFragmentManager());
        adapter.setFragmentList(mFragmentList);
        viewPager.setAdapter(adapter);

        //设置tab
        initTabLyout();
        initTabListener(viewPager);

        //默认选中第一个tab
        selectTab(0, viewPager);
    }

    /**
     * 初始化数据,并根据AD.AD_TK_OFF判断是否插入购物页面
     */
    protected void initShopping(Activity activity, Map<Fragment, Integer> fragmentAndIvList) {
        mFragmentList = new ArrayList<>();
        mIvList = new ArrayList<>();
        // Entries are copied in the map's iteration order, and index i of mFragmentList always
        // pairs with index i of mIvList.
        Set<Map.Entry<Fragment, Integer>> items = fragmentAndIvList.entrySet();
        for (Map.Entry<Fragment, Integer> item : items) {
            Fragment fragment = item.getKey();
            Integer iv = item.getValue();
            mFragmentList.add(fragment);
            mIvList.add(iv);
        }

        //开启时复制最后一个tab,并把倒数第二个替换为购物页面
        if(AD.AD_TK_OFF){
            // Duplicating the last entry and then overwriting the one before it puts the shop page
            // second to last: entries A,B,C with icons a,b,c become A,B,C,C, then A,B,shop,C with
            // icons a,b,iv_shopping,c. An empty map makes get(size - 1) throw.
            mFragmentList.add(mFragmentList.get(mFragmentList.size() - 1));
            mIvList.add(mIvList.get(mIvList.size() - 1));
            TaoKeSDK.initSDK(activity.getApplication(), AD.AD_TK_ID, "FRESCO");
            //替换购物页面
            Fragment fragment = TaoKeUtil.getTKFragment(1, new HeadConfig(Color.WHITE, Color.RED, Color.RED));
            mFragmentList.set(mFragmentList.size() - 2, fragment);
            mIvList.set(mFragmentList.size() - 2, iv_shopping);
        }

        size = mFragmentList.size();
    }

    /**
     * 设置购物页面的tab图标
     */
    public void setIvShopping(int iv_shopping) {
        this.iv_shopping = iv_shopping;
    }

    protected void initTabLyout() {
        //添加tab
        for (int i = 0; i < size; i++) {
            Tab tab = newTab();
            //设置tab节点
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.tab_item, null);
            ImageView iv = tabView.findViewById(R.id.mTab_item_iv);
            iv.setImageResource(mIvList.get(i));
            tab.setCustomView(tabView);
            addTab(tab);
        }
    }

    private void initTabListener(ViewPager viewPager){
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Calling select on a tab that is already selected counts as a reselection in
                // TabLayout, so selectTab does not re-enter this callback.
                viewPager.setCurrentItem(tab.getPosition(), false);
                selectTab(tab.getPosition(),viewPager);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_item);
                }
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /**
     * A tab must exist at tabposition, since getTabAt returns null otherwise; the pager then
     * follows the resulting selection.
     */
    private void selectTab(int tabposition,ViewPager viewPager) {
        Tab tab = getTabAt(tabposition);
        tab.select();
        viewPager.setCurrentItem(getSelectedTabPosition(), false);
    }
}
