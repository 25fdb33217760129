/*
 * Shows one picture book as a pager of page images, plays its audio while turning pages on a
 * timer, keeps an isColl flag for it through DbUtil and can download every page image to
 * app-specific storage. initData finds the views, loads the book by the type extra, then wires the
 * listeners. Loading is two requests: the book list picks one book, stored as a history entry, and
 * its rid fetches the page list, whose callback sets size, pageList and url and builds the pager.
 * Playback, the timer and the download depend on fields that callback sets.
 */
package com.example.babyenglish.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.babyenglish.R;
import com.example.babyenglish.adapter.ViewPagerAdapter;
import com.example.babyenglish.base.BaseActivity;
import com.example.babyenglish.dialog.GeneralDialog;
import com.example.babyenglish.entity.EnglishList;
import com.example.babyenglish.entity.LishiInfo;
import com.example.babyenglish.entity.WordList;
import com.example.babyenglish.fragment.picture.PictureFragment;
import com.example.babyenglish.https.RequestManager;
import com.example.babyenglish.listener.OnEnglishListener;
import com.example.babyenglish.listener.OnWordlishListener;
import com.example.babyenglish.util.DbUtil;
import com.example.babyenglish.view.MediaHelper;
import com.example.babyenglish.view.NoScrollViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class PictureBookActivity extends BaseActivity {


    private ImageView imPicBreak;
    private TextView tvPicTitle;
    private NoScrollViewPager vp;
    private RelativeLayout rlXiazai;
    private RelativeLayout rlBofang;
    private ImageView imColl;
    private ImageView imPlay;
    private RelativeLayout rlBottom;


    /**
     * Page fragments in page order. Only the page-list callback fills it, and that callback then
     * builds the adapter from it.
     */
    private List<Fragment> list ;
    private ViewPagerAdapter adapter;
    /**
     * Index of the page on screen. It starts at 0, and only setVP changes it, one step forward per
     * call.
     */
    private int nowPage=0;
    /**
     * Audio address: first the chosen book's rurl, then the first page's rurl once the page list
     * arrives. The play button needs it non-empty, and the isColl entries store it.
     */
    private String url;
    /**
     * Page count from the page list, 0 until that callback runs. With 0, the download loop does
     * nothing, and the timer neither turns nor reschedules, since 0 < -1 is false.
     */
    private int size;
    private Intent intent;
    /**
     * Shared instance from MediaHelper.getInstance, null until the first play click. The timer and
     * the play toggle use it, so they rely on that click having happened.
     */
    private MediaHelper mediaHelper;
    private String imgUri;
    private String name;
    private FrameLayout fl_ad;
    /**
     * Audio length in ms, fetched from the player on the first tick and kept while non-zero.
     */
    private int duration = 0;

    /**
     * Page-turn timer. Each message advances one page while audio plays and schedules the next
     * tick until nowPage reaches size-1.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // A paused player skips the turn, but the tick below still reschedules, so turning
            // resumes once playback restarts.
            if(mediaHelper.isPlaying() && nowPage<size-1){
                setVP();
            }
            // size-1 is used as the last index and as the divisor below; a book of one page has
            // no page to turn to, so no tick is scheduled for it.
            if(nowPage<size-1){

                if(handler!=null){
                    if(duration==0){
                        duration = (int) mediaHelper.getDurationMs();
                    }
                    // Spreads the pages over the audio length. With 60000 ms and size 5, a tick
                    // comes every 15000 ms, so pages 1 to 4 appear at about 1 s, 16 s, 31 s and 46
                    // s after the play click, and the tick at page 4 schedules nothing.
                    handler.sendEmptyMessageDelayed(0,duration/(size-1));
                }

            }


            return true;
        }
    });


    private void setVP() {
        // Pre-increments, so the pager and the counter both show the new page. With 5 pages the
        // title runs from 1/4 to 4/4, replacing the book name.
        vp.setCurrentItem(++nowPage);
        tvPicTitle.setText(nowPage+"/"+(size-1));
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initView();
        setData();
        setListener();
    }

    private void setListener() {
        imPicBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rlBofang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a url set, this hides the bottom bar, points the shared player at the url,
                // shows the pic_stop icon and starts the page timer with a first tick 1000 ms
                // later.
                if(url!=null&&!"".equals(url)){
                    rlBottom.setVisibility(View.GONE);
                    mediaHelper = MediaHelper.getInstance(PictureBookActivity.this);
                    mediaHelper.setPath(url);
                    imPlay.setImageResource(R.drawable.pic_stop);
                    imPlay.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(0,1000);
                    // The listeners go on the player's mMediaPlayer, so they are set after
                    // getInstance has assigned mediaHelper.
                    setPlayerListeners();
                }else{
                    Toast.makeText(PictureBookActivity.this, "没有音频", Toast.LENGTH_SHORT).show();
                }


            }
        });

        imColl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the stored flag, which also syncs the icon. The entry to save is built
                // from the current name, imgUri and url, with type 1.
                String isColl = setColl();

                LishiInfo lishiInfo = new LishiInfo();
                lishiInfo.setName(name);
                lishiInfo.setIsColl("0");
                lishiInfo.setImageUrl(imgUri);
                lishiInfo.setUrl(url);
                lishiInfo.setType("1");

                // A stored 1 un-collects at once, with no dialog. Any other value asks first, and
                // only the dialog's confirm callback writes 1.
                if(isColl.equals("1")){
                    imColl.setImageResource(R.drawable.un_coll);
                    lishiInfo.setIsColl("0");
                    DbUtil.getInstance(PictureBookActivity.this).insertOrReplace(lishiInfo);
                    return;
                }


                GeneralDialog generalDialog = new GeneralDialog(PictureBookActivity.this
                ,new GeneralDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        imColl.setImageResource(R.drawable.coll);
                        lishiInfo.setIsColl("1");

                        DbUtil.getInstance(PictureBookActivity.this).insertOrReplace(lishiInfo);
                    }
                });
                generalDialog.setTextAndImg(R.drawable.dialog_coll,R.drawable.coll_yes
                        ,R.drawable.coll_no,"确定收藏?",true);
                generalDialog.show();



            }
        });



        rlXiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GeneralDialog generalDialog = new GeneralDialog(PictureBookActivity.this
                ,new GeneralDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Playback is paused and count reset before the threads start, since each
                        // thread's finished write adds to count.
                        if (mediaHelper!=null) {
                            mediaHelper.pause();
                        }
                        imPlay.setImageResource(R.drawable.pic_play);
                        count = 0;
                        Toast.makeText(PictureBookActivity.this, "开始下载", Toast.LENGTH_SHORT).show();
                        // Starts one background download per page; pageList must already be set by
                        // the page-list callback.
                        for(int q=0;q<size;q++){

                            try {
                                // Each page file is named eresources plus its index plus .png,
                                // inside a folder named by the same eresources. For example, page
                                // 2 with eresources abc becomes huiben/abc/abc2.png.
                                downLoad(pageList.getData().get(q).getUrl(),pageList.getData().get(q).getEresources()+q
                                        ,".png",pageList.getData().get(q).getEresources());
                            } catch (Exception e) {
                                // Catches only what is thrown while reading pageList or starting
                                // the thread. Copy errors inside the thread are caught there.
                                e.printStackTrace();
                            }
                        }
                    }
                });
                generalDialog.setTextAndImg(R.drawable.dialog_xiazai,R.drawable.querenxiazai
                        ,R.drawable.quxiaoxiazai,"确定下载?",true);
                generalDialog.show();






            }
        });

        imPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the shared player and swaps the icon to match: pic_stop while playing,
                // pic_play while paused.
                if (mediaHelper.isPlaying()){
                    imPlay.setImageResource(R.drawable.pic_play);
                    mediaHelper.pause();
                }else{
                    imPlay.setImageResource(R.drawable.pic_stop);
                    mediaHelper.start();
                }

            }
        });
    }

    private void setPlayerListeners() {
        //播放结束回调
        mediaHelper.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // At the end of the audio, this re-syncs the isColl icon from the store and hides
                // the play toggle. The bottom bar hidden on play stays hidden.
                setColl();
                imPlay.setVisibility(View.INVISIBLE);
            }
        });
        //播放发生错误回调
        mediaHelper.mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener, and the screen shows nothing.
                return true;
            }
        });

    }

    /**
     * Looks up the stored flag by name and shows coll for 1 and un_coll for any other value. It
     * returns the flag for the caller to branch on.
     */
    private String setColl() {
        String isColl = DbUtil.getInstance(this).searchIsCollByName(name);
        if(isColl.equals("1")){
            imColl.setImageResource(R.drawable.coll);
        }else{
            imColl.setImageResource(R.drawable.un_coll);
        }
        return isColl;
    }

    /**
     * Page data from the second request, null until it arrives. The download reads each page's url
     * and eresources from it by index.
     */
    private WordList pageList;

    private void setData() {
        intent = getIntent();
        if (intent == null) {
            return;
        }
        list = new ArrayList<>();
        // A missing type extra counts as 0, so it takes localData.
        int intExtra = intent.getIntExtra("type", 0);
        // type 1 picks the book by list position ("pic"); any other value picks it by its
        // eresources or resources name ("name").
        if(intExtra==1){
            urlData();
        }else{
            localData();

        }


    }




    private void localData() {

        // Compared with equals against each book's eresources and resources, so the text must
        // match exactly.
        String requestedName = intent.getStringExtra("name");

        RequestManager requestManager = new RequestManager();
        requestManager.requestEnglishList(1, 4, new OnEnglishListener() {
            @Override
            public void onEnglishSuccess(EnglishList englishList) {
                int bookIndex = 0;
                // Keeps the last match; with no match bookIndex stays 0 and the first book is used.
                for (int r = 0; r < englishList.getData().getList().size(); r++) {
                    if (englishList.getData().getList().get(r).getEresources().equals(requestedName)
                            || englishList.getData().getList().get(r).getResources().equals(requestedName)) {
                        bookIndex = r;
                    }
                }

                // The stored name and the title come from resources, even when the match was on
                // eresources.
                name = englishList.getData().getList().get(bookIndex).getResources();
                imgUri = englishList.getData().getList().get(bookIndex).getUrl();
                url = englishList.getData().getList().get(bookIndex).getRurl();

                tvPicTitle.setText(name);

                LishiInfo lishiInfo = new LishiInfo();
                lishiInfo.setName(name);
                lishiInfo.setIsColl("0");

                lishiInfo.setImageUrl(imgUri);

                lishiInfo.setUrl(url);
                lishiInfo.setType("1");
                // Records the opened book as a history entry with isColl 0 and type 1 each time
                // the screen loads. setColl then reads the stored flag back for the icon.
                DbUtil.getInstance(PictureBookActivity.this).insert(lishiInfo);

                setColl();

                RequestManager requestManager = new RequestManager();
                // The chosen book's rid selects its pages. This callback runs after the book
                // fields above are set, so url is overwritten inside it.
                requestManager.requestVideoList(englishList.getData().getList().get(bookIndex).getRid(), 0, new OnWordlishListener() {
                    @Override
                    public void onEnglishSuccess(WordList wordList) {
                        // size and pageList are set before the pager is built, so the timer and
                        // the download see the final count. url switches to the first page's rurl.
                        size = wordList.getData().size();
                        pageList = wordList;
                        url = String.valueOf(wordList.getData().get(0).getRurl());
                        for (int s = 0; s < size; s++) {

                            // One fragment per page, given the page image url and an empty second
                            // argument.
                            list.add(new PictureFragment(wordList.getData().get(s).getUrl(), ""));


                        }
                        // The adapter is created once, after all fragments are in list, so the
                        // pager stays empty until the page list arrives.
                        adapter = new ViewPagerAdapter(getSupportFragmentManager(),list);
                        vp.setAdapter(adapter);

                    }

                    @Override
                    public void onEnglishFail(int code, String msg) {

                    }
                });


            }

            @Override
            public void onEnglishFail(int code, String msg) {

            }
        });


    }


    private void urlData() {

        RequestManager requestManager = new RequestManager();
        requestManager.requestEnglishList(1, 4, new OnEnglishListener() {
            @Override
            public void onEnglishSuccess(EnglishList englishList) {
                // A missing pic extra counts as 0, the first book. Otherwise the flow matches
                // localData: history entry, then a page-list request by rid.
                int pic = intent.getIntExtra("pic", 0);
                name = englishList.getData().getList().get(pic).getResources();
                imgUri = englishList.getData().getList().get(pic).getUrl();
                url = englishList.getData().getList().get(pic).getRurl();
                tvPicTitle.setText(name);

                LishiInfo lishiInfo = new LishiInfo();
                lishiInfo.setName(name);
                lishiInfo.setIsColl("0");

                lishiInfo.setImageUrl(imgUri);

                lishiInfo.setUrl(url);
                lishiInfo.setType("1");
                DbUtil.getInstance(PictureBookActivity.this).insert(lishiInfo);

                setColl();

                RequestManager requestManager1 = new RequestManager();
                requestManager1.requestVideoList(englishList.getData().getList().get(pic).getRid(), 0, new OnWordlishListener() {
                    @Override
                    public void onEnglishSuccess(WordList wordList) {
                        size = wordList.getData().size();
                        pageList = wordList;
                        url = String.valueOf(wordList.getData().get(0).getRurl());

                        // Starts at 0, so the pager shows all size pages.
                        for (int q = 0; q < size; q++) {
                            list.add(new PictureFragment(wordList.getData().get(q).getUrl(), ""));
                        }

                        adapter = new ViewPagerAdapter(getSupportFragmentManager(),list);
                        vp.setAdapter(adapter);
                    }

                    @Override
                    public void onEnglishFail(int code, String msg) {

                    }
                });


            }

            @Override
            public void onEnglishFail(int code, String msg) {

            }
        });

    }



    private void initView() {
        imPicBreak = findViewById(R.id.im_pic_break);
        tvPicTitle = findViewById(R.id.tv_pic_title);
        vp = findViewById(R.id.vp_pic);
        rlXiazai = findViewById(R.id.rl_pic_xiazai);
        rlBofang = findViewById(R.id.rl_pic_bofang);
        imColl = findViewById(R.id.im_pic_coll);
        imPlay = findViewById(R.id.im_pic_pl);
        rlBottom = findViewById(R.id.rl_bottom);

        fl_ad = findViewById(R.id.fl_ad);

    }

    int count = 0;

    /**
     * Returns at once after starting a thread that copies one URL to a file. Errors in that thread
     * are printed there and never reach the caller.
     */
    public void downLoad(String uri, String fileName, String houzhui, String eresources) throws Exception {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 实例化一个URL对象
                    URL url = new URL(uri);
                    // 建立一个远程连接句柄，此时尚未真正连接
                    URLConnection uc = url.openConnection();
                    // 得到一个输入流
                    InputStream is = uc.getInputStream();
                    // 获取长度
                    uc.getContentLength();
                    // The folder is huiben/<eresources> in app-specific external storage. allPath
                    // adds fileName and the suffix, for example abc2 and .png.
                    String filePath = getExternalFilesDir("huiben/" + eresources) + "/";

                    String allPath = filePath + fileName + houzhui;

                    File file = new File(allPath);

                    // An existing file is not downloaded again; its stream is closed unread.
                    if (!file.exists()) {
                        // 创建一个byte数组用于缓冲
                        byte[] data = new byte[1024];
                        int rec = 0;
                        // 创建输出流
                        OutputStream os = new FileOutputStream(allPath);
                        // Copies in 1024-byte chunks until read returns -1 at end of stream,
                        // writing only the rec bytes each read filled.
                        while (true) {
                            // 读取一定长度的数据
                            rec = is.read(data);
                            if (rec == -1) {
                                break;
                            }
                            // 输出文件
                            os.write(data, 0, rec);
                        }
                        // count is changed from several download threads, one at a time.
                        synchronized (PictureBookActivity.this) {
                            count += 1;
                            // Only newly written files count. With 5 pages, the fifth finished
                            // write sends message 2 for the finished toast and resets count for
                            // the next round.
                            if (count == size) {
                                toastHandler.sendEmptyMessage(2);
                                count = 0;
                            }
                        }
                        // 输出流关闭
                        os.close();
                        // 输入流关闭
                        is.close();
                    } else {
                        is.close();
                        // Only a skip seen while count is 0 sends message 1. Setting count to 1
                        // keeps later skips from repeating the toast.
                        if (count == 0) {

                            toastHandler.sendEmptyMessage(1);
                            count = 1;
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }).start();
    }

    /**
     * Built on the thread that creates the activity, so download threads post here to show toasts.
     * what 1 gives the file-exists toast, and any other value the finished toast.
     */
    Handler toastHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==1){
                Toast.makeText(PictureBookActivity.this, "文件已存在", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(PictureBookActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
            }

            return false;
        }
    });



    @Override
    protected int getContentId() {
        return R.layout.activity_picturebook;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(handler!=null){
            // Nulling the field ends the tick chain. A tick already queued still runs once, sees
            // handler as null and schedules nothing more.
            handler = null;
        }
        if(mediaHelper!=null){
            // Only pauses the player, which is left to MediaHelper; its listeners, which hold this
            // screen, are cleared.
            mediaHelper.pause();
            mediaHelper.mMediaPlayer.setOnCompletionListener(null);
            mediaHelper.mMediaPlayer.setOnErrorListener(null);
        }

    }
}
