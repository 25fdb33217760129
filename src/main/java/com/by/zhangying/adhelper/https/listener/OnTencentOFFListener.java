package com.by.zhangying.adhelper.https.listener;

/**
 * Answer of {@link com.by.zhangying.adhelper.https.ADRequestManager#requestTencentOFF}: the
 * Tencent ad switch, delivered on the main thread.
 */
public interface OnTencentOFFListener {

    /**
     * code is the "data" value of the answer, the switch itself.
     */
    void onTencentOffSuccess(int code);

    /**
     * code is the HTTP status, the service code, or -1.
     */
    void onTencentOffFail(int code, String msg);
}
