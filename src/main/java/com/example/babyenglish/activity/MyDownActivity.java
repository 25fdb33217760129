/*
 * Lists downloaded content from the app's external files storage in two tabs. The picture-book tab
 * treats each subdirectory of "huiben" as one book. The song tab takes each .mp3 file directly
 * inside "music". Both loaders build `MyDownBean` entries holding a name, a folder path and a
 * cover image name. They then install a new `MyDownAdapter` with a mode number (1 for books, 3 for
 * songs) and toggle the empty text. The book tab loads at start.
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
import com.example.babyenglish.adapter.MyDownAdapter;
import com.example.babyenglish.base.BaseActivity;
import com.example.babyenglish.entity.MyDownBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyDownActivity extends BaseActivity {

    private ImageView imBreak;
    private RecyclerView reList;
    private MyDownAdapter adapter;
    /**
     * Shared by both loaders and `setEm`; each tab load replaces it with a new list.
     */
    private List<MyDownBean> list;
    private RelativeLayout rlHuiben;
    private RelativeLayout rlErge;
    private ImageView imHuiben;
    private ImageView imErge;
    private TextView tvEmpty;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initView();
        setData();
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
                // The indicators are switched before the folder is scanned, so the selected tab
                // shows even if loading finds nothing.
                imHuiben.setVisibility(View.VISIBLE);
                imErge.setVisibility(View.GONE);
                huibenData();
            }
        });
        rlErge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imHuiben.setVisibility(View.GONE);
                imErge.setVisibility(View.VISIBLE);
                ergeData();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (adapter!=null){
            // Only tells the current adapter to redraw its existing list. The folders are not
            // rescanned, so files added or removed elsewhere appear only after a tab is tapped.
            adapter.notifyDataSetChanged();
        }
    }

    private void ergeData() {
        list = new ArrayList<>();
        File file = getExternalFilesDir("music");
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isDirectory()) {                //是文件
                String name = files[i].getName();
                // The name is split at its last dot: "a.b.mp3" gives "a.b" and "mp3"; a name
                // with no dot has no type and is skipped.
                String[] split = name.split("\\.(?=[^.]*$)");
                String type = split.length > 1 ? split[1] : "";
                if (type.equals("mp3")) {
                    // For example, "song.mp3" gives the name "song.mp3", the music folder path
                    // with a trailing slash, and the cover "song.png" from the same folder.
                    list.add(new MyDownBean(name, file + "/", split[0] + ".png"));
                }
            }
        }
        // Mode 3 is passed for the song list, while `huibenData` passes 1 for books.
        adapter = new MyDownAdapter(this, list, 3);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        reList.setLayoutManager(manager);
        reList.setAdapter(adapter);
        setEm();
    }

    private void setData() {
        // Start-up loads only the book tab, which matches the book indicator set up in the layout.
        huibenData();
    }

    private void setEm() {
        if (list.isEmpty()){
            tvEmpty.setVisibility(View.VISIBLE);
        }else {
            tvEmpty.setVisibility(View.GONE);
        }
    }

    // Each downloaded picture book is a directory; its cover is "<name>0.png"
    private void huibenData() {
        list = new ArrayList<>();
        File file = getExternalFilesDir("huiben");
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            // Plain files in the huiben folder are ignored; only directories count as books.
            if (files[i].isDirectory()) {
                String name = files[i].getName();
                // For a directory "abc", the path becomes the huiben folder plus "/abc/", so the
                // cover is looked up inside the book's own folder.
                list.add(new MyDownBean(name, file + "/" + name + "/", name + "0.png"));
            }
        }
        adapter = new MyDownAdapter(this, list, 1);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        reList.setLayoutManager(manager);
        reList.setAdapter(adapter);
        setEm();
    }

    private void initView() {
        imBreak = findViewById(R.id.im_down_break);
        tvEmpty = findViewById(R.id.tv_empty);
        rlHuiben = findViewById(R.id.rl_down_huiben);
        rlErge = findViewById(R.id.rl_down_erge);
        imHuiben = findViewById(R.id.im_down_huiben);
        imErge = findViewById(R.id.im_down_erge);
        reList = findViewById(R.id.re_mydown);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_mydown;
    }
}
