/*
 * Each request casts the activity to its listener interface and builds the URL on the calling
 * thread. It then starts a new thread that runs requestSwitch and posts the outcome through one
 * main-looper Handler. requestSwitch turns each failure into a SwitchException, so the worker has
 * two outcomes: a success post with the data value, or a fail post with a code and a message. One
 * instance is created lazily and shared by all callers.
 */
package com.by.zhangying.adhelper.https;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.by.zhangying.adhelper.R;
import com.by.zhangying.adhelper.https.listener.OnOFFListener;
import com.by.zhangying.adhelper.https.listener.OnTencentOFFListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the ad service for the switch of one ad network. The request runs on a worker thread and
 * the answer goes to the calling activity, which implements the listener, on the main thread.
 * The service answers {"code":200,"msg":"ok","data":switch}; an I/O error, an HTTP status other
 * than 200 or a code other than 200 ends in the Fail method.
 */
public class ADRequestManager {

    /**
     * Created by getInstance; the second null check inside the lock stops a thread that also saw
     * null from making another instance.
     */
    private static ADRequestManager instance;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever worker posted
     * them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static ADRequestManager getInstance() {
        if (instance == null) {
            synchronized (ADRequestManager.class) {
                if (instance == null) {
                    instance = new ADRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * 请求穿山甲广告开关, 结果回调到实现了OnOFFListener的activity
     */
    public void requestOFF(Activity activity, String agentCode) {
        // The cast throws ClassCastException at once, on the calling thread, if the activity does
        // not implement OnOFFListener.
        OnOFFListener listener = (OnOFFListener) activity;
        String url = getSwitchUrl(activity, "jrtt", agentCode);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // For example the answer {"code":200,"msg":"ok","data":1} gives data 1 and
                    // calls onOffSuccess(1).
                    int data = requestSwitch(url);
                    mHandler.post(() -> listener.onOffSuccess(data));
                } catch (SwitchException e) {
                    // e.code is the HTTP status, the service's code, or -1 for an I/O or parse
                    // error.
                    mHandler.post(() -> listener.onOffFail(e.code, e.getMessage()));
                }
            }
        }).start();
    }

    /**
     * 请求腾讯广告开关, 结果回调到实现了OnTencentOFFListener的activity
     */
    public void requestTencentOFF(Activity activity, String agentCode) {
        OnTencentOFFListener listener = (OnTencentOFFListener) activity;
        String url = getSwitchUrl(activity, "tencent", agentCode);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int data = requestSwitch(url);
                    mHandler.post(() -> listener.onTencentOffSuccess(data));
                } catch (SwitchException e) {
                    mHandler.post(() -> listener.onTencentOffFail(e.code, e.getMessage()));
                }
            }
        }).start();
    }

    /**
     * ad_server_url must end with "/" because "ad/switch" is appended directly; agentCode is
     * form-encoded, so "a b" becomes "a+b". UTF-8 is always supported, so the catch is not
     * expected to run.
     */
    private String getSwitchUrl(Activity activity, String channel, String agentCode) {
        try {
            return activity.getString(R.string.ad_server_url) + "ad/switch?channel=" + channel
                    + "&agentCode=" + URLEncoder.encode(agentCode, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs on the worker thread and returns the "data" value of a successful answer.
     */
    private int requestSwitch(String url) throws SwitchException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each give up after 5 seconds; a timeout surfaces as an exception
            // mapped to code -1 below.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int status = connection.getResponseCode();
            // Any status but 200, even another 2xx, is a failure carrying that status as its code.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new SwitchException(status, "HTTP " + status);
            }
            // The whole body is read before parsing; the last read may return fewer than 1024
            // bytes, so only len bytes are written each time.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // A missing or non-numeric "code" or "data" makes getInt throw JSONException, which
            // the generic catch turns into code -1.
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            int code = json.getInt("code");
            if (code != 200) {
                // For example {"code":500,"msg":"off"} fails with code 500 and message "off";
                // optString gives "" when msg is absent.
                throw new SwitchException(code, json.optString("msg"));
            }
            return json.getInt("data");
        } catch (SwitchException e) {
            throw e;
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null".
            throw new SwitchException(-1, String.valueOf(e.getMessage()));
        } finally {
            // Runs on every path, including the early status throw, so the connection is released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Carries a numeric code beside the message so the fail callbacks get both.
     */
    private static class SwitchException extends Exception {
        final int code;

        SwitchException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
