/*
 * Robolectric tests of VideoActivity. openFromDiscover fetches the Discover answer through
 * RequestManager, passes its first animation as the "video" extra, and waits until episode 1 plays
 * and the episode grid has cells. The helpers all read the shared video field: player reaches the
 * surface view's MediaPlayer, and tap clicks a grid cell. Results are checked through the "select"
 * preference, the "video" unlock flags, DbUtil history and collect rows, shown dialogs and toasts,
 * and completion callbacks fired through the player shadow.
 */
package com.example.babyenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.babyenglish.activity.VideoActivity;
import com.example.babyenglish.application.App;
import com.example.babyenglish.entity.DisEnglish;
import com.example.babyenglish.entity.LishiInfo;
import com.example.babyenglish.https.RequestManager;
import com.example.babyenglish.listener.OnDisEnglishListener;
import com.example.babyenglish.util.DbUtil;
import com.example.babyenglish.view.VideoSurfaceView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class VideoTest extends AppTestSupport {

    /**
     * Every test must assign this before any helper runs, because each helper dereferences it.
     */
    private VideoActivity video;

    private static Intent intent(int type) {
        return new Intent(App.getInstance(), VideoActivity.class).putExtra("type", type);
    }

    /** Opens Happy Bus episode 1 with the animation the Discover answer carries. */
    private void openFromDiscover() {
        // A one-element array lets the anonymous listener hand the episode back. A failed request
        // leaves it null, so the wait never completes.
        DisEnglish.DataDTO.AnimationDTO[] got = new DisEnglish.DataDTO.AnimationDTO[1];
        RequestManager.getInstance().requestDisEnglishList(new OnDisEnglishListener() {
            public void onEnglishSuccess(DisEnglish answer) {
                got[0] = answer.getData().getAnimation().get(0);
            }

            public void onEnglishFail(int code, String msg) {
            }
        });
        waitFor(() -> got[0] != null);
        video = start(VideoActivity.class, intent(1).putExtra("video", got[0]));
        waitUntilPlaying("Happy Bus1");
        waitFor(() -> grid().getChildCount() > 0);
    }

    private MediaPlayer player() {
        // Reads the surface view's public mediaPlayer field so that tests can check isPlaying and
        // fire its completion listener.
        return ((VideoSurfaceView) video.findViewById(R.id.sur_video)).mediaPlayer;
    }

    private void waitUntilPlaying(String shown) {
        // contentEquals compares against the CharSequence from getText. The episode name and the
        // playing state must both hold at once.
        waitFor(() -> shown.contentEquals(((TextView) video.findViewById(R.id.tv_video_name)).getText())
                && player().isPlaying());
    }

    private RecyclerView grid() {
        return video.findViewById(R.id.re_video_select);
    }

    private void tap(int position) {
        // Positions start at 0, so tap(2) is episode 3 and tap(6) is episode 7.
        grid().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_video_select_num).performClick();
        idle();
    }

    private void confirm() {
        latestDialog().findViewById(R.id.im_yes).performClick();
        // Runs 600 ms of looper time so the delayed work started by the confirmation can fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static int select() {
        // "select" holds the 1-based episode number, so tap(2) leads to 3.
        return App.getSharedPreferences().getInt("select", 0);
    }

    private static LishiInfo row(String name) {
        for (LishiInfo row : DbUtil.getInstance(App.getInstance()).searchAll()) {
            if (row.getName().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no history row " + name);
    }

    @Test
    public void episodePlaysWithGridHistoryFullScreenAndCollect() {
        openFromDiscover();
        // Opening an episode writes a history row of type "2".
        assertEquals("2", row("Happy Bus1").getType());
        // The grid shows eight cells labelled 1 to 8, each text followed by "|".
        assertEquals("1|2|3|4|5|6|7|8|", texts(grid()));
        tap(2);
        waitUntilPlaying("Happy Bus3");
        assertEquals(3, select());
        assertTrue(row("Happy Bus3").getUrl().endsWith("ep3.mp4"));

        // Full screen forces landscape and hides the episode selection panel.
        video.findViewById(R.id.im_video_fangda).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        assertEquals(View.GONE, video.findViewById(R.id.rl_video_select).getVisibility());
        video.findViewById(R.id.im_video_coll).performClick();
        confirm();
        assertEquals("1", DbUtil.getInstance(video).searchIsCollByName("Happy Bus3"));
    }

    @Test
    public void laterEpisodesUnlockOnceAndCompletionPlaysNext() {
        openFromDiscover();
        // Episode 7 is locked, so tapping it shows a prompt and does not play. Confirming stores
        // the unlock under its name in the "video" preferences.
        tap(6);
        assertFalse(player().isPlaying());
        confirm();
        waitUntilPlaying("Happy Bus7");
        assertEquals(7, select());
        assertTrue(video.getSharedPreferences("video", 0).getBoolean("Happy Bus7", false));
        // From here, moving between the now-unlocked 6 and 7 must not add any dialog.
        int asked = ShadowDialog.getShownDialogs().size();
        tap(5);
        waitUntilPlaying("Happy Bus6");
        tap(6);
        waitUntilPlaying("Happy Bus7");
        tap(5);
        waitUntilPlaying("Happy Bus6");
        // completion: episode 7 is unlocked, so it plays at once
        shadowOf(player()).invokeCompletionListener();
        waitUntilPlaying("Happy Bus7");
        assertEquals(7, select());
        assertEquals(asked, ShadowDialog.getShownDialogs().size());
        // episode 8 is still locked: asked first
        shadowOf(player()).invokeCompletionListener();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > asked);
        confirm();
        waitUntilPlaying("Happy Bus8");
        assertEquals(8, select());
        // Completion of the last episode, 8, only shows a toast.
        shadowOf(player()).invokeCompletionListener();
        waitFor(() -> "已经是最后一集了".equals(ShadowToast.getTextOfLatestToast()));
    }

    // A locked episode that is tapped but not unlocked leaves the playing one current.
    @Test
    public void cancelledUnlockKeepsThePlayingEpisode() {
        openFromDiscover();
        tap(6);
        // Cancelling keeps episode 1 current, so the collect goes to Happy Bus1.
        latestDialog().findViewById(R.id.im_no).performClick();
        video.findViewById(R.id.im_video_coll).performClick();
        confirm();
        assertEquals("1", DbUtil.getInstance(video).searchIsCollByName("Happy Bus1"));
        assertEquals("0", DbUtil.getInstance(video).searchIsCollByName("Happy Bus7"));
    }

    @Test
    public void reopenByNameAndEpisodeNumber() {
        // Type 3 opens by the history name that ends in the episode number. The two-digit "Ocean
        // Pals10" gives select 10 and the ep10.mp4 URL.
        video = start(VideoActivity.class, intent(3).putExtra("name", "Happy Bus3"));
        waitUntilPlaying("Happy Bus3");
        assertEquals(3, select());
        video = start(VideoActivity.class, intent(3).putExtra("name", "Ocean Pals10"));
        waitUntilPlaying("Ocean Pals10");
        assertTrue(row("Ocean Pals10").getUrl().endsWith("ep10.mp4"));
        assertEquals(10, select());
    }
}
