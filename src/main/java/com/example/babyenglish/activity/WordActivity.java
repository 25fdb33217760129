/*
 * Shows a swipeable set of word picture pages, reads the current word aloud with text-to-speech,
 * and records each viewed word in the local database as history and as a favourite that can be
 * toggled. initData sets things up in a fixed order: views are looked up, the speech engine is
 * created, data is loaded, then listeners are attached, and those listeners use both the views and
 * the engine. Words come either from a server word list (intent type 1) or from one image and name
 * passed in the intent (type 2). The shared fields name and imgUrl hold the word on screen and
 * feed the favourite toggle, the history insert and the speech.
 */
package com.example.babyenglish.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.babyenglish.R;
import com.example.babyenglish.adapter.ViewPagerAdapter;
import com.example.babyenglish.base.BaseActivity;
import com.example.babyenglish.entity.LishiInfo;
import com.example.babyenglish.entity.WordList;
import com.example.babyenglish.fragment.word.WordFragment;
import com.example.babyenglish.https.RequestManager;
import com.example.babyenglish.listener.OnWordlishListener;
import com.example.babyenglish.util.DbUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own TextToSpeech init listener, so onInit is called back once the engine created in
 * initTts is ready or has failed.
 */
public class WordActivity extends BaseActivity implements TextToSpeech.OnInitListener {
    private ImageView imBreak, imColl, imLeft, imRight, imPlay;
    private ViewPager vpWord;
    private TextView tvWordCount;
    private List<Fragment> list;
    private ViewPagerAdapter adapter;
    private TextToSpeech tts;
    private WordList wordList;
    /**
     * nowImage is the zero-based page index and vpCount the page count; the arrow buttons and the
     * page listener keep nowImage in step with the ViewPager.
     */
    private int nowImage = 0, vpCount;//当前位置,viewpager总数量
    private String imgUrl, name;
    @Override
    protected int getContentId() {
        return R.layout.activity_word;
    }
    private FrameLayout fl_ad;
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        initView();
        initTts();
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
        imColl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No word is shown yet (or the list is empty): nothing to collect.
                if (name == null) return;
                String isColl = setColl();
                LishiInfo bean = new LishiInfo();
                bean.setName(name);
                bean.setImageUrl(imgUrl);
                bean.setUrl("");
                // Type "4" tags rows written by this screen; the history insert uses the same tag.
                bean.setType("4");
                // setColl has just drawn the icon for the old state, so it is flipped here: a
                // stored "1" shows un_coll and saves "0", anything else shows coll and saves "1".
                if (isColl.equals("1")) {
                    imColl.setImageResource(R.drawable.un_coll);
                    bean.setIsColl("0");
                } else {
                    imColl.setImageResource(R.drawable.coll);
                    bean.setIsColl("1");
                }
                // The new flag is written with insertOrReplace, while history rows use insert.
                DbUtil.getInstance(WordActivity.this).insertOrReplace(bean);
            }
        });
        vpWord.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and arrow taps both end here, so nowImage is taken from the page actually
                // shown.
                nowImage = position;
                // position is zero-based, so the third page of five reads "3/5".
                tvWordCount.setText((position+1) + "/" + vpCount);
                // setUrl must run before setColl and insertHistory, since both read name and imgUrl
                // for the new page. It reads wordList, which is only set on the type 1 path.
                setUrl(position);
                setColl();
                insertHistory();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        imLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first page only a toast is shown; otherwise nowImage is decremented
                // before the move, and onPageSelected then sets it to the same value.
                if (nowImage==0){
                    Toast.makeText(WordActivity.this, "已经是第一张", Toast.LENGTH_SHORT).show();
                }else {
                    vpWord.setCurrentItem(--nowImage);
                }
            }
        });
        imRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With vpCount 5 the last index is 4. While vpCount is 0 (list not loaded or
                // empty) there is no next page either.
                if (nowImage>=vpCount-1){
                    Toast.makeText(WordActivity.this, "已经是最后一张", Toast.LENGTH_SHORT).show();
                }else {
                    // nowImage is incremented before the move; onPageSelected then confirms the
                    // same index.
                    vpWord.setCurrentItem(++nowImage);
                }
            }
        });
        imPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while speech is playing stops it and puts back the play icon.
                if (tts==null||tts.isSpeaking()){
                    imPlay.setImageResource(R.drawable.word_play);
                    tts.stop();
                }else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // QUEUE_FLUSH drops any queued speech so only the current word is read;
                        // "UniqueID" is the id that onDone later receives.
                        tts.speak(name, TextToSpeech.QUEUE_FLUSH, null,"UniqueID");
                    }
                    imPlay.setImageResource(R.drawable.word_stop);
                }
            }
        });
        //朗读监听器
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {

            }

            @Override
            public void onDone(String utteranceId) {
                // onDone is called off the UI thread, so the icon reset to play is posted to the
                // UI thread when the word finishes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imPlay.setImageResource(R.drawable.word_play);
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {

            }
        });
    }

    private void initTts() {
        // The engine starts asynchronously; the language is set in onInit once it reports ready.
        tts=new TextToSpeech(this, this);
        // 基码声调，1.0是常规,0.0是低音，2.0是高音。
        tts.setPitch(0.9f);
        // 1.0为正常语速，0.5为慢速。
        tts.setSpeechRate(0.5f);  ///播放速度
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The engine is bound to this screen; it is released with it.
        tts.stop();
        tts.shutdown();
    }

    /**
     * On success, shows a toast and stops if no engine is installed, otherwise selects US English;
     * a failed status is ignored.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS){
            //判断是否存在语音助手
            List<TextToSpeech.EngineInfo> engines = tts.getEngines();
            if (engines.size()<=0){
                Toast.makeText(this, "请安装语音引擎", Toast.LENGTH_SHORT).show();
                return;
            }
            //设置语言
            tts.setLanguage(Locale.US);
        }
    }

    /**
     * 设置数据库
     * */
    private void insertHistory() {
        // Adds a history row for the current word with favourite flag "0"; it runs for the first
        // page and again on each page change.
        LishiInfo bean = new LishiInfo();
        bean.setName(name);
        bean.setIsColl("0");
        bean.setImageUrl(imgUrl);
        bean.setUrl("");
        bean.setType("4");
        DbUtil.getInstance(WordActivity.this).insert(bean);
    }

    /**
     * 替换收藏心心图
     * */
    private String setColl() {
        // Reads the stored favourite flag for name, draws the filled or empty heart, and returns
        // the flag so the click handler can flip it.
        String isColl = DbUtil.getInstance(WordActivity.this).searchIsCollByName(name);
        if (isColl.equals("1")) {
            imColl.setImageResource(R.drawable.coll);
        } else {
            imColl.setImageResource(R.drawable.un_coll);
        }
        return isColl;
    }

    /**
     * 设置数据
     */
    private void setData() {
        Intent intent = getIntent();
        // list is created before the null check, so the field is set to a list on every path.
        list = new ArrayList<>();
        if (intent == null) {
            return;
        }
        // A missing extra gives 0; any type other than 1 or 2 leaves the pager empty and vpCount
        // at 0.
        int type = intent.getIntExtra("type", 0);
        if (type == 1) {
            String rid = intent.getStringExtra("rid");
            // The request is asynchronous: wordList, the counter and the pages are filled only
            // when onEnglishSuccess runs, so until then the arrows see vpCount 0 and the heart
            // sees a null name.
            RequestManager.getInstance().requestWordList(rid, new OnWordlishListener() {
                @Override
                public void onEnglishSuccess(WordList bean) {
                    List<WordList.DataDTO> data = bean.getData();
                    wordList = bean;
                    // vpCount follows the server list size. An empty list leaves the counter at
                    // "1/0" and no word to show.
                    vpCount = data.size();
                    tvWordCount.setText("1/" + vpCount);
                    if (vpCount == 0) return;
                    // The first page gets its word, history row and heart state here, since later
                    // pages get them through onPageSelected.
                    setUrl(0);
                    insertHistory();
                    for (int i = 0; i < data.size(); i++) {
                        // One WordFragment per entry, built from its image URL, so page i matches
                        // the data index i that setUrl reads.
                        list.add(new WordFragment(data.get(i).getUrl()));
                    }
                    adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
                    vpWord.setAdapter(adapter);
                    setColl();//显示收藏状态
                }

                @Override
                public void onEnglishFail(int code, String msg) {
                    // On failure the pager stays empty and only the message is shown.
                    Toast.makeText(WordActivity.this, "网络请求失败" + msg, Toast.LENGTH_SHORT).show();
                }
            });
        }else if (type==2){
            // Type 2 has no wordList, so setUrl must not run on this path. name and imgUrl come
            // straight from the intent.
            tvWordCount.setText("1/1");
            vpCount=1;
            imgUrl = intent.getStringExtra("imgUrl");
            name = intent.getStringExtra("name");
            list.add(new WordFragment(imgUrl));
            adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
            vpWord.setAdapter(adapter);
            // With a single page, history and heart state are set once here.
            insertHistory();
            setColl();
        }

    }

    /**
     * 数据
     */
    private void setUrl(int index) {
        // index must lie within 0..size-1 of wordList's data.
        imgUrl = wordList.getData().get(index).getUrl();
        // The Eresources value becomes name, which is the text spoken and the key for the
        // favourite lookup.
        name = wordList.getData().get(index).getEresources();
    }

    /**
     * Must run before the other setup steps, since they all use these views.
     */
    private void initView() {
        imBreak = findViewById(R.id.im_word_break);
        imColl = findViewById(R.id.im_word_coll);
        imLeft = findViewById(R.id.im_left_vp);
        fl_ad=findViewById(R.id.fl_ad);
        imRight = findViewById(R.id.im_right_vp);
        vpWord = findViewById(R.id.vp_word);
        tvWordCount = findViewById(R.id.tv_word_count);
        imPlay=findViewById(R.id.im_word_play);
    }
}
