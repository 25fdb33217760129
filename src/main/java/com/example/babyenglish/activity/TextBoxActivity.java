/*
 * Plays a list of audio tracks fetched over the network, showing a cover, a blurred background, a
 * seek bar, a play-mode button and a collect button. initData reads the launch Intent. Type 1
 * supplies a rid directly; any other type supplies a url, which is matched against a fetched list
 * to find both the rid and the starting index. Every track switch goes through setMusic, which
 * updates the views, the history rows, the "music" SharedPreferences and the player. setMusic then
 * restarts a 100 ms polling timer that drives the seek bar, the time labels and the one-time
 * unlock dialog. nowPlay, rid, name, url and imgUrl are shared between these steps and the click
 * handlers.
 */
package com.example.babyenglish.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.babyenglish.R;
import com.example.babyenglish.adapter.MusicSelectAdapter;
import com.example.babyenglish.base.BaseActivity;
import com.example.babyenglish.dialog.GeneralDialog;
import com.example.babyenglish.entity.EnglishList;
import com.example.babyenglish.entity.LishiInfo;
import com.example.babyenglish.entity.WordList;
import com.example.babyenglish.https.RequestManager;
import com.example.babyenglish.listener.OnEnglishListener;
import com.example.babyenglish.listener.OnWordlishListener;
import com.example.babyenglish.util.DbUtil;
import com.example.babyenglish.view.MediaHelper;
import com.example.babyenglish.view.RoundImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class TextBoxActivity extends BaseActivity {
    private RoundImageView imMusicCen, im_music_cen_bg1, im_music_cen_bg2;
    private ImageView imMusicBg, imMusicXiajiantou, imMusicxiazai, imMusicXunhuan, imShangyishou, imPlay, imXiayishou, imColl
            , imBottom, imBottomSe;
    private RecyclerView reMusicSelect;
    private RelativeLayout rlMusicSelect;
    private TextView tvMusicName, tvMusicNameBe, tvNowTime, tvSumTime;
    private SeekBar sb;
    /**
     * Current play mode string. Each reader refreshes it from the "leixing" preference first,
     * defaulting to "循环". Any value other than "循环" or "单曲" is handled as the third mode.
     */
    private String leixing;
    private MediaHelper mediaHelper;
    /**
     * The fetched track list; nowPlay, the adapter and setMusic all index into
     * musicBean.getData().
     */
    private WordList musicBean;
    private int type;
    /**
     * Taken from the Intent when type is 1, otherwise from the matching list entry. It is prefixed
     * to every track name, so the title, the history rows and the collection lookup all use rid +
     * name.
     */
    private String rid;
    //当前播放歌曲的下标
    private int nowPlay;
    //设置歌曲选择器
    private MusicSelectAdapter adapter;
    //定义handler
    private Handler handler = new Handler();

    /**
     * Holds the polling timer. initTimer cancels the old one before creating a new one, so a track
     * switch does not leave two tasks posting updates.
     */
    private Timer timer;

    /**
     * Last seek bar value set by the user's drag; it is applied to the player only when the touch
     * ends.
     */
    private int myprogress;

    private SharedPreferences sharedPreferences;

    private SharedPreferences.Editor editor;

    /**
     * Data of the track loaded by the latest setMusic call. The collect button reuses it, so its
     * row matches the one written on load.
     */
    private String name, url, imgUrl;

    /**
     * Cleared by setMusic and set by the timer task, so the unlock prompt appears at most once per
     * loaded track.
     */
    private boolean isUnlockAsked = false;

    /**
     * Message 1, sent from the timer task, shows the unlock dialog. Confirming resumes playback
     * and shows music_stop, the image used while playing; declining closes the activity.
     */
    private Handler unlockHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                GeneralDialog generalDialog = new GeneralDialog(TextBoxActivity.this, new GeneralDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        mediaHelper.start();
                        imPlay.setImageResource(R.drawable.music_stop);
                    }
                });
                generalDialog.setOnNoClickListener(new GeneralDialog.OnNoClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                });
                generalDialog.setTextAndImg(R.drawable.dialog_erge, R.drawable.querenjiesuo, R.drawable.quxiaojiesuo, "确定解锁歌曲", true);
                generalDialog.show();
            }
            return false;
        }
    });

    @Override
    protected int getContentId() {
        return R.layout.activity_erge;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Preferences and views are set up before any request, because the request callbacks reach
        // setData, which uses both.
        super.initData(savedInstanceState);
        sharedPreferences = getSharedPreferences("music", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        initView();
        Intent intent = getIntent();
        if (intent != null) {
            // Without a "type" extra the value defaults to 0, which takes the url branch.
            type = intent.getIntExtra("type", 0);
            if (type == 1) {
                rid = intent.getStringExtra("rid");
                RequestManager requestManager = new RequestManager();
                // No url is known here to pick a track, so playback starts at index 0.
                requestManager.requestVideoList(rid, 3, new OnWordlishListener() {
                    @Override
                    public void onEnglishSuccess(WordList wordList) {
                        musicBean = wordList;
                        nowPlay = 0;
                        setData();
                        setListener();
                    }

                    @Override
                    public void onEnglishFail(int code, String msg) {
                        Toast.makeText(TextBoxActivity.this, "网络请求失败" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                url = intent.getStringExtra("url");
                RequestManager.getInstance().requestEnglishList(1, 3, new OnEnglishListener() {
                    @Override
                    public void onEnglishSuccess(EnglishList englishList) {
                        // Sorts entries by numeric rid, ascending; for example, rids "12" and "3"
                        // end up as "3", "12". Each rid must parse as an integer for
                        // Integer.valueOf.
                        Collections.sort(englishList.getData().getList(), new Comparator<EnglishList.DataDTO.ListDTO>() {
                            @Override
                            public int compare(EnglishList.DataDTO.ListDTO dataDTO1, EnglishList.DataDTO.ListDTO dataDTO2) {
                                return Integer.valueOf(dataDTO1.getRid()) - Integer.valueOf(dataDTO2.getRid());
                            }
                        });
                        String[] urlParts = url.split("/");
                        for (int i = 0; i < englishList.getData().getList().size(); i++) {
                            String rurl = englishList.getData().getList().get(i).getRurl();
                            String[] rurlParts = rurl.split("/");
                            if (rurlParts[4].equals(urlParts[4])) {
                                rid = englishList.getData().getList().get(i).getRid();
                            }
                        }
                        RequestManager requestManager = new RequestManager();
                        requestManager.requestVideoList(rid, 3, new OnWordlishListener() {
                            @Override
                            public void onEnglishSuccess(WordList wordList) {
                                // Finds the index of the track whose rurl equals the launch url.
                                // The last match wins; with none, nowPlay keeps its current value,
                                // which is 0 on first load.
                                for (int i = 0; i < wordList.getData().size(); i++) {
                                    Object rurl = wordList.getData().get(i).getRurl();
                                    if (url.equals(rurl)) {
                                        nowPlay = i;
                                    }
                                }
                                musicBean = wordList;
                                setData();
                                setListener();
                            }

                            @Override
                            public void onEnglishFail(int code, String msg) {
                                Toast.makeText(TextBoxActivity.this, "网络请求失败" + msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onEnglishFail(int code, String msg) {
                        Toast.makeText(TextBoxActivity.this, "网络请求失败" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Wires every control once a track list has loaded. It installs callbacks on
     * mediaHelper.mMediaPlayer, so it runs only after setData has assigned mediaHelper.
     */
    private void setListener() {
        imMusicXiajiantou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon shows the opposite state: music_play while paused, music_stop while
                // playing.
                if (mediaHelper.isPlaying()) {
                    imPlay.setImageResource(R.drawable.music_play);
                    mediaHelper.pause();
                } else {
                    imPlay.setImageResource(R.drawable.music_stop);
                    mediaHelper.start();
                }
            }
        });
        imMusicXunhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the mode 循环 → 单曲 → the third value → 循环. Each step is written to
                // preferences, so the choice persists across launches and is read again by
                // xiayishou and the previous button.
                leixing = sharedPreferences.getString("leixing", "循环");
                if (leixing.equals("循环")) {
                    imMusicXunhuan.setImageResource(R.drawable.music_danqu);
                    editor.putString("leixing", "单曲");
                    editor.apply();
                } else if (leixing.equals("单曲")) {
                    imMusicXunhuan.setImageResource(R.drawable.music_suiji);
                    editor.putString("leixing", "随机");
                    editor.apply();
                } else {
                    imMusicXunhuan.setImageResource(R.drawable.music_xunhuan);
                    editor.putString("leixing", "循环");
                    editor.apply();
                }
            }
        });
        imXiayishou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiayishou();
            }
        });
        imShangyishou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors xiayishou in reverse. In "循环" mode index 0 wraps to the last one; with
                // five tracks, 0 becomes 4. "单曲" reloads the current track, and any other mode
                // picks a random index in [0, size).
                leixing = sharedPreferences.getString("leixing", "循环");
                if (leixing.equals("循环")) {
                    if (nowPlay == 0) {
                        nowPlay = musicBean.getData().size() - 1;
                        setMusic(nowPlay);
                    } else {
                        setMusic(--nowPlay);
                    }
                } else if (leixing.equals("单曲")) {
                    setMusic(nowPlay);
                } else {
                    setMusic(new Random().nextInt(musicBean.getData().size()));
                }
            }
        });
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are stored, so the timer's setProgress calls do not change the
                // seek target.
                if (fromUser) {
                    myprogress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback is paused while the thumb is dragged; the stored value goes to seekTo
                // when the touch ends.
                if (mediaHelper.isPlaying()) {
                    mediaHelper.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mediaHelper.seekTo(myprogress);
                imPlay.setImageResource(R.drawable.music_stop);
            }
        });
        imBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlMusicSelect.setVisibility(View.VISIBLE);
            }
        });
        imBottomSe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlMusicSelect.setVisibility(View.GONE);
            }
        });
        // The end of a track advances through xiayishou, so the play mode also governs automatic
        // progression.
        mediaHelper.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                xiayishou();
            }
        });
        mediaHelper.mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                //错误已处理，不再触发完成回调
                return true;
            }
        });
        imMusicxiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TextBoxActivity.this, "本音频不支持下载", Toast.LENGTH_SHORT).show();
            }
        });
        imColl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setColl refreshes the icon and returns the stored flag, where "1" means
                // collected. The row is keyed by rid + name, like the one setMusic writes.
                String isColl = setColl();
                LishiInfo lishiInfo = new LishiInfo();
                lishiInfo.setName(rid + name);
                lishiInfo.setImageUrl(imgUrl);
                lishiInfo.setUrl(url);
                lishiInfo.setType("5");
                // Removing a collection happens at once, writing "0" over the row. Adding one
                // waits for the dialog and writes "1" only on confirm.
                if (isColl.equals("1")) {
                    imColl.setImageResource(R.drawable.un_coll);
                    lishiInfo.setIsColl("0");
                    DbUtil.getInstance(TextBoxActivity.this).insertOrReplace(lishiInfo);
                } else {
                    GeneralDialog generalDialog = new GeneralDialog(TextBoxActivity.this, new GeneralDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            imColl.setImageResource(R.drawable.coll);
                            lishiInfo.setIsColl("1");
                            DbUtil.getInstance(TextBoxActivity.this).insertOrReplace(lishiInfo);
                        }
                    });
                    generalDialog.setTextAndImg(R.drawable.dialog_coll, R.drawable.coll_yes, R.drawable.coll_no, "确定收藏?", true);
                    generalDialog.show();
                }
            }
        });
    }

    /**
     * Picks the following track by mode. In "循环" the last index wraps to 0; with five tracks, 4
     * becomes 0. "单曲" replays nowPlay, and any other mode passes a random index in [0, size) to
     * setMusic.
     */
    private void xiayishou() {
        leixing = sharedPreferences.getString("leixing", "循环");
        if (leixing.equals("循环")) {
            if (nowPlay == musicBean.getData().size() - 1) {
                nowPlay = 0;
                setMusic(nowPlay);
            } else {
                setMusic(++nowPlay);
            }
        } else if (leixing.equals("单曲")) {
            setMusic(nowPlay);
        } else {
            setMusic(new Random().nextInt(musicBean.getData().size()));
        }
    }

    /**
     * Builds the selection list and loads the starting track. Choosing a row stores its position
     * in nowPlay before loading, then hides the panel.
     */
    private void setData() {
        mediaHelper = MediaHelper.getInstance(TextBoxActivity.this);
        // setMusic calls notifyDataSetChanged on this adapter after every switch.
        adapter = new MusicSelectAdapter(this, null, musicBean, 2);
        reMusicSelect.setLayoutManager(new LinearLayoutManager(this));
        reMusicSelect.setAdapter(adapter);
        adapter.setOnMusicClickListener(new MusicSelectAdapter.onMusicClickListener() {
            @Override
            public void onMusic(int position) {
                nowPlay = position;
                setMusic(position);
                rlMusicSelect.setVisibility(View.GONE);
            }
        });
        // Loads the starting track at nowPlay, which also starts the polling timer.
        setMusic(nowPlay);
        //播放模式按钮图标
        leixing = sharedPreferences.getString("leixing", "循环");
        // The icon mirrors the stored mode, so the button matches what the handlers will do.
        if (leixing.equals("循环")) {
            imMusicXunhuan.setImageResource(R.drawable.music_xunhuan);
        } else if (leixing.equals("单曲")) {
            imMusicXunhuan.setImageResource(R.drawable.music_danqu);
        } else {
            imMusicXunhuan.setImageResource(R.drawable.music_suiji);
        }
        setColl();
    }

    /**
     * Looks up the collection flag stored for rid + name and shows coll when it is "1", un_coll
     * otherwise. It returns the flag so the click handler can decide which way to toggle.
     */
    private String setColl() {
        String isColl = DbUtil.getInstance(this).searchIsCollByName(rid + name);
        if (isColl.equals("1")) {
            imColl.setImageResource(R.drawable.coll);
        } else {
            imColl.setImageResource(R.drawable.un_coll);
        }
        return isColl;
    }

    /**
     * Loads the track at position and makes it current for the rest of the screen; position must
     * fall within musicBean.getData(). The unlock flag is reset first, so the timer can prompt
     * again for this track.
     */
    private void setMusic(int position) {
        isUnlockAsked = false;
        name = musicBean.getData().get(position).getResources();
        tvMusicName.setText(rid + name);

        imgUrl = musicBean.getData().get(position).getUrl();
        url = (String) musicBean.getData().get(position).getRurl();
        Glide.with(TextBoxActivity.this).load(imgUrl).into(imMusicCen);
        // The same image as the cover, blurred with radius 50 for the background.
        Glide.with(TextBoxActivity.this)
                .load(musicBean.getData().get(position).getUrl())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(50)))
                .into(imMusicBg);
        adapter.notifyDataSetChanged();
        // Each load records a history row with type "5" and isColl "0" through insert, while
        // collect toggles use insertOrReplace.
        LishiInfo lishiInfo = new LishiInfo();
        lishiInfo.setName(rid + name);
        lishiInfo.setImageUrl(imgUrl);
        lishiInfo.setUrl(url);
        lishiInfo.setType("5");
        lishiInfo.setIsColl("0");
        DbUtil.getInstance(TextBoxActivity.this).insert(lishiInfo);
        // The player is pointed at the new url before the timer restarts, so polling reads the new
        // track.
        mediaHelper.setPath(url);
        setColl();
        //复制名称
        editor.putString("nowName", musicBean.getData().get(position).getEresources());
        //复制图片
        editor.putString("nowImgUrl", musicBean.getData().get(position).getUrl());
        //复制Url
        editor.putString("nowUrl", url);
        // Stores the now-playing track under fixed keys of the "music" file, together with type
        // "2" and TextRid. nowName comes from getEresources rather than the getResources used for
        // the title.
        editor.putString("type", "2");
        editor.putString("TextRid", musicBean.getData().get(position).getRid());
        editor.apply();
        // Shows music_stop, the image used while playing, for the new track.
        imPlay.setImageResource(R.drawable.music_stop);
        initTimer();
    }

    /**
     * Resets the seek bar and replaces any running timer with one that fires at once and then
     * every 100 ms.
     */
    private void initTimer() {
        sb.setProgress(0);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This block runs on the Timer's background thread. The values are read and the
                // views touched only inside handler.post, which runs on the main thread where the
                // Handler was created and where setMusic switches tracks.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String currentTime = mediaHelper.getCurrentTime();
                        String duration = mediaHelper.getDuration();
                        int progress = mediaHelper.getProgress();
                        // A zero progress reading leaves the bar as it is.
                        if (progress > 0) {
                            sb.setProgress(progress);
                        }
                        // Labels update only when the strings have more than three characters;
                        // shorter values leave the previous text.
                        if (duration.length() > 3) {
                            tvSumTime.setText(duration);
                        }
                        if (currentTime.length() > 3) {
                            // Once progress reaches 10, playback pauses and the unlock dialog is
                            // requested, and this happens once per track. isUnlockAsked blocks repeats
                            // until setMusic clears it for the next track.
                            if (!isUnlockAsked) {
                                if (progress >= 10) {
                                    mediaHelper.pause();
                                    unlockHandler.sendEmptyMessage(1);
                                    isUnlockAsked = true;
                                    imPlay.setImageResource(R.drawable.music_play);
                                }
                            }
                            tvNowTime.setText(currentTime);
                        }
                    }
                });
            }
        }, 0, 100);
    }


    /**
     * Binds every view field, then rounds the cover and its two backing images with radius 10 and
     * hides the secondary title. initData calls it before any request, so the callbacks find these
     * fields set.
     */
    private void initView() {
        imMusicBg = findViewById(R.id.im_music_bg);
        imMusicXiajiantou = findViewById(R.id.im_music_xiajiantou);
        imMusicxiazai = findViewById(R.id.im_music_xiazai);
        tvMusicName = findViewById(R.id.tv_music_name);
        tvMusicNameBe = findViewById(R.id.tv_music_name_be);
        imMusicCen = findViewById(R.id.im_music_cen);
        im_music_cen_bg1 = findViewById(R.id.im_music_cen_bg1);
        im_music_cen_bg2 = findViewById(R.id.im_music_cen_bg2);
        im_music_cen_bg1.setRectAdius(10);
        im_music_cen_bg2.setRectAdius(10);
        imMusicCen.setRectAdius(10);
        sb = findViewById(R.id.sb_music);
        tvNowTime = findViewById(R.id.tv_music_now_time);
        tvSumTime = findViewById(R.id.tv_music_sum_time);
        imMusicXunhuan = findViewById(R.id.im_music_leixing);
        imShangyishou = findViewById(R.id.im_music_shangyishou);
        imPlay = findViewById(R.id.im_music_play);
        imXiayishou = findViewById(R.id.im_music_xiayishou);
        imColl = findViewById(R.id.im_music_coll);
        imBottom = findViewById(R.id.im_music_bottom);
        imBottomSe = findViewById(R.id.im_music_down_select);
        reMusicSelect = findViewById(R.id.re_music_select);
        rlMusicSelect = findViewById(R.id.rl_music_select);
        tvMusicNameBe.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mediaHelper is still null if no list ever loaded, hence the check. Pausing and
        // cancelling the timer stop playback and further polling once the screen closes.
        if (mediaHelper != null) {
            mediaHelper.pause();
        }
        if (timer != null) {
            timer.cancel();
        }
    }
}
