/*
 * Plays a track list fetched from a server in a full-screen player with play/pause, previous/next,
 * a seek bar, a track picker, downloads and a collect button. initData reads the launch extras and
 * binds the views, then setData requests the list, and setMusic loads the chosen index into the
 * MediaHelper player and restarts a Timer that mirrors playback into the seek bar and time labels.
 * The state these parts share is nowPlay, the playback mode string in the "music" preferences that
 * every skip reads, and isUnlocked, which lets the timer pause later tracks until the user
 * confirms an unlock dialog. Download threads and the timer report back through two handlers tied
 * to the main thread.
 */
package com.example.babyenglish.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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
import com.example.babyenglish.dialog.MyProgressDialog;
import com.example.babyenglish.entity.ErgeEnglishList;
import com.example.babyenglish.entity.LishiInfo;
import com.example.babyenglish.https.RequestManager;
import com.example.babyenglish.listener.OnErGeEnglishListener;
import com.example.babyenglish.util.DbUtil;
import com.example.babyenglish.view.MediaHelper;
import com.example.babyenglish.view.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ErGeActivity extends BaseActivity {


    private RelativeLayout rlMusicSelect;
    private RecyclerView reMusicSelect;
    private RoundImageView imMusicCen;
    private ImageView imMusicXiajiantou;
    private ImageView imMusicxiazai;
    /**
     * Chooses how the starting track is found: 1 matches url against each track's audio address, 2
     * matches name against track names, and any other value leaves nowPlay at 0.
     */
    private int type;
    private String name;
    private ImageView imMusicXunhuan;
    private ImageView imShangyishou;
    private ImageView imPlay;
    private ImageView imXiayishou;
    private ImageView imBottom;
    private TextView tvNowTime;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private ErgeEnglishList.DataDTO music;
    private SeekBar sb;
    private MediaHelper mediaHelper;
    private TextView tvMusicName;
    private Timer timer;
    private String leixing;
    private TextView tvSumTime;
    private MusicSelectAdapter adapter;
    private ImageView imMusicBg;
    private ImageView imBottomSe;
    /**
     * Holds the last value the user dragged the seek bar to, which onStopTrackingTouch then seeks
     * to.
     */
    private int myprogress;
    private String url;
    private ImageView imColl;
    /**
     * Created during construction on the main thread, so runnables that the Timer posts to it run
     * on the UI thread.
     */
    private Handler handler=new Handler();
    private TextView tvMusicNameBe;
    private RoundImageView im_music_cen_bg1;
    private RoundImageView im_music_cen_bg2;
    private boolean isUnlocked=false;
    private int por=0;
    /**
     * Index into music.getList() of the loaded track; skips, downloads, collecting and unlocking
     * all act on the track at this index, so it must stay within 0 to size-1.
     */
    private int nowPlay;
    private MyProgressDialog progressDialog;
    /**
     * Background threads and the timer signal here by code: 1 when the song file already exists, 2
     * when its download finishes, 4 when it fails, and 3 to ask whether to unlock the current
     * track.
     */
    private Handler noticeHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what==1){
                Toast.makeText(ErGeActivity.this,"文件已存在",Toast.LENGTH_SHORT).show();
            }else if (message.what==2){
                Toast.makeText(ErGeActivity.this,"下载完成",Toast.LENGTH_SHORT).show();
            }else if (message.what==4){
                Toast.makeText(ErGeActivity.this,"下载失败",Toast.LENGTH_SHORT).show();
            }else if (message.what==3){
                // Confirming stores true under the track's name, the same preference key setMusic
                // reads into isUnlocked, so the track plays without the prompt next time, and
                // playback resumes at once.
                GeneralDialog generalDialog = new GeneralDialog(ErGeActivity.this, new GeneralDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        editor.putBoolean(music.getList().get(nowPlay).getName(),true);
                        editor.apply();
                        isUnlocked=true;
                        mediaHelper.start();
                        imPlay.setImageResource(R.drawable.music_stop);
                    }
                });
                generalDialog.setOnNoClickListener(new GeneralDialog.OnNoClickListener() {
                    @Override
                    public void onClick() {
                        // Declining closes the whole player rather than skipping to another track.
                        finish();
                    }
                });
                generalDialog.setTextAndImg(R.drawable.dialog_erge,R.drawable.querenjiesuo,R.drawable.quxiaojiesuo,"确定解锁歌曲?",true);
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
        super.initData(savedInstanceState);
        // Preferences are opened first because setData's callback and every skip read the mode and
        // unlock keys from them.
        sharedPreferences = getSharedPreferences("music", MODE_PRIVATE);
        editor =sharedPreferences.edit();
        // initView runs before setData and setListener because both use the views it finds, and it
        // shows the loading dialog that buffering or a failed request later hides.
        initView();
        Intent intent = getIntent();
        // When type is neither 1 nor 2, no extra is read, name stays null, no track matches in
        // setData, and the first track plays.
        if (intent!=null) type = intent.getIntExtra("type", 0);
        if (type==1){
            url = intent.getStringExtra("url");
            por = intent.getIntExtra("por", 0);
        }else if (type==2){
            name=intent.getStringExtra("name");
        }
        // setData must come before setListener: it assigns mediaHelper, whose player setListener
        // attaches listeners to, while the list itself arrives later in the request callback.
        setData();
        setListener();
    }

    private void setListener() {
        imMusicXiajiantou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The button shows music_stop while playing and music_play while paused, the same
        // convention the rest of the screen follows.
        imPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaHelper.isPlaying()){
                    imPlay.setImageResource(R.drawable.music_play);
                    mediaHelper.pause();
                }else {
                    imPlay.setImageResource(R.drawable.music_stop);
                    mediaHelper.start();
                }
            }
        });
        imMusicXunhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Modes cycle 循环, then 单曲, then 随机, then back; an unset key counts as 循环, any
                // value other than the first two counts as the third, and the icon shows the newly
                // stored mode.
                leixing=sharedPreferences.getString("leixing","循环");
                if (leixing.equals("循环")){
                    imMusicXunhuan.setImageResource(R.drawable.music_danqu);
                    editor.putString("leixing","单曲");
                    editor.apply();
                }else if (leixing.equals("单曲")){
                    imMusicXunhuan.setImageResource(R.drawable.music_suiji);
                    editor.putString("leixing","随机");
                    editor.apply();
                }else {
                    imMusicXunhuan.setImageResource(R.drawable.music_xunhuan);
                    editor.putString("leixing","循环");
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
                shangyishou();
            }
        });
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are recorded, so the timer's own setProgress calls never change
                // the seek target.
                if (fromUser) {
                    myprogress=progress;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mediaHelper.isPlaying()){
                    mediaHelper.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the last dragged value and shows the loading dialog, which stays up
                // until the player's next buffering update hides it.
                mediaHelper.seekTo(myprogress);
                progressDialog.show();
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
        // Each finished track goes through xiayishou, so automatic advance follows the same mode
        // rules as the next button.
        mediaHelper.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                xiayishou();
            }
        });
        mediaHelper.mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, which under MediaPlayer's contract
                // keeps the completion listener from firing, so an error does not advance to the
                // next track.
                return true;
            }
        });
        imMusicxiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralDialog generalDialog=new GeneralDialog(ErGeActivity.this, new GeneralDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Playback pauses before the two downloads start; both files are named
                        // after the track, with .mp3 and .png suffixes.
                        mediaHelper.pause();
                        imPlay.setImageResource(R.drawable.music_play);
                        try {
                            Toast.makeText(ErGeActivity.this,"开始下载",Toast.LENGTH_SHORT).show();
                            downLoad(music.getList().get(nowPlay).getAudio(),music.getList().get(nowPlay).getName(),".mp3");
                            downLoad(music.getList().get(nowPlay).getImg(),music.getList().get(nowPlay).getName(),".png");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                generalDialog.setTextAndImg(R.drawable.dialog_xiazai,R.drawable.querenxiazai,R.drawable.quxiaoxiazai,"确定下载?",true);
                generalDialog.show();
            }
        });
        imColl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setColl refreshes the icon and returns the stored flag; "1" means collected, so
                // a tap uncollects at once, while collecting waits for confirmation in the dialog.
                String isColl = setColl();
                // The record is built before branching, so both paths write the same name, image
                // and audio with type "3" and differ only in isColl.
                LishiInfo lishiInfo = new LishiInfo();
                lishiInfo.setName(music.getList().get(nowPlay).getName());
                lishiInfo.setImageUrl(music.getList().get(nowPlay).getImg());
                lishiInfo.setUrl(music.getList().get(nowPlay).getAudio());
                lishiInfo.setType("3");
                if (isColl.equals("1")){
                    imColl.setImageResource(R.drawable.un_coll);
                    lishiInfo.setIsColl("0");
                    DbUtil.getInstance(ErGeActivity.this).insertOrReplace(lishiInfo);
                }else {
                    GeneralDialog generalDialog=new GeneralDialog(ErGeActivity.this, new GeneralDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            imColl.setImageResource(R.drawable.coll);
                            lishiInfo.setIsColl("1");
                            DbUtil.getInstance(ErGeActivity.this).insertOrReplace(lishiInfo);
                        }
                    });
                    generalDialog.setTextAndImg(R.drawable.dialog_coll,R.drawable.coll_yes,R.drawable.coll_no,"确定收藏?",true);
                    generalDialog.show();
                }
            }
        });
        // Any buffering update closes the loading dialog, whether it was shown at startup or after
        // a seek.
        mediaHelper.mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (progressDialog.isShowing()){
                    progressDialog.hide();
                }
            }
        });
    }

    /**
     * Picks the previous track by mode: in 循环 it steps back and wraps, e.g. with 8 tracks index 0
     * goes to 7; in 单曲 it reloads the same index; otherwise it draws a random index in 0 to
     * size-1, which may be the current one.
     */
    private void shangyishou() {
        leixing=sharedPreferences.getString("leixing","循环");
        if (leixing.equals("循环")){
            if (nowPlay==0){
                nowPlay=music.getList().size()-1;
                setMusic(nowPlay);
            }else {
                nowPlay--;
                setMusic(nowPlay);
            }
        }else if (leixing.equals("单曲")) {
            setMusic(nowPlay);
        }else {
            nowPlay=new Random().nextInt(music.getList().size());
            setMusic(nowPlay);
        }
    }

    /**
     * Each call starts its own thread, so the audio and image downloads run in parallel and finish
     * in any order; a failed song download is reported, the paired image's only printed.
     */
    public void downLoad(String url,String name,String houzhui) throws Exception {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url1 = new URL(url);
                    URLConnection connection = url1.openConnection();
                    InputStream inputStream = connection.getInputStream();
                    connection.getContentLength();
                    // Both files go into the app's external "music" files directory, keyed only by
                    // track name and suffix, so a repeat download of the same track is caught by
                    // the exists check.
                    String path=getExternalFilesDir("music")+"/";// 路径
                    String fileName=name+houzhui;
                    File file = new File(path + fileName);
                    // Comparing canonical paths rejects names that resolve outside that directory,
                    // e.g. a name starting with "../"; such a download stops without any message.
                    String basePath = new File(path).getCanonicalPath() + File.separator;
                    if (!file.getCanonicalPath().startsWith(basePath)) {
                        inputStream.close();
                        return;
                    }
                    // An existing file is never overwritten, though the stream has already been
                    // opened and is closed here.
                    if (!file.exists()){
                        byte[] bytes = new byte[1024];
                        OutputStream outputStream = new FileOutputStream(path + fileName);
                        int len=-1;
                        // Copies in 1 KB chunks until read returns -1 at end of stream.
                        while ((len=inputStream.read(bytes)) !=-1){
                            outputStream.write(bytes,0,len);
                        }
                        // Only the song posts the finish message, so each download pair gives one
                        // toast, posted before the streams are closed.
                        if (houzhui.equals(".mp3")){
                            noticeHandler.sendEmptyMessageDelayed(2,0);
                        }
                        outputStream.close();
                        inputStream.close();
                    }else {
                        inputStream.close();
                        if (houzhui.equals(".mp3")){
                            noticeHandler.sendEmptyMessageDelayed(1,0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (houzhui.equals(".mp3")) noticeHandler.sendEmptyMessage(4);
                }
            }
        }).start();
    }

    /**
     * Picks the next track: in 循环 it steps forward and wraps, e.g. with 8 tracks index 7 goes to
     * 0; 单曲 and the random mode act as in shangyishou. Both the next button and track completion
     * call it.
     */
    private void xiayishou() {
        leixing=sharedPreferences.getString("leixing","循环");
        if (leixing.equals("循环")){
            if (nowPlay==music.getList().size()-1){
                nowPlay=0;
                setMusic(nowPlay);
            }else {
                nowPlay++;
                setMusic(nowPlay);
            }
        }else if (leixing.equals("单曲")) {
            setMusic(nowPlay);
        }else {
            nowPlay=new Random().nextInt(music.getList().size());
            setMusic(nowPlay);
        }
    }

    private void setData() {
        // Assigned synchronously, before the request below is sent, because setListener and the
        // timer use this player.
        mediaHelper = MediaHelper.getInstance(this);
        // No tracks are set up until this request succeeds; on failure the screen says so and
        // closes, as nothing here can play without the list.
        RequestManager.getInstance().requestErGeList(1, 1002, 1, new OnErGeEnglishListener() {
            @Override
            public void onEnglishSuccess(ErgeEnglishList response) {
                music=response.getData();
                // The adapter and its listener exist only once the list arrives, so the picker is
                // empty until then; choosing a row plays that index and closes the picker.
                adapter=new MusicSelectAdapter(ErGeActivity.this,music,null,1);
                LinearLayoutManager manager=new LinearLayoutManager(ErGeActivity.this);
                reMusicSelect.setLayoutManager(manager);
                reMusicSelect.setAdapter(adapter);
                adapter.setOnMusicClickListener(new MusicSelectAdapter.onMusicClickListener() {
                    @Override
                    public void onMusic(int position) {
                        nowPlay=position;
                        setMusic(nowPlay);
                        rlMusicSelect.setVisibility(View.GONE);
                    }
                });
                // Neither search breaks early, so when several tracks match, the last one wins;
                // with no match nowPlay keeps its value, 0 on first load.
                if (type==1){
                    for (int i = 0; i < music.getList().size(); i++) {
                        if (music.getList().get(i).getAudio().equals(url)){
                           nowPlay=i;
                        }
                    }
                }else {
                    for (int i = 0; i < music.getList().size(); i++) {
                        if (music.getList().get(i).getName().equals(name)){
                            nowPlay=i;
                        }
                    }
                }
                setMusic(nowPlay);
                // The mode icon is restored from preferences so it matches the mode that later
                // skips will read.
                leixing=sharedPreferences.getString("leixing","循环");
                if (leixing.equals("循环")){
                    imMusicXunhuan.setImageResource(R.drawable.music_xunhuan);
                }else if (leixing.equals("单曲")){
                    imMusicXunhuan.setImageResource(R.drawable.music_danqu);
                }else {
                    imMusicXunhuan.setImageResource(R.drawable.music_suiji);
                }
                //刷新收藏显示
                setColl();
            }

            @Override
            public void onEnglishFail(int code, String msg) {
                // The loading dialog shown by initView is dismissed so it is not left showing when
                // the activity finishes.
                progressDialog.dismiss();
                Toast.makeText(ErGeActivity.this,"网络请求失败"+msg,Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    /**
     * Looks up the current track's collected flag by name; "1" shows the coll icon and any other
     * value shows un_coll, and the flag is returned for the collect button's branch.
     */
    private String setColl() {
        //设置收藏显示
        String isColl = DbUtil.getInstance(ErGeActivity.this).searchIsCollByName(music.getList().get(nowPlay).getName());
        if (isColl.equals("1")) {
            imColl.setImageResource(R.drawable.coll);
        }else {
            imColl.setImageResource(R.drawable.un_coll);
        }
        return isColl;
    }

    /**
     * Loads track i into every part of the screen: both name labels, the cover and a blurred copy
     * as background, the picker rows, the collect icon, the player, a history row and the
     * preference keys, then restarts the timer. i must be a valid index into music.getList().
     */
    private void setMusic(int i) {

        tvMusicName.setText(music.getList().get(i).getName());
        tvMusicNameBe.setText(music.getList().get(i).getName());
        Glide.with(this).load(music.getList().get(i).getImg()).into(imMusicCen);
        Glide.with(this)
                .load(music.getList().get(i).getImg())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(50)))
                .into(imMusicBg);
        if (adapter!=null)adapter.notifyDataSetChanged();
        //刷新收藏
        setColl();
        // por applies only to the first track, taken from the launch intent; resetting it to 0
        // makes every later track start from its beginning.
        mediaHelper.setPathAndSeek(music.getList().get(i).getAudio(),por);
        por=0;
        //添加到历史
        LishiInfo lishiInfo = new LishiInfo();
        lishiInfo.setName(music.getList().get(i).getName());
        lishiInfo.setIsColl("0");
        lishiInfo.setImageUrl(music.getList().get(i).getImg());
        lishiInfo.setUrl(music.getList().get(i).getAudio());
        lishiInfo.setType("3");
        // Each load writes a history row with isColl "0" and type "3", the same type the collect
        // button uses.
        DbUtil.getInstance(ErGeActivity.this).insert(lishiInfo);

        // isUnlocked is reloaded for every track change, so unlocking one track never carries over to
        // the next; it is read after setPathAndSeek, so the timer's first ticks see the new value.
        isUnlocked=sharedPreferences.getBoolean(music.getList().get(i).getName(),false);
        // These keys record the last loaded track's name, image and audio address in the shared
        // preferences.
        editor.putString("nowName",music.getList().get(i).getName());
        editor.putString("nowImgUrl",music.getList().get(i).getImg());
        editor.putString("nowUrl",music.getList().get(i).getAudio());
        editor.putString("type","1");
        editor.apply();
        // A freshly loaded track counts as playing, so the stop icon is shown.
        imPlay.setImageResource(R.drawable.music_stop);
        // initTimer cancels any earlier timer, so only one updater runs at a time.
        initTimer();
    }

    /**
     * Resets the seek bar, cancels the old Timer and schedules a new one with no delay and a 100
     * ms period, so about ten updates a second reach the UI.
     */
    private void initTimer() {
        sb.setProgress(0);
        if (timer!=null) timer.cancel();
        timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on a background thread; the player is read and the views are
                // updated in the post to the main-thread handler, where setMusic switches tracks.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String time = mediaHelper.getCurrentTime();
                        String sumTime = mediaHelper.getDuration();
                        int progress = mediaHelper.getProgress();
                        // Only positive progress is applied, so the bar stays at the 0 set above
                        // until the new track reports a position.
                        if (progress> 0)
                            sb.setProgress(progress);
                        // Labels change only once the strings are longer than three characters;
                        // the lock check sits inside the same test for the current time, so it
                        // waits until that time is available.
                        if (sumTime.length()>3)
                            tvSumTime.setText(sumTime);
                        if (time.length()>3){
                            if (!isUnlocked){
                                // The lock gate fires only for tracks at index 5 or higher that
                                // have not been unlocked (isUnlocked false) once getProgress() reaches
                                // 10; indexes 0 to 4 always play in full.
                                if (progress>=10){
                                    if (nowPlay>=5){
                                        mediaHelper.pause();
                                        // isUnlocked is set at once so message 3 is posted once per
                                        // track; setMusic reloads it for the next track.
                                        noticeHandler.sendEmptyMessage(3);
                                        isUnlocked = true;
                                        imPlay.setImageResource(R.drawable.music_play);
                                    }
                                }
                            }
                            tvNowTime.setText(time);
                        }

                    }
                });
            }
        },0,100);
    }

    /**
     * Binds every view, rounds the three cover images with radius 10, and creates and shows the
     * loading dialog, which stays visible until buffering begins or the request fails.
     */
    private void initView() {
        imMusicBg = findViewById(R.id.im_music_bg);
        imMusicXiajiantou = findViewById(R.id.im_music_xiajiantou);
        imMusicxiazai = findViewById(R.id.im_music_xiazai);
        tvMusicName=findViewById(R.id.tv_music_name);
        tvMusicNameBe=findViewById(R.id.tv_music_name_be);
        imMusicCen = findViewById(R.id.im_music_cen);
        im_music_cen_bg1=findViewById(R.id.im_music_cen_bg1);
        im_music_cen_bg2=findViewById(R.id.im_music_cen_bg2);
        im_music_cen_bg1.setRectAdius(10);
        im_music_cen_bg2.setRectAdius(10);
        imMusicCen.setRectAdius(10);
        sb = findViewById(R.id.sb_music);
        tvNowTime = findViewById(R.id.tv_music_now_time);
        tvSumTime = findViewById(R.id.tv_music_sum_time);
        imMusicXunhuan = findViewById(R.id.im_music_leixing);
        imShangyishou=findViewById(R.id.im_music_shangyishou);
        imPlay=findViewById(R.id.im_music_play);
        imXiayishou=findViewById(R.id.im_music_xiayishou);
        imColl=findViewById(R.id.im_music_coll);
        imBottom=findViewById(R.id.im_music_bottom);
        imBottomSe=findViewById(R.id.im_music_down_select);

        reMusicSelect=findViewById(R.id.re_music_select);
        rlMusicSelect=findViewById(R.id.rl_music_select);
        progressDialog=new MyProgressDialog(this);
        progressDialog.show();
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back hides the dialog on the first press and ignores auto-repeats; returning
                // false leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    progressDialog.hide();
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the current progress under the "por" key as the screen ends, then pauses playback
        // and cancels the timer so no timer task keeps posting updates to a finished screen.
        int progress = mediaHelper.getProgress();
        por=progress;
        editor.putInt("por",por);
        editor.apply();
        if (mediaHelper!=null)mediaHelper.pause();
        if (timer!=null)timer.cancel();
    }
}
