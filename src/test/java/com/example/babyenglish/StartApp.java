package com.example.babyenglish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.example.babyenglish.activity.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of a start (README: the start command): runs the app in Robolectric against
 * the stand-in content server, launches LauncherActivity, prints what each screen shows, taps
 * the buttons named by -Dtaps (view id names, comma separated, e.g.
 * tv_dialog_agree,vp_page:2,tv_page_start) and starts each activity that the app asks for.
 */
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        show(activity);
        // Each entry is "id" for a click or "id:n" to move a ViewPager to page n. Empty entries
        // come from an unset property or doubled commas.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            // A tap goes to the dialog on top while one shows, otherwise to the activity's window.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                    : activity.getWindow().getDecorView();
            String[] parts = tap.split(":");
            // The id name is resolved in the app's own package, so only ids of this app can be
            // tapped.
            View view = root.findViewById(activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName()));
            System.out.println("[tap] " + tap);
            if (parts.length > 1) {
                ((androidx.viewpager.widget.ViewPager) view).setCurrentItem(Integer.parseInt(parts[1]));
            } else {
                view.performClick();
            }
            settle();
            // Only the next started activity per tap is taken up. It replaces the current one,
            // which is left as it is.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
            }
            show(activity);
        }
    }

    /** Runs the main looper for two seconds, so that answers of the server arrive. */
    private static void settle() throws InterruptedException {
        // 100 rounds of idling with a 20 ms sleep give about 2 s of real time, in which background
        // threads deliver answers that the next idle runs.
        for (int i = 0; i < 100; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /** Waits for the screen's content, then prints its texts and any dialog on top. */
    private static void show(Activity activity) throws InterruptedException {
        settle();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog: " + texts(dialog.getWindow().getDecorView()));
        }
    }
}
