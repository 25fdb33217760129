/*
 * Exercises the ad helper library and other library widgets inside a bare FragmentActivity built
 * before each test. The screen-ad tests tell which provider showed by counting the log lines each
 * one writes, and read the shared SCREEN value that rotates between providers. The VIP
 * interstitial tests advance the main looper clock to check the close countdown. The tab, search
 * bar and permission dialog tests check how those views wire their pages and callbacks.
 */
package com.example.babyenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.by.zhangying.adhelper.ADHelper;
import com.by.zhangying.adhelper.helper.ScreenHelper;
import com.by.zhangying.adhelper.helper.ScreenVIPHelper;
import com.by.zhangying.adhelper.util.AD;
import com.by.zhangying.adhelper.view.TaokeTab;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.example.babyenglish.dialog.RequestPesmissionDialog;
import com.example.babyenglish.fragment.page.PageFragment1;
import com.example.babyenglish.fragment.page.PageFragment2;
import com.example.babyenglish.fragment.page.PageFragment3;
import com.example.babyenglish.util.Constants;
import com.zx.taokesdk.TKFragment;
import com.zx.taokesdk.core.util.DeviceScreenData;
import com.zx.taokesdk.core.util.widget.HomeSearchBarView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

public class LibraryTest extends AppTestSupport {

    /**
     * A fresh host built by host() before each test, used by helpers that need an activity.
     */
    private FragmentActivity activity;

    @Before
    public void host() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static long logs(String tag, String start) {
        // Counts logged messages under tag that start with start; callers compare counts before
        // and after a call because the log keeps earlier entries.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(start)).count();
    }

