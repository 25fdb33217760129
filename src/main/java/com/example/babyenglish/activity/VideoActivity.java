/*
 * Plays one episode of a video series and lets the user switch episodes, collect the episode and
 * unlock later ones. initData looks up the views, then setData reads the launching Intent (an
 * animation item, a list item, or a name resolved over the network) into url, name, rid and
 * sequence. setEpisodeData loads the series' episode list into a six-column grid, and setVideo
 * hands url to the custom surface view and records a history entry. A Timer polls the player every
 * 100 ms and posts time and progress to the main thread. Unlock flags live in the private "video"
 * preferences under name+sequence, while the 1-based "select" episode number lives in the App-wide
 * preferences and is advanced by grid taps, unlocks and automatic next-episode playback.
 */
package com.example.babyenglish.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.babyenglish.R;
import com.example.babyenglish.adapter.VideoSelectAdapter;
import com.example.babyenglish.application.App;
import com.example.babyenglish.base.BaseActivity;
import com.example.babyenglish.dialog.GeneralDialog;
import com.example.babyenglish.entity.DisEnglish;
import com.example.babyenglish.entity.EnglishList;
import com.example.babyenglish.entity.LishiInfo;
import com.example.babyenglish.entity.WordList;
import com.example.babyenglish.https.RequestManager;
import com.example.babyenglish.listener.OnEnglishListener;
import com.example.babyenglish.listener.OnWordlishListener;
import com.example.babyenglish.util.DbUtil;
import com.example.babyenglish.view.VideoSurfaceView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class VideoActivity extends BaseActivity {
    private VideoSurfaceView mVideoView;//自定义的VideoView
    private TextView tvNowTime, tvSumTime, tvName;//当前时间和总时间
    private LinearLayout ll_bott, ll_dialog;//底部布局
    private ImageView imPlay, imColl, imBreak, imFangda, im_prodialog;//底部按钮
    private SeekBar sb;
    /**
     * Polling timer created by initTimer; each initTimer call replaces it, and it is cancelled in
     * onPause, onDestroy and before finishing from portrait.
     */
    private Timer timer;
    /**
     * url, name and sequence describe the episode now loaded; name+sequence is the key for unlock
     * flags, collection records and the title shown.
     */
    private String url;
    private String name;
    private RelativeLayout rlSelect, rl_top;
    private RelativeLayout rlunSelect;
    private RecyclerView reVideoSelect;
    /**
     * Created on the main thread, so runnables posted from the Timer thread run where views may be
     * touched.
     */
    private Handler handler = new Handler();
    /**
     * Private "video" preferences holding one boolean unlock flag per name+sequence key;
     * unlockEditor writes to the same file.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor unlockEditor;
    /**
     * Result of the last unlock lookup, read before deciding whether an episode plays directly or
     * shows the unlock dialog.
     */
    private boolean isUnlocked = false;
    private int sequence;
    /**
     * Series id passed to requestVideoList to fetch the episode list for the grid and for
     * next-episode playback.
     */
    private String rid;
    private VideoSelectAdapter adapter;
    private String imgUrl;
    /**
     * Last value the user dragged the seek bar to; only user-driven changes update it, so the
     * timer's own setProgress calls never overwrite it.
     */
    private int myprogress;
    /**
     * Where the episode came from: 1 an animation item, 2 a list item, 3 a bare name resolved over
     * the network; defaults to 1 when the extra is absent.
     */
    int type;
    public static boolean isVideo;
    @Override
    protected int getContentId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The preferences must be ready before setData, because the grid listener it installs
        // reads unlock flags from them.
        sharedPreferences=getSharedPreferences("video", Context.MODE_PRIVATE);
        unlockEditor=sharedPreferences.edit();
        // Views are looked up first, since setData and setListener touch them; setListener also
        // registers on mVideoView.mediaPlayer, which must already exist.
        initView();
        setData();
        setListener();
        isVideo=true;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // When the player exists but is not playing, playOrNo is called and polling restarts,
        // undoing what onPause did; the loading overlay shows until the next buffering update
        // hides it.
        if(mVideoView.mediaPlayer!=null) {
            if (!mVideoView.mediaPlayer.isPlaying()) {
                mVideoView.playOrNo();
                initTimer();
                ll_dialog.setVisibility(View.VISIBLE);
                imPlay.setImageResource(R.drawable.video_stop);
            }
        }
        // In landscape the surface fills its parent; portrait sizing is handled in
        // onConfigurationChanged.
        int orientation = getResources().getConfiguration().orientation;
        if(orientation==Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mVideoView.setLayoutParams(layoutParams);
        }
    }

    private void setListener() {
        // Back arrow: in landscape it only returns to portrait and shows the episode grid again;
        // in portrait it stops the timer and closes the screen. onKeyDown applies the same rule to
        // the back key.
        imBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int orientation = getResources().getConfiguration().orientation;
                if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                    imFangda.setImageResource(R.drawable.video_fangda);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    rlSelect.setVisibility(View.VISIBLE);
                } else if (orientation==Configuration.ORIENTATION_PORTRAIT) {
                    if (timer!=null){
                        timer.cancel();
                    }
                    finish();
                }
            }
        });
        // Toggles full screen. Going to landscape hides the grid, calls changeVideoSize and swaps
        // to the shrink icon; going back restores the enlarge icon and shows the grid.
        imFangda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int orientation = getResources().getConfiguration().orientation;
                if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                    imFangda.setImageResource(R.drawable.video_fangda);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    rlSelect.setVisibility(View.VISIBLE);
                } else if (orientation==Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                  rlSelect.setVisibility(View.GONE);

                    mVideoView.changeVideoSize();
                    imFangda.setImageResource(R.drawable.video_suoxiao);


                }
            }
        });
        imPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the state before playOrNo is called: a playing video
                // gets the play icon, a paused one the stop icon.
                if (mVideoView.mediaPlayer.isPlaying()){
                    imPlay.setImageResource(R.drawable.video_play);
                    }else {
                    imPlay.setImageResource(R.drawable.video_stop);
                }
                mVideoView.playOrNo();
            }
        });
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser){
                        myprogress=progress;
                    }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback is paused while the thumb is dragged and is not resumed in this
                // listener.
                if (mVideoView.mediaPlayer.isPlaying()){
                    mVideoView.mediaPlayer.pause();
                }


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to myprogress and shows the loading overlay, which the buffering listener
                // hides again.
                mVideoView.seekTo(myprogress);
                ll_dialog.setVisibility(View.VISIBLE);
                imPlay.setImageResource(R.drawable.video_stop);
            }
        });
        imColl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // setColl refreshes the collect icon from the database and returns the stored
                    // state for name+sequence, where "1" means collected.
                    String collState = setColl();
                // The record is keyed by name+sequence with type "2"; both branches write it with
                // insertOrReplace, only differing in the isColl value.
                LishiInfo lishiInfo = new LishiInfo();
                lishiInfo.setName(name+sequence);
                lishiInfo.setIsColl("0");
                lishiInfo.setImageUrl(imgUrl);
                lishiInfo.setUrl(url);
                lishiInfo.setType("2");
                    // Uncollecting is written at once; collecting is written only in the confirm
                    // callback of the dialog.
                    if (collState.equals("1")){
                        imColl.setImageResource(R.drawable.video_uncoll);
                        lishiInfo.setIsColl("0");
                        DbUtil.getInstance(VideoActivity.this).insertOrReplace(lishiInfo);
                    }else {
                        GeneralDialog generalDialog = new GeneralDialog(VideoActivity.this, new GeneralDialog.OnClickListener() {
                            @Override
                            public void onClick() {
                                imColl.setImageResource(R.drawable.video_coll);
                                lishiInfo.setIsColl("1");
                                DbUtil.getInstance(VideoActivity.this).insertOrReplace(lishiInfo);
                            }
                        });
                        // The last setTextAndImg argument is false in landscape and true in
                        // portrait; every dialog in this screen follows the same pattern.
                        int orientation = getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            generalDialog.setTextAndImg(R.drawable.dialog_coll,R.drawable.coll_yes,R.drawable.coll_no,"确定收藏?",false);
                        } else if (orientation==Configuration.ORIENTATION_PORTRAIT) {
                            generalDialog.setTextAndImg(R.drawable.dialog_coll,R.drawable.coll_yes,R.drawable.coll_no,"确定收藏?",true);
                        }
                        generalDialog.show();


                    }

            }
        });
        // Automatic advance: when an episode ends, xiayiji fetches the list and either plays the
        // next episode or offers to unlock it.
        mVideoView.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                xiayiji();
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener and a failed episode does not trigger xiayiji.
        mVideoView.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }
        });
        // Any buffering update hides the loading overlay shown by initView, onStart and seeking.
        mVideoView.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                ll_dialog.setVisibility(View.INVISIBLE);
            }
        });
        // Tapping the video toggles the unselect panel and the bottom bar together, keyed off the
        // panel's current visibility.
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlunSelect.getVisibility()==View.VISIBLE){
                    rlunSelect.setVisibility(View.INVISIBLE);
                    ll_bott.setVisibility(View.INVISIBLE);
                }else {
                    rlunSelect.setVisibility(View.VISIBLE);
                    ll_bott.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mVideoView.setLayoutParams(layoutParams);
        }else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mVideoView.videoWidth,mVideoView.videoHeight);
            mVideoView.setLayoutParams(layoutParams);
        }
            }
    /**
     * Callback on the main looper; only message 2 does work, calling setVideo for the url the
     * unlock dialog has just set. Returning false lets the Handler's own handleMessage run
     * afterwards.
     */
    private Handler playHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    break;
                case 2:
                    setVideo();
                    break;
            }
            return false;
        }
    });

    /**
     * Fetches the episode list for rid again and moves to the episode after the one recorded in
     * "select". Unlike a grid tap, no position plays for free here: the next episode plays
     * directly only if its unlock flag is set, otherwise the unlock dialog is shown. A failed
     * request leaves the current episode as it is.
     */
    private void xiayiji() {
        RequestManager.getInstance().requestVideoList(rid, 0, new OnWordlishListener() {
            @Override
            public void onEnglishSuccess(WordList wordList) {
                // "select" holds the 1-based number of the episode now playing. setEpisodeData stores
                // the sequence, and the grid stores position+1. Because the list is 0-based,
                // get(select) is the next episode. For example, with select=3 the third episode is
                // playing and index 3 is the fourth. When select equals the list size, the current
                // episode is the last one.
                int select = App.getSharedPreferences().getInt("select", 1);
                if (select==wordList.getData().size()){
                    Toast.makeText(VideoActivity.this,"已经是最后一集了",Toast.LENGTH_SHORT).show();
                }else {
                    url = (String) wordList.getData().get(select).getRurl();
                    name = wordList.getData().get(select).getEresources();
                    sequence = wordList.getData().get(select).getSequence();
                    // The fields now hold the next episode, so this lookup and the dialog's flag
                    // write below both use its name+sequence key.
                    isUnlocked = sharedPreferences.getBoolean(name + sequence, false);
                        if (isUnlocked) {
                        // Plays at once; "select" moves to select+1, the number of the episode now
                        // playing, and the grid is redrawn.
                        setVideo();
                        SharedPreferences.Editor editor = App.getEditor();
                        editor.putInt("select",select+1);
                        editor.apply();
                        adapter.notifyDataSetChanged();
                        } else {
                        int orientation = getResources().getConfiguration().orientation;
                            GeneralDialog.OnClickListener listener = new GeneralDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    // Message 2 makes playHandler call setVideo 500 ms later, after
                                    // the dialog click has returned. "select" is advanced to
                                    // select+1 only once the user confirms.
                                    playHandler.sendEmptyMessageDelayed(2,500);
                                    mVideoView.playOrNo();
                                    isUnlocked = true;
                                    imPlay.setImageResource(R.drawable.video_stop);
                                    unlockEditor.putBoolean(name+sequence,true);
                                    unlockEditor.apply();
                                    SharedPreferences.Editor editor = App.getEditor();
                                    editor.putInt("select",select+1);
                                    editor.apply();
                                    adapter.notifyDataSetChanged();
                                }
                            };
                            GeneralDialog generalDialog = new GeneralDialog(VideoActivity.this, listener);
                           if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                             generalDialog.setTextAndImg(R.drawable.dialog_donghua, R.drawable.querenjiesuo, R.drawable.quxiaojiesuo, "确定解锁动画?", false);
                                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                               generalDialog.setTextAndImg(R.drawable.dialog_donghua, R.drawable.querenjiesuo, R.drawable.quxiaojiesuo, "确定解锁动画?", true);
                                }
                            generalDialog.show();


                          }
                        }
            }

            // Failure is ignored: no message is shown and playback does not change.
            @Override
            public void onEnglishFail(int code, String desc) {

            }
        });

    }
    /**
     * Reads the launching Intent. Types 1 and 2 carry a serialized item with all fields and go
     * straight to setEpisodeData; type 3 carries only a name and must resolve it through
     * requestEnglishList first. With no Intent nothing is loaded.
     */
    private void setData() {
        Intent intent = getIntent();
        if (intent == null) return;
        type = intent.getIntExtra("type", 1);
        if (type == 1) {
            // The "video" extra must be an AnimationDTO for type 1; type 2 expects a ListDTO
            // instead.
            DisEnglish.DataDTO.AnimationDTO animationDTO =  (DisEnglish.DataDTO.AnimationDTO) intent.getSerializableExtra("video");
            name = animationDTO.getEresources();
            url = animationDTO.getRurl();
            rid = animationDTO.getRid();
            sequence = animationDTO.getSequence();
            imgUrl = animationDTO.getUrl();
            setEpisodeData();
            setColl();
        } else if (type == 2) {
            EnglishList.DataDTO.ListDTO listDTO = (EnglishList.DataDTO.ListDTO) intent.getSerializableExtra("video");
            name = listDTO.getEresources();
            url = listDTO.getRurl();
            rid = listDTO.getRid();
            imgUrl = listDTO.getUrl();
            sequence = listDTO.getSequence();
            setEpisodeData();
            setColl();
        } else if(type==3){
            String requestedName = intent.getStringExtra("name");
            // Name resolution needs the list first, so setEpisodeData and setColl run only in this
            // callback; if the request fails, nothing is loaded.
            RequestManager.getInstance().requestEnglishList(1, 5, new OnEnglishListener() {
                @Override
                public void onEnglishSuccess(EnglishList englishList) {
                    // The name is expected to end in a one- or two-digit episode number, and it
                    // must be at least two characters long or substring throws. For example,
                    // "Abc12" first gives seriesName "Abc1" and episodeNumber "2". Since seriesName
                    // then ends in a digit, it becomes "Abc" and episodeNumber becomes "12".
                    Pattern pattern = Pattern.compile("[0-9]*");
                    String seriesName = requestedName.substring(0, requestedName.length() - 1);
                    String episodeNumber = requestedName.substring(requestedName.length() - 1);
                    // a two-digit episode number: move the second digit from the name to the number
                    if (pattern.matcher(seriesName.substring(seriesName.length() - 1)).matches()) {
                        seriesName = seriesName.substring(0, seriesName.length() - 1);
                        episodeNumber = requestedName.substring(requestedName.length() - 2);

                    }
                    // The last list entry whose eresources equals seriesName wins. If none match,
                    // name, url and rid keep their earlier values.
                    for (int i = 0; i < englishList.getData().getList().size(); i++) {
                        if (seriesName.equals(englishList.getData().getList().get(i).getEresources())) {
                            EnglishList.DataDTO.ListDTO listDTO = englishList.getData().getList().get(i);
                            name = listDTO.getEresources();
                            url = listDTO.getRurl();
                            rid = listDTO.getRid();
                            imgUrl = listDTO.getUrl();
                            // Integer.valueOf throws if episodeNumber holds a non-digit character.
                            sequence = Integer.valueOf(episodeNumber);
                        }
                    } setEpisodeData();
                    setColl();
                }

                @Override
                public void onEnglishFail(int code, String desc) {

                }
            });
        }


       }
    /**
     * Stores sequence as "select", then fetches the episode list for rid and builds the six-column
     * grid. Types 1 and 2 already have a url and start playing before the request; type 3 waits
     * and takes the url and name of the list entry whose sequence equals the parsed episode
     * number.
     */
    private void setEpisodeData() {
         if (type!=3) {
             setVideo();
         }
        SharedPreferences.Editor editor = App.getEditor();
        // This editor instance is also captured by the grid listener below and reused for its
        // "select" writes.
        editor.putInt("select", sequence);
        editor.apply();
        RequestManager.getInstance().requestVideoList(rid, 0, new OnWordlishListener() {
            @Override
            public void onEnglishSuccess(WordList wordList) {
                    if (type==3){
                        // If no entry has this sequence, url keeps the value found in setData and
                        // setVideo still runs with it.
                        for (int i = 0; i < wordList.getData().size(); i++) {
                            if (sequence==wordList.getData().get(i).getSequence()) {
                                url = (String) wordList.getData().get(i).getRurl();
                                name = wordList.getData().get(i).getEresources();
                                sequence = wordList.getData().get(i).getSequence();
                            }
                        } setVideo();
                    }
                // A new adapter and layout manager replace any previous ones each time this
                // callback runs, so the grid exists only after the list has arrived.
                adapter = new VideoSelectAdapter(wordList,VideoActivity.this);
                GridLayoutManager manager = new GridLayoutManager(VideoActivity.this, 6);
                reVideoSelect.setLayoutManager(manager);
                reVideoSelect.setAdapter(adapter);
                adapter.setVideoListener(new VideoSelectAdapter.VideoListener() {
                    @Override
                    public void OnVideo(WordList.DataDTO item, int position) {
                        // The key uses the tapped item's own eresources and sequence, not the
                        // fields, which still describe the episode currently loaded.
                        isUnlocked = sharedPreferences.getBoolean(item.getEresources() + item.getSequence(), false);
                        // The first six grid positions (0 to 5) always play without the unlock
                        // dialog. Later ones play only if their name+sequence flag is already set.
                        // url, name and sequence move to the tapped episode only when it plays.
                        if (isUnlocked || position<=5) {
                            url = (String) item.getRurl();
                            name = item.getEresources();
                            sequence = item.getSequence();
                            editor.putInt("select",position+1);
                            editor.apply();
                            adapter.notifyDataSetChanged();
                            imPlay.setImageResource(R.drawable.video_stop);
                            setVideo();
                        }else{
                            // The current episode is paused while the dialog is open; choosing no
                            // leaves it paused, because the no-listener does nothing.
                            mVideoView.mediaPlayer.pause();
                            imPlay.setImageResource(R.drawable.video_play);
                            GeneralDialog generalDialog = new GeneralDialog(VideoActivity.this,
                                    new GeneralDialog.OnClickListener() {
                                        @Override
                                        public void onClick() {
                                            // This is the same deferred setVideo as in the
                                            // completion path. The flag is written under
                                            // name+sequence of the item tapped, assigned here.
                                            url = (String) item.getRurl();
                                            name = item.getEresources();
                                            sequence = item.getSequence();
                                            playHandler.sendEmptyMessageDelayed(2,500);
                                            editor.putInt("select",position+1);
                                            editor.apply();
                                            adapter.notifyDataSetChanged();
                                            mVideoView.playOrNo();
                                            unlockEditor.putBoolean(name+sequence,true);
                                            unlockEditor.apply();
                                            isUnlocked = true;
                                            imPlay.setImageResource(R.drawable.video_stop);
                                        }
                                    });
                            generalDialog.setOnNoClickListener(new GeneralDialog.OnNoClickListener() {
                                @Override
                                public void onClick() {
                                }
                            });
                            int orientation = getResources().getConfiguration().orientation;
                            if (orientation== Configuration.ORIENTATION_LANDSCAPE){
                                generalDialog.setTextAndImg(R.drawable.dialog_donghua, R.drawable.querenjiesuo, R.drawable.quxiaojiesuo, "确定解锁动画?",false);
                            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                generalDialog.setTextAndImg(R.drawable.dialog_donghua, R.drawable.querenjiesuo, R.drawable.quxiaojiesuo, "确定解锁动画?",true);
                            }
                            generalDialog.show();
                        }
                    }
                });
            }
            @Override
            public void onEnglishFail(int code, String desc) {

            }
        });
    }

    /**
     * Looks up the collection state for name+sequence, sets the collect icon to match and returns
     * the raw state, "1" meaning collected and anything else uncollected.
     */
    private String setColl() {
        String collState = DbUtil.getInstance(this).searchIsCollByName(name+sequence);
        if (collState.equals("1")){
            imColl.setImageResource(R.drawable.video_coll);
        }else {
            imColl.setImageResource(R.drawable.video_uncoll);
        }
        return collState;
    }


    /**
     * Loads the current url into the surface view and resets the UI for it: collect icon, seek bar
     * at zero, title name+sequence and a fresh polling timer. Each call also inserts a history row
     * of type "2", marked uncollected, for this episode, so callers must set url, name and
     * sequence first.
     */
    private void setVideo() {
        setColl();
        sb.setProgress(0);
        mVideoView.setDataPath(url);
        tvName.setText(name+sequence);
        initTimer();
        LishiInfo lishiInfo = new LishiInfo();
        lishiInfo.setName(name+sequence);
        lishiInfo.setIsColl("0");
        lishiInfo.setImageUrl(imgUrl);
        lishiInfo.setUrl(url);
        lishiInfo.setType("2");
        DbUtil.getInstance(this).insert(lishiInfo);


    }



    /**
     * Looks up every view and must run before setData and setListener. The loading overlay starts
     * visible with its rotate animation attached and stays until the first buffering update.
     */
    private void initView() {
        mVideoView = findViewById(R.id.sur_video);
        imPlay = findViewById(R.id.im_video_play);
        imPlay.setImageResource(R.drawable.video_stop);
        imColl = findViewById(R.id.im_video_coll);
        imBreak = findViewById(R.id.im_video_break);
        imFangda = findViewById(R.id.im_video_fangda);
        tvNowTime = findViewById(R.id.tv_video_now_time);
        tvSumTime = findViewById(R.id.tv_video_sum_time);
        tvName = findViewById(R.id.tv_video_name);
        rlunSelect = findViewById(R.id.rl_video_unselect);
        rlSelect = findViewById(R.id.rl_video_select);
        ll_bott = findViewById(R.id.ll_bott);
        ll_dialog = findViewById(R.id.ll_dialog);
        reVideoSelect = findViewById(R.id.re_video_select);
        rl_top = findViewById(R.id.rl_video_top);
        sb = findViewById(R.id.sb_video_seek);
        im_prodialog = findViewById(R.id.im_prodialog);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_prodialog);
        im_prodialog.setAnimation(animation);
        ll_dialog.setVisibility(View.VISIBLE);

    }
    /**
     * Replaces any running timer with one that samples the player every 100 ms, starting
     * immediately. Sampling runs on the Timer's own thread and only while the video plays; all
     * view writes are posted to the main-thread handler.
     */
    private void initTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mVideoView.mediaPlayer.isPlaying()) {
                    String nowTime = mVideoView.getCurrentTime();
                    String sumTime = mVideoView.getDuration();
                    int progress = mVideoView.getProgress();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A zero progress is not written, so the bar does not jump back to the
                            // start; time strings of three characters or fewer are skipped and the
                            // previous text stays.
                            if(progress>0) {
                                sb.setProgress(progress);
                            }
                            if(sumTime.length()>3) {
                                tvSumTime.setText("/"+sumTime);
                            }
                            if(nowTime.length()>3) {
                                tvNowTime.setText(nowTime);
                            }
                        }
                    });
                }
            }
        }, 0, 100);
    }
    @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        imFangda.setImageResource(R.drawable.video_fangda);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        rlSelect.setVisibility(View.VISIBLE);
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (timer!=null){
                            timer.cancel();
                        }
                        finish();
                    }
                    return true;
                }


                return super.onKeyDown(keyCode, event);
            }
        @Override
        protected void onPause() {
        super.onPause();
            // Pauses the player and stops polling while the screen is hidden; onStart resumes
            // both.
            if (mVideoView.mediaPlayer!=null) {
                if (mVideoView.mediaPlayer.isPlaying()) {
                    mVideoView.mediaPlayer.pause();
                }
            }

            if (timer!=null){
                timer.cancel();
            }

    }


    @Override
    protected void onStop() {
        super.onStop();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A Timer thread keeps running until cancelled, so it is stopped here too before the
        // player it polls is torn down.
        if (timer!=null){
            timer.cancel();
        }
        // An unlocked episode that has not started yet is not started after leaving.
        playHandler.removeCallbacksAndMessages(null);
        // The player is paused before setMdDestroyed is called on the view.
        if (mVideoView.mediaPlayer!=null){
            mVideoView.mediaPlayer.pause();
            mVideoView.setMdDestroyed();
        }
    }
}
