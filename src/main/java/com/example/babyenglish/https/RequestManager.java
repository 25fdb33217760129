/*
 * Funnels every content call through one private request method. Each public method builds a path
 * under "api/", URL-encodes any string values, picks the bean class, and passes the listener's
 * success and fail methods as references. request does the HTTP work on a new thread and reads the
 * JSON envelope. It then posts either the Gson bean or a code and message to the main looper, so
 * listeners run on the main thread. getInstance creates the shared instance on first use without a
 * lock.
 */
package com.example.babyenglish.https;

import android.os.Handler;
import android.os.Looper;

import com.example.babyenglish.R;
import com.example.babyenglish.application.App;
import com.example.babyenglish.entity.DisEnglish;
import com.example.babyenglish.entity.EnglishList;
import com.example.babyenglish.entity.ErgeEnglishList;
import com.example.babyenglish.entity.Fankui;
import com.example.babyenglish.entity.WordList;
import com.example.babyenglish.listener.OnDisEnglishListener;
import com.example.babyenglish.listener.OnEnglishListener;
import com.example.babyenglish.listener.OnErGeEnglishListener;
import com.example.babyenglish.listener.OnFankui;
import com.example.babyenglish.listener.OnWordlishListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 内容服务器的网络请求。每个请求在子线程里执行，Gson 解析后回到主线程；
 * 服务器地址取自资源 R.string.content_server_url。网络出错、HTTP 状态不是 200
 * 或返回的 code 不是 200 时回调 onEnglishFail。
 */
public class RequestManager {

    private static RequestManager instance;
    /**
     * One Gson instance serves every worker thread; Gson itself keeps no per-call state.
     */
    private Gson gson = new Gson();

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * 发现页：每日一句和动画
     */
    public void requestDisEnglishList(OnDisEnglishListener listener) {
        request("discover", null, DisEnglish.class, listener::onEnglishSuccess, listener::onEnglishFail);
    }

    /**
     * 资源列表，type 4 绘本，3 课本，5 动画
     */
    public void requestEnglishList(int page, int type, OnEnglishListener listener) {
        // The path carries the query directly; page 2 and type 4 give "resources?page=2&type=4".
        request("resources?page=" + page + "&type=" + type, null, EnglishList.class,
                listener::onEnglishSuccess, listener::onEnglishFail);
    }

    /**
     * 儿歌列表
     */
    public void requestErGeList(int page, int cid, int type, OnErGeEnglishListener listener) {
        request("songs?page=" + page + "&cid=" + cid + "&type=" + type, null, ErgeEnglishList.class,
                listener::onEnglishSuccess, listener::onEnglishFail);
    }

    /**
     * 一个主题的单词
     */
    public void requestWordList(String rid, OnWordlishListener listener) {
        // rid is encoded so that characters such as spaces or "&" cannot break the query; "a b"
        // becomes "a+b".
        request("words?rid=" + encode(rid), null, WordList.class, listener::onEnglishSuccess, listener::onEnglishFail);
    }

    /**
     * type 0：绘本的页或动画的剧集；type 3：课本的音频
     */
    public void requestVideoList(String rid, int type, OnWordlishListener listener) {
        request("items?rid=" + encode(rid) + "&type=" + type, null, WordList.class,
                listener::onEnglishSuccess, listener::onEnglishFail);
    }

    /**
     * 提交意见反馈（POST 表单）
     */
    public void requestFeedback(String appName, String content, OnFankui listener) {
        // Each form value is encoded on its own. The non-null form makes request send a POST with
        // this body.
        request("feedback", "appName=" + encode(appName) + "&content=" + encode(content), Fankui.class,
                listener::onEnglishSuccess, listener::onEnglishFail);
    }

    /**
     * GET when form is null, otherwise POST of the form; the answer is {"code":..,"msg":..,"data":..}.
     */
    private <T> void request(String path, String form, Class<T> clazz, Success<T> success, Fail fail) {
        // "api/" is appended straight after the configured base, so the base must end with "/"; a
        // base ending in "/" plus "discover" gives ".../api/discover".
        String address = App.getInstance().getString(R.string.content_server_url) + "api/" + path;
        // The handler is bound to the main looper here, so both outcomes reach the listener on the
        // main thread whatever thread called.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // code and msg first take the HTTP status, then the envelope's values, or -1 and
                // the exception text if anything throws.
                int code;
                String msg;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    // Both limits are 10 seconds in milliseconds; a slow server ends in a timeout
                    // exception, reported as code -1.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (form != null) {
                        connection.setRequestMethod("POST");
                        // setDoOutput must come before getOutputStream, and only POST requests
                        // write a body.
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream os = connection.getOutputStream();
                        os.write(form.getBytes(StandardCharsets.UTF_8));
                        os.close();
                    }
                    // getResponseCode sends the request, so for a GET the connection is made here.
                    code = connection.getResponseCode();
                    msg = connection.getResponseMessage();
                    // Any HTTP status but 200 skips parsing; the failure then reports the HTTP
                    // status and its reason phrase.
                    if (code == HttpURLConnection.HTTP_OK) {
                        Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
                        // The body must be a JSON object; anything else throws and is reported as
                        // -1.
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        reader.close();
                        // A missing "code" or "msg" field makes these calls throw, which also
                        // lands in the -1 path.
                        code = json.get("code").getAsInt();
                        msg = json.get("msg").getAsString();
                        // Only an envelope code of 200 counts as success; {"code":500,"msg":"x"}
                        // ends as onFail(500, "x").
                        if (code == 200) {
                            // The whole envelope, not only "data", is mapped onto clazz, so each
                            // bean class carries code, msg and data fields itself.
                            T bean = gson.fromJson(json, clazz);
                            connection.disconnect();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    success.onSuccess(bean);
                                }
                            });
                            // Returning here skips the fail post, so each request delivers exactly
                            // one callback.
                            return;
                        }
                    }
                    // Reached when the HTTP status or the envelope code is not 200.
                    connection.disconnect();
                } catch (Exception e) {
                    // -1 separates network and parse errors from HTTP and server codes.
                    code = -1;
                    msg = e.toString();
                }
                // Effectively final copies are needed because the anonymous Runnable cannot read
                // the reassigned locals.
                int failCode = code;
                String failMsg = msg;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        fail.onFail(failCode, failMsg);
                    }
                });
            }
        }).start();
    }

    /**
     * UTF-8 is always supported by the JVM, so the checked exception is only rethrown unchecked.
     */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Success and Fail let one request method accept method references from any of the listener
     * interfaces.
     */
    private interface Success<T> {
        void onSuccess(T bean);
    }

    private interface Fail {
        void onFail(int code, String msg);
    }
}
