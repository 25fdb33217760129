package com.by.zhangying.adhelper.https.listener;

/**
 * Answer of {@link com.by.zhangying.adhelper.https.ADRequestManager#requestOFF}: the Pangolin ad
 * switch, delivered on the main thread.
 */
public interface OnOFFListener {

    /**
     * code is the "data" value of the answer, the switch itself.
     */
    void onOffSuccess(int code);

    /**
     * code is the HTTP status, the service code, or -1.
     */
    void onOffFail(int code, String msg);
}
