/*
 * Checks the launch flow: the first start shows a consent dialog whose links open the policy
 * screen and whose agree button fetches the ad switches and opens the guide. Later starts go
 * straight to MainActivity and finish the launcher. The flag stored under IS_FIRST_START selects
 * the route, and the static switches in Constants and AD are seeded beforehand so a change after
 * launch proves the server was asked.
 */
package com.example.babyenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.by.zhangying.adhelper.util.AD;
import com.example.babyenglish.activity.LauncherActivity;
import com.example.babyenglish.activity.MyGuanyuActivity;
import com.example.babyenglish.activity.MyYinSiYongHu;
import com.example.babyenglish.activity.PageActivity;
import com.example.babyenglish.util.Constants;
import com.example.babyenglish.util.SharedPreUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

public class LaunchTest extends AppTestSupport {

    private static Intent awaitStart(Activity activity) {
        // The launcher starts its next screen only after a network call, so this polls until an
        // intent is recorded, then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return nextIntent(activity);
    }

    private static void assertPolicy(Intent intent, String title) {
        assertEquals(MyYinSiYongHu.class.getName(), intent.getComponent().getClassName());
        // The policy screen picks its text from the yinsititle extra.
        assertEquals(title, intent.getStringExtra("yinsititle"));
    }

    @Test
    public void firstStartAgreeAsksBothSwitchesAndOpensGuide() {
        Activity launcher = start(LauncherActivity.class, null);
        Dialog dialog = latestDialog();
        dialog.findViewById(R.id.tv_yinsi).performClick();
        assertPolicy(nextIntent(launcher), "隐私政策");
        dialog.findViewById(R.id.tv_yonghu).performClick();
        assertPolicy(nextIntent(launcher), "用户协议");
        // the server answers 0 for both switches: both flags turning false shows both were asked
        Constants.AD_JRTT_OFF = true;
        Constants.AD_Tencent_OFF = true;
        dialog.findViewById(R.id.tv_dialog_agree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(PageActivity.class.getName(), awaitStart(launcher).getComponent().getClassName());
        // Both flags were set true before the click, so false here means each switch was fetched
        // and applied.
        assertFalse(Constants.AD_JRTT_OFF || Constants.AD_Tencent_OFF);
        assertTrue(SharedPreUtils.getInstance().getBoolean(Constants.IS_FIRST_START, false));
    }

    @Test
    public void laterStartInitsAdsThenOpensMain() {
        // Marks the first start as done so the launcher skips the consent dialog.
        SharedPreUtils.getInstance().putBoolean(Constants.IS_FIRST_START, true);
        Constants.AD_JRTT_OFF = true;
        Constants.AD_Tencent_OFF = true;
        AD.AD_JRTT_OFF = true;
        // Seeds values that the launch must overwrite; the switches and show order are checked
        // after MainActivity starts.
        AD.AD_SHOW_ORDER = -1;
        Activity launcher = start(LauncherActivity.class, null);
        assertEquals(MainActivity.class.getName(), awaitStart(launcher).getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // ADHelper.init took the switches the server gave (both off: no splash)
        assertFalse(AD.AD_JRTT_OFF || AD.AD_Tencent_OFF);
        assertEquals(BuildConfig.AD_SHOW_ORDER, AD.AD_SHOW_ORDER);
    }

    @Test
    public void serverDownStillRoutesOn() {
        // Without the server the switches stay as seeded, and both routes must still reach their
        // next screen.
        stopServer();
        Constants.AD_JRTT_OFF = false;
        Constants.AD_Tencent_OFF = false;
        Activity launcher = start(LauncherActivity.class, null);
        latestDialog().findViewById(R.id.tv_dialog_agree).performClick();
        assertEquals(PageActivity.class.getName(), awaitStart(launcher).getComponent().getClassName());

        launcher = start(LauncherActivity.class, null);
        assertEquals(MainActivity.class.getName(), awaitStart(launcher).getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void disagreeEndsTheProcess() {
        start(LauncherActivity.class, null);
        Dialog dialog = latestDialog();
        SecurityManager old = System.getSecurityManager();
        // Allows every permission so restoring the old manager is not blocked, but throws from
        // checkExit, turning System.exit into an exception that carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.tv_dialog_disagree).performClick();
            // Reached only if the disagree click returned without calling System.exit.
            throw new AssertionError("no System.exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restores the previous manager so later tests are not affected.
            System.setSecurityManager(old);
        }
    }

    @Test
    public void policyScreenShowsTextByTitle() {
        String privacy = policy("隐私政策");
        // Each title must show its own text and not the other's, checked with one phrase from
        // each.
        assertTrue(privacy.contains("我们收集的信息"));
        assertFalse(privacy.contains("服务内容"));
        String agreement = policy("用户协议");
        assertTrue(agreement.contains("服务内容"));
        assertFalse(agreement.contains("我们收集的信息"));
    }

    private static String policy(String title) {
        Activity screen = start(MyYinSiYongHu.class, new Intent().putExtra("yinsititle", title));
        assertEquals(title, ((TextView) screen.findViewById(R.id.tv_yinsi_title)).getText().toString());
        return ((TextView) screen.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void guideHasThreePagesAndLastEntersMain() {
        Activity guide = start(PageActivity.class, null);
        ViewPager pager = guide.findViewById(R.id.vp_page);
        assertEquals(3, pager.getAdapter().getCount());
        // The start button is used on the last of the three pages.
        pager.setCurrentItem(2);
        idle();
        guide.findViewById(R.id.tv_page_start).performClick();
        assertEquals(MainActivity.class.getName(), nextIntent(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndOpensPolicies() {
        Activity about = start(MyGuanyuActivity.class, null);
        assertEquals("V1.5", ((TextView) about.findViewById(R.id.tv_guanyu_banben)).getText().toString());
        about.findViewById(R.id.rl_guayu_banben).performClick();
        // The version label and the version toast must agree.
        assertEquals("当前版本为:V1.5", ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.rl_guayu_yinsi).performClick();
        assertPolicy(nextIntent(about), "隐私政策");
        about.findViewById(R.id.rl_guayu_yonghu).performClick();
        assertPolicy(nextIntent(about), "用户协议");
    }
}
