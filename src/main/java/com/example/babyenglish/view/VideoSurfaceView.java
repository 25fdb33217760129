/*
 * Plays a video on this surface with a MediaPlayer it owns. setDataPath resets the player,
 * attaches the surface if one exists, and prepares asynchronously; the prepared listener marks it
 * ready and starts playback. The surface and the data source can arrive in either order, so
 * setDataPath and surfaceCreated both attach the display, and surfaceDestroyed detaches it.
 * Controls and progress reads do nothing before preparation. changeVideoSize fits the video's
 * aspect ratio into the view's current size.
 */
package com.example.babyenglish.view;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * 视频播放的 SurfaceView：自带一个 MediaPlayer（页面在上面设置监听），设置地址后准备好就播放；
 * Surface 建好后再把画面接上。videoWidth/videoHeight 记录竖屏时控件的大小，横屏回竖屏时用来还原。
 */
public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public MediaPlayer mediaPlayer;
    /**
     * 竖屏时控件的宽高
     */
    public int videoWidth, videoHeight;
    /**
     * 当前视频是否已准备好（计时器线程也会读）
     */
    private volatile boolean prepared = false;
    /**
     * The holder of the live surface, or null while no surface exists.
     */
    private SurfaceHolder surfaceHolder;

    public VideoSurfaceView(Context context) {
        this(context, null);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registering the callback routes surface creation and destruction to this view.
        getHolder().addCallback(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Playback starts as soon as preparation ends; there is no pending pause state as
                // in MediaHelper.
                mp.start();
            }
        });
    }

    /**
     * 播放这个地址
     */
    public void setDataPath(String url) {
        // Cleared before reset so progress reads stop while the player changes state.
        prepared = false;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // Without a surface yet, surfaceCreated attaches the display later.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放/暂停切换
     */
    public void playOrNo() {
        if (!prepared) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    /**
     * 跳到 progress（0-100）并继续播放
     */
    public void seekTo(int progress) {
        if (!prepared) {
            return;
        }
        // For a 90000 ms video, progress 40 seeks to 36000 ms, and playback resumes even if it was
        // paused.
        mediaPlayer.seekTo(mediaPlayer.getDuration() * progress / 100);
        mediaPlayer.start();
    }

    /**
     * 播放进度 0-100，没准备好时为 0
     */
    public int getProgress() {
        if (!prepared) {
            return 0;
        }
        int duration = mediaPlayer.getDuration();
        if (duration <= 0) {
            return 0;
        }
        // At 30000 ms of 120000 ms the result is 25.
        return (int) (mediaPlayer.getCurrentPosition() * 100L / duration);
    }

    /**
     * 当前时间 mm:ss，没准备好时为 ""
     */
    public String getCurrentTime() {
        if (!prepared) {
            return "";
        }
        return MediaHelper.formatTime(mediaPlayer.getCurrentPosition());
    }

    /**
     * 总时长 mm:ss，没准备好时为 ""
     */
    public String getDuration() {
        if (!prepared) {
            return "";
        }
        return MediaHelper.formatTime(mediaPlayer.getDuration());
    }

    /**
     * 按视频的宽高比把视频放进控件现在的大小里
     */
    public void changeVideoSize() {
        int width = mediaPlayer.getVideoWidth();
        int height = mediaPlayer.getVideoHeight();
        // Skipped while the video size is unknown or the view has no size, which also avoids
        // dividing by zero.
        if (width <= 0 || height <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // The larger factor shrinks both sides enough to fit. A 1920x1080 video in a 1080x1920
        // view gives factors 1.78 and 0.56, so it becomes roughly 1080 x 608.
        float ratio = Math.max((float) width / getWidth(), (float) height / getHeight());
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (int) Math.ceil(width / ratio);
        layoutParams.height = (int) Math.ceil(height / ratio);
        // setLayoutParams requests a new layout with the fitted size.
        setLayoutParams(layoutParams);
    }

    /**
     * 页面销毁时释放播放器
     */
    public void setMdDestroyed() {
        prepared = false;
        // release frees the player's native resources. The null tells the surface callbacks to
        // skip the player afterwards.
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 记下第一次竖屏布局的大小
        if (videoWidth == 0 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoWidth = w;
            videoHeight = h;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            // Attaching here covers a data source that was set before the surface existed.
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            // The surface is gone, so the display is detached; the null check covers a player that
            // was already released.
            mediaPlayer.setDisplay(null);
        }
    }
}
