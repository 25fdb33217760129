/*
 * Shows favourited history rows in four tabs, each filtered by type. Each tab rebuilds its list in
 * the same way: it reads every row from `DbUtil.searchAll` and keeps rows whose isColl is "1" and
 * whose type matches. It then swaps in a new `RecyclerView` adapter and toggles the empty text.
 * Three tabs call `setData` with 1, 2 or 4, while the audio tab calls `setAudioData`, which keeps
 * types 3 and 5. `setImage` shows the selected tab's indicator by its index in `ims`, so the order
 * of `ims` must match the order of the tabs.
 */
package com.example.babyenglish.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.babyenglish.R;
import com.example.babyenglish.adapter.MyCollAdapter;
import com.example.babyenglish.base.BaseActivity;
import com.example.babyenglish.entity.LishiInfo;
import com.example.babyenglish.util.DbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites screen with four tabs. currentType remembers the last query so onRestart can reload
 * it, and 0 means nothing has been loaded yet.
 */
public class MyCollActivity extends BaseActivity {

    private ImageView imBreak;
    private RecyclerView reList;
    private RelativeLayout rlHuiben;
    private RelativeLayout rlShipin;
    private RelativeLayout rlYinpin;
    private RelativeLayout rlDanci;
    private ImageView imHuiben;
    private ImageView imShipin;
    private ImageView imYinpin;
    private ImageView imDanci;
    private MyCollAdapter adapter;
    private List<LishiInfo> list;
    private TextView tvEmpty;
    int currentType = 0;
    /**
     * Order is book, video, audio, word; the click handlers pass positions 0 to 3 in that order.
     */
    private ImageView[] ims;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initView();
        // `setImage` is not called here, so the indicators shown at start come from the layout.
        setData(1);
        setListener();
    }

    private void setListener() {
        imBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlHuiben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setData(1);
                setImage(0);
            }
        });
        rlShipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setData(2);
                setImage(1);
            }
        });
        rlYinpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The audio tab is position 2 in `ims`, but it loads two types rather than the
                // single type 3.
                setAudioData();
                setImage(2);
            }
        });
        rlDanci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setData(4);
                // The tab type does not follow from the index: position 3 loads type 4, because
                // type 3 belongs to the audio tab.
                setImage(3);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // currentType is 5 only after setAudioData, which also includes type 3. Reloading here
        // refreshes favourites that were toggled in another screen.
        if (currentType != 0) {
            if (currentType == 5) {
                setAudioData();
            } else {
                setData(currentType);
            }
        }
    }

    private void setImage(int position) {
        // Only the entry at position is made visible and the other three are hidden. A position
        // outside 0 to 3 hides all four.
        for (int i = 0; i < ims.length; i++) {
            if (i == position) {
                ims[position].setVisibility(View.VISIBLE);
            } else {
                ims[i].setVisibility(View.GONE);
            }

        }
    }

    private void setData(int type) {
        // A new list is built on every call, and `setEm` later reads this field.
        list = new ArrayList<>();
        currentType=type;
        List<LishiInfo> allRows = DbUtil.getInstance(this).searchAll();
        for (LishiInfo info : allRows) {
            // `equals` is called on the stored values, so every row needs non-null isColl and
            // type.
            if (info.getIsColl().equals("1")) {
                // Type is stored as text, so the int is turned into a string first: `setData(2)`
                // keeps only rows whose type is "2".
                if (info.getType().equals(""+type)){
                    list.add(info);
                }
            }
        }
        // The adapter and layout manager are replaced rather than notified, so each tab switch
        // binds the whole list again.
        adapter = new MyCollAdapter(this, list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        reList.setLayoutManager(manager);
        reList.setAdapter(adapter);
        setEm();
    }

    private void setEm() {
        // Reads the field list, so it must run after `setData` or `setAudioData` has assigned it.
        if (list.isEmpty()){
            tvEmpty.setVisibility(View.VISIBLE);
        }else {
            tvEmpty.setVisibility(View.GONE);
        }
    }

    // Audio tab: collects entries of both type 3 and type 5
    private void setAudioData() {
        list = new ArrayList<>();
        // 5 is the marker `onRestart` checks to call this method again. It is also one of the two
        // types kept.
        currentType=5;
        List<LishiInfo> allRows = DbUtil.getInstance(this).searchAll();
        for (LishiInfo info : allRows) {
            if (info.getIsColl().equals("1")) {
                // For example, rows typed "3" and "5" are both collected, while a row typed "1" is
                // skipped.
                if (info.getType().equals("3")||info.getType().equals("5")){
                    list.add(info);
                }
            }
        }
        adapter = new MyCollAdapter(this, list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        reList.setLayoutManager(manager);
        reList.setAdapter(adapter);
        setEm();
    }

    private void initView() {
        imBreak = findViewById(R.id.im_coll_break);
        reList = findViewById(R.id.re_mycoll);
        rlHuiben = findViewById(R.id.rl_coll_huiben);
        rlShipin = findViewById(R.id.rl_coll_shipin);
        rlYinpin = findViewById(R.id.rl_coll_yinpin);
        rlDanci = findViewById(R.id.rl_coll_danci);
        imHuiben = findViewById(R.id.im_coll_huiben);
        imShipin = findViewById(R.id.im_coll_shipin);
        imYinpin = findViewById(R.id.im_coll_yinpin);
        imDanci = findViewById(R.id.im_coll_danci);
        tvEmpty=findViewById(R.id.tv_empty);
        ims=new ImageView[]{imHuiben,imShipin,imYinpin,imDanci};
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_mycoll;
    }
}
