/*
 * setPathAndSeek sets three flags that the prepared listener consumes. prepared gates every call
 * into the player; startProgress is applied once as a seek and then cleared; playWhenReady decides
 * whether playback starts. Before preparation, start, pause and seekTo change only playWhenReady,
 * so the last of them called decides what happens once the audio is ready.
 */
package com.example.babyenglish.view;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Locale;

/**
 * 音频播放：全程只用一个 MediaPlayer（页面会在它上面设置监听），换歌时 reset 后重新准备，准备好就播放。
 * 计时器线程也会来读进度，所以用 volatile 的 prepared 标记判断能不能读。
 */
public class MediaHelper {

    private static MediaHelper instance;

    /**
     * Public. Setting another OnPreparedListener on it replaces the one below, and prepared would
     * then never become true.
     */
    public MediaPlayer mMediaPlayer;
    /**
     * 当前音频是否已准备好
     */
    private volatile boolean prepared = false;
    /**
     * 准备好后是否播放（准备期间暂停了就不播）
     */
    private volatile boolean playWhenReady = false;
    /**
     * 准备好后从这个进度（0-100）开始
     */
    private int startProgress = 0;

    private MediaHelper() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (startProgress > 0) {
                    // With a 60000 ms track and startProgress 30, this seeks to 18000 ms.
                    mp.seekTo(mp.getDuration() * startProgress / 100);
                    // Cleared so the starting point is used only once.
                    startProgress = 0;
                }
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
    }

    public static synchronized MediaHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MediaHelper();
        }
        return instance;
    }

    /**
     * 播放这个地址，从头开始
     */
    public void setPath(String url) {
        setPathAndSeek(url, 0);
    }

    /**
     * 播放这个地址，从 progress（0-100）处开始
     */
    public void setPathAndSeek(String url, int progress) {
        // prepared is cleared before reset so that timer reads stop touching the player while it
        // changes state.
        prepared = false;
        playWhenReady = true;
        startProgress = progress;
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            // Preparation is asynchronous. If setDataSource throws, prepared stays false and
            // nothing plays.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return prepared && mMediaPlayer.isPlaying();
    }

    public void start() {
        playWhenReady = true;
        if (prepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        playWhenReady = false;
        // The player is only paused while prepared and playing, so pausing an idle or preparing
        // player is skipped.
        if (prepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * 跳到 progress（0-100）并继续播放
     */
    public void seekTo(int progress) {
        if (prepared) {
            // For a 200000 ms track, progress 50 seeks to 100000 ms.
            mMediaPlayer.seekTo(mMediaPlayer.getDuration() * progress / 100);
        }
        // start also sets playWhenReady. Before preparation the position stays the same, but
        // playback still begins once the audio is ready.
        start();
    }

    /**
     * 播放进度 0-100，没准备好时为 0
     */
    public int getProgress() {
        if (!prepared) {
            return 0;
        }
        int duration = mMediaPlayer.getDuration();
        if (duration <= 0) {
            return 0;
        }
        // The 100L turns the product into a long. At 45000 ms of 60000 ms the result is 75.
        return (int) (mMediaPlayer.getCurrentPosition() * 100L / duration);
    }

    /**
     * 当前时间 mm:ss，没准备好时为 ""
     */
    public String getCurrentTime() {
        if (!prepared) {
            return "";
        }
        return formatTime(mMediaPlayer.getCurrentPosition());
    }

    /**
     * 总时长 mm:ss，没准备好时为 ""
     */
    public String getDuration() {
        if (!prepared) {
            return "";
        }
        return formatTime(mMediaPlayer.getDuration());
    }

    /**
     * 总时长，毫秒
     */
    public long getDurationMs() {
        if (!prepared) {
            return 0;
        }
        return mMediaPlayer.getDuration();
    }

    static String formatTime(int ms) {
        // Negative times count as 0; 125000 ms is 125 s, printed "02:05".
        int second = Math.max(ms, 0) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", second / 60, second % 60);
    }
}