    /** One showScreenAD: P (Pangolin loaded), T (Tencent opened) or nothing, then the rotation value. */
    private String turns(int order, int count) {
        // Sets the show order and resets the rotation value to 0 before the calls.
        AD.AD_SHOW_ORDER = order;
        AD.setShareValue("SCREEN", 0);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            long p = logs("screen:", "onNativeExpressAdLoad");
            long t = logs("ScreenHelper", "tencent onADOpened");
            ScreenHelper.create(activity).showScreenAD(activity, 300, 450);
            idle();
            // Each turn appends P if a load line was added, T if an open line was added, then the
            // rotation value, e.g. order 1 gives P2, then T1, then P2.
            out.append(logs("screen:", "onNativeExpressAdLoad") > p ? "P" : "")
                    .append(logs("ScreenHelper", "tencent onADOpened") > t ? "T" : "")
                    .append(AD.getShareValue("SCREEN")).append(' ');
        }
        // trim drops the space after the last turn.
        return out.toString().trim();
    }

    @Test
    public void screenAdFollowsShowOrderAndSwitches() {
        ADHelper.init(activity, true, true, 1, Constants.getID());
        assertEquals("P2 T1 P2", turns(1, 3));
        assertEquals("T1 P2 T1", turns(2, 3));
        // Order 5 starts at 3 and counts down 3, 2, 1, with the P provider on 3 and 2 and the T
        // provider on 1, then wraps back to 3.
        assertEquals("P3 P2 T1 P3", turns(5, 4));
        // Orders 3 and 4 use only one provider each and leave the value at 0.
        assertEquals("P0 P0", turns(3, 2));
        assertEquals("T0 T0", turns(4, 2));
        // a switch off: that turn shows nothing, the rotation still moves on
        AD.AD_JRTT_OFF = false;
        assertEquals("2 T1 2", turns(1, 3));
        AD.AD_JRTT_OFF = true;
        AD.AD_Tencent_OFF = false;
        assertEquals("1 P2", turns(2, 2));
        // Order 6 with the T switch off shows nothing and keeps 0.
        assertEquals("0", turns(6, 1));
    }

    @Test
    public void vipInterstitialClosesOnlyAfterCountDown() {
        ADHelper.init(activity, true, true, 1, Constants.getID());
        // The counter sits in an array so the callback lambda can change it.
        int[] vip = {0};
        ScreenVIPHelper.create(activity).showScreenAD(activity, 300, 450, () -> vip[0]++);
        idle();
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(com.by.zhangying.adhelper.R.id.native_insert_ad_root) != null);
        dialog.findViewById(com.by.zhangying.adhelper.R.id.tv_vip).performClick();
        assertEquals(1, vip[0]);
        TextView close = dialog.findViewById(com.by.zhangying.adhelper.R.id.tv_close);
        assertEquals("6 秒", close.getText().toString());
        // Six seconds of looper time are not enough to end the countdown, so the close click must
        // leave the dialog up; two more seconds change the label to its closed text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        close.performClick();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void vipInterstitialFromTemplateOrWithoutImages() {
        ADHelper.init(activity, true, true, 1, Constants.getID());
        try {
            // the first ad is template-rendered: it shows itself, no custom views are registered
            TTNativeAd.templateRendered = true;
            ScreenVIPHelper.create(activity).showScreenAD(activity, 300, 450, () -> { });
            idle();
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());
            // a custom ad without images still shows its dialog with the description
            TTNativeAd.templateRendered = false;
            TTNativeAd.noImages = true;
            ScreenVIPHelper.create(activity).showScreenAD(activity, 300, 450, () -> { });
            idle();
            assertTrue(latestDialog().isShowing());
            assertEquals("广告", ((TextView) latestDialog().findViewById(com.by.zhangying.adhelper.R.id.ad_description)).getText().toString());
        } finally {
            // The static switches are reset even on failure so other tests get regular ads.
            TTNativeAd.templateRendered = false;
            TTNativeAd.noImages = false;
        }
    }

    private TaokeTab tabs(boolean shopping, ViewPager pager) {
        // AD_TK_OFF true inserts the shopping tab; false leaves the three pages as they are.
        AD.AD_TK_OFF = shopping;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        // The pager needs an id for the fragment pager adapter to place its pages.
        pager.setId(View.generateViewId());
        TaokeTab tab = new TaokeTab(host);
        LinearLayout root = new LinearLayout(host);
        root.addView(tab);
        root.addView(pager);
        host.setContentView(root);
        // LinkedHashMap keeps insertion order, which the tab order follows; the values are icon
        // resources.
        Map<Fragment, Integer> pages = new LinkedHashMap<>();
        pages.put(new PageFragment1(), android.R.drawable.star_on);
        pages.put(new PageFragment2(), android.R.drawable.star_off);
        pages.put(new PageFragment3(), android.R.drawable.btn_plus);
        tab.init(host, pages, pager);
        idle();
        return tab;
    }

    @Test
    public void taokeTabBindsPagesAndInsertsShopping() {
        ViewPager plain = new ViewPager(activity);
        assertEquals(3, tabs(false, plain).getTabCount());
        assertEquals(3, plain.getAdapter().getCount());

        ViewPager pager = new ViewPager(activity);
        TaokeTab tab = tabs(true, pager);
        assertEquals(4, tab.getTabCount());
        assertEquals(0, pager.getCurrentItem());
        Object[] kinds = new Object[4];
        // With shopping on, TKFragment takes index 2 and PageFragment3 moves to index 3.
        for (int i = 0; i < 4; i++) {
            kinds[i] = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass();
        }
        assertEquals(PageFragment2.class, kinds[1]);
        assertEquals(TKFragment.class, kinds[2]);
        assertEquals(PageFragment3.class, kinds[3]);
        tab.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void searchBarForwardsClicksAndReportsHeight() {
        HomeSearchBarView bar = new HomeSearchBarView(activity);
        int[] clicks = {0};
        bar.setOnClickListener(v -> clicks[0]++);
        // Two clicks, one on the child tagged 2 and one on the bar, must reach the listener once
        // in total.
        bar.findViewWithTag(2).performClick();
        bar.performClick();
        assertEquals(1, clicks[0]);
        DeviceScreenData data = DeviceScreenData.getInstance();
        // The height adds the status bar, the icon size times 0.6, 12, and the status bar times
        // 1.2, each product truncated, e.g. statusbar 24 and icsize 100 give 24 + 60 + 12 + 28 =
        // 124.
        assertEquals(data.statusbar + (int) (data.icsize * 0.6) + 12 + (int) (data.statusbar * 1.2),
                bar.getSearchBarHeight());
    }

    @Test
    public void permissionDialogReportsChoiceThenDismisses() {
        StringBuilder calls = new StringBuilder();
        RequestPesmissionDialog dialog = new RequestPesmissionDialog(activity, new RequestPesmissionDialog.OnDialogDismissListener() {
            @Override
            public void disagree() {
                calls.append("disagree ");
            }

            @Override
            public void agree() {
                calls.append("agree ");
            }
        });
        // The same dialog is shown twice; each button must report its choice and dismiss it, so
        // calls lists them in click order.
        dialog.show();
        dialog.findViewById(R.id.tv_dialog_agree).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.tv_dialog_disagree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("agree disagree ", calls.toString());
    }
}
