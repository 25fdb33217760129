/*
 * Home screen with four fragment pages in a pager, a custom four-tab bottom bar, and a button that
 * reopens the last played song. initData looks up the views, fills the pager, highlights page 0
 * and loads the cover art. The arrays imV, tvV, selectedIcons and unselectedIcons all follow the
 * pager's page order. The song button and the cover art read the "music" preferences (type,
 * nowUrl, por, TextRid, nowImgUrl). Back presses go through a two-step exit: a toast first, then a
 * confirm dialog.
 */
package com.example.babyenglish;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.example.babyenglish.activity.ErGeActivity;
import com.example.babyenglish.activity.TextBoxActivity;
import com.example.babyenglish.adapter.ViewPagerAdapter;
import com.example.babyenglish.base.BaseActivity;
import com.example.babyenglish.dialog.GeneralDialog;
import com.example.babyenglish.fragment.DiscoverFragment;
import com.example.babyenglish.fragment.MoEarFragment;
import com.example.babyenglish.fragment.MyFragment;
import com.example.babyenglish.fragment.TextBoxFragment;
import com.example.babyenglish.view.NoScrollViewPager;
import com.example.babyenglish.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollViewPager mainVP;
    private List<Fragment> list;
    private ViewPagerAdapter adapter;

    //底部布局
    private RelativeLayout rlDis, rlMoEar, rlTextBox, rlMy;
    private ImageView imDis, imMoEar, imTextBox, imMy;
    private TextView tvDis, tvMoEar, tvTextBox, tvMy;

    /**
     * Shows the cover image of the last played song.
     */
    private RoundImageView imMusic;

    private ImageView[] imV;
    private TextView[] tvV;

    /**
     * Index i holds the highlighted icon for bottom tab i, matching unselectedIcons and the page
     * order.
     */
    private int[] selectedIcons = {R.drawable.discover1, R.drawable.moear1,
            R.drawable.textbox1, R.drawable.my1};
    private int[] unselectedIcons = {R.drawable.discover2, R.drawable.moear2,
            R.drawable.textbox2, R.drawable.my2};

    private SharedPreferences sharedPreferences;

    @Override
    protected int getContentId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Order matters here. The preferences must exist before setBottonImage reads them.
        // initView must fill mainVP, the arrays and imMusic before setMainFragment, setBottom and
        // setBottonImage use them.
        sharedPreferences = getSharedPreferences("music", MODE_PRIVATE);
        initView();
        setMainFragment();
        setBottom(0);
        setBottonImage();
    }

    private void setMainFragment() {
        list = new ArrayList<Fragment>();
        DiscoverFragment discoverFragment = new DiscoverFragment();
        MoEarFragment moEarFragment = new MoEarFragment();
        TextBoxFragment textBoxFragment = new TextBoxFragment();
        MyFragment myFragment = new MyFragment();
        list.add(discoverFragment);
        list.add(moEarFragment);
        list.add(textBoxFragment);
        list.add(myFragment);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        mainVP.setAdapter(adapter);
        // A limit of 4 with only 4 pages covers every other page, so no page fragment is destroyed
        // when switching tabs.
        mainVP.setOffscreenPageLimit(list.size());
    }

    private void initView() {
        mainVP = findViewById(R.id.vp_main);

        rlDis = findViewById(R.id.rl_dis);
        rlMoEar = findViewById(R.id.rl_moear);
        rlTextBox = findViewById(R.id.rl_textbox);
        rlMy = findViewById(R.id.rl_my);

        imDis = findViewById(R.id.im_dis);
        imMoEar = findViewById(R.id.im_moear);
        imTextBox = findViewById(R.id.im_textbox);
        imMy = findViewById(R.id.im_my);

        tvDis = findViewById(R.id.tv_dis);
        tvMoEar = findViewById(R.id.tv_moear);
        tvTextBox = findViewById(R.id.tv_textbox);
        tvMy = findViewById(R.id.tv_my);

        imMusic = findViewById(R.id.im_music);
        imMusic.setRectAdius(90);

        rlDis.setOnClickListener(this);
        rlMoEar.setOnClickListener(this);
        rlTextBox.setOnClickListener(this);
        rlMy.setOnClickListener(this);

        findViewById(R.id.rl_music).setOnClickListener(this);

        // The arrays are built in the same order as selectedIcons, unselectedIcons and the pager
        // pages; setBottom depends on that alignment.
        imV = new ImageView[]{imDis, imMoEar, imTextBox, imMy};
        tvV = new TextView[]{tvDis, tvMoEar, tvTextBox, tvMy};
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_dis:
                setBottom(0);
                break;
            case R.id.rl_moear:
                setBottom(1);
                break;
            case R.id.rl_textbox:
                setBottom(2);
                break;
            case R.id.rl_my:
                setBottom(3);
                break;
            case R.id.rl_music:
                // type "-1" is the default when nothing was saved, which means no song has played
                // yet. "1" opens ErGeActivity with the saved url and position por. Any other
                // value, such as "2", opens TextBoxActivity with the saved TextRid.
                String nowUrl = sharedPreferences.getString("nowUrl", "");
                String type = sharedPreferences.getString("type", "-1");
                if (null == type || "-1".equals(type)) {
                    Toast.makeText(this, "您还没有播放过歌曲", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (type.equals("1")) {
                    int por = sharedPreferences.getInt("por", 0);
                    Intent intent = new Intent(this, ErGeActivity.class);
                    intent.putExtra("url", nowUrl);
                    intent.putExtra("type", 1);
                    intent.putExtra("por", por);
                    startActivity(intent);
                } else {
                    String TextRid = sharedPreferences.getString("TextRid", "");
                    Intent intent = new Intent(this, TextBoxActivity.class);
                    intent.putExtra("rid", TextRid);
                    intent.putExtra("url", nowUrl);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the cover so that a nowImgUrl saved while this activity was stopped shows on
        // return.
        setBottonImage();
    }

    private void setBottonImage() {
        String nowImgUrl = sharedPreferences.getString("nowImgUrl", "");
        // An empty string means no image URL was stored, so the current image stays as it is.
        if (!"".equals(nowImgUrl)) {
            Glide.with(this).load(nowImgUrl).into(imMusic);
        }
    }

    /**
     * po is a page index from 0 to 3. Every tab is repainted, so exactly one shows the selected
     * icon and color, and then the pager moves to page po.
     */
    private void setBottom(int po) {
        for (int i = 0; i < imV.length; i++) {
            if (i == po) {
                imV[i].setImageResource(selectedIcons[i]);
                tvV[i].setTextColor(getResources().getColor(R.color.color_home_bottom_select));
            } else {
                imV[i].setImageResource(unselectedIcons[i]);
                tvV[i].setTextColor(getResources().getColor(R.color.color_home_bottom_unselect));
            }
        }
        mainVP.setCurrentItem(po);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so back never closes this activity directly.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last exit toast. It starts at 0, so the first back press always shows the toast.
     */
    private long mExitTime;

    private void showExit() {
        // A press at t=10000 ms shows the toast and stores 10000. A press at 11500 ms (1500 ms
        // later) opens the dialog, while one at 12500 ms shows the toast again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            GeneralDialog dialog = new GeneralDialog(this, new GeneralDialog.OnClickListener() {
                @Override
                public void onClick() {

                }
            });
            // This listener finishes the activity and then ends the whole process; the listener
            // passed to the constructor does nothing.
            dialog.setOnNoClickListener(new GeneralDialog.OnNoClickListener() {
                @Override
                public void onClick() {
                    finish();
                    System.exit(0);
                }
            });
            dialog.setTextAndImg(R.drawable.dialog_exit, R.drawable.zaiguanguan,
                    R.drawable.canrenlikai, "确定退出?", true);
            dialog.show();
        }
    }

}
