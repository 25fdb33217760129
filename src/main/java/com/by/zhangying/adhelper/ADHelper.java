package com.by.zhangying.adhelper;

import android.app.Activity;

import com.by.zhangying.adhelper.helper.CoopenHelper;
import com.by.zhangying.adhelper.util.AD;

import java.util.Map;

/**
 * Entry of the ad helper: init keeps the switches, the show order and the ad ids (keyed by the
 * BuildConfig names, e.g. "JRTT_SCREEN_ID", "TencentAppId", "TK_ID") in {@link AD};
 * createPageFactory gives the splash (开屏) ad.
 */
public class ADHelper {

    /**
     * 开屏广告结束(关闭、跳过或失败)时回调
     */
    public interface OnCoopenListener {
        void onClose();
    }

    /**
     * 初始化
     *
     * @param jrttOff    穿山甲开关, true 为显示
     * @param tencentOff 腾讯开关, true 为显示
     * @param showOrder  全屏广告的显示顺序 1-5
     * @param ids        广告id, 键为BuildConfig中的常量名
     */
    public static void init(Activity activity, boolean jrttOff, boolean tencentOff, int showOrder, Map<String, String> ids) {
        // Keeps the application context rather than the activity, so the static AD fields hold
        // nothing tied to this activity's lifetime.
        AD.context = activity.getApplicationContext();
        AD.AD_JRTT_OFF = jrttOff;
        AD.AD_Tencent_OFF = tencentOff;
        AD.AD_SHOW_ORDER = showOrder;
        // A name missing from ids leaves its id null, and each init call overwrites every id,
        // including any set before.
        AD.JRTT_SCREEN_ID = ids.get("JRTT_SCREEN_ID");
        AD.JRTT_COOPEN_ID = ids.get("JRTT_COOPEN_ID");
        AD.TENCENT_APP_ID = ids.get("TencentAppId");
        AD.Tencent_SCREEN_ID = ids.get("Tencent_SCREEN_ID");
        AD.Tencent_COOPEN_ID = ids.get("Tencent_COOPEN_ID");
        AD.AD_TK_ID = ids.get("TK_ID");
    }

    public static CoopenHelper createPageFactory(Activity activity) {
        return new CoopenHelper(activity);
    }
}
