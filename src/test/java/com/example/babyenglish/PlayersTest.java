/*
 * Robolectric tests of the song player ErGeActivity and the textbook player TextBoxActivity. Each
 * test opens its screen through open, which records the controller so that close can tear the
 * activity down after the test. State is read from the MediaHelper singleton (playing and
 * progress), the "music" SharedPreferences, DbUtil history and collect rows, and the count of
 * GeneralDialog prompts. play moves the looper clock forward so that the unlock gates and the
 * saved progress can be reached without real waiting.
 */
package com.example.babyenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.babyenglish.activity.ErGeActivity;
import com.example.babyenglish.activity.TextBoxActivity;
import com.example.babyenglish.application.App;
import com.example.babyenglish.dialog.GeneralDialog;
import com.example.babyenglish.dialog.MyProgressDialog;
import com.example.babyenglish.entity.LishiInfo;
import com.example.babyenglish.util.DbUtil;
import com.example.babyenglish.view.MediaHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 11 (ErGeActivity, songs) and 12 (TextBoxActivity, textbook tracks). */
public class PlayersTest extends AppTestSupport {

    /**
     * Holds every controller opened in a test. songDownloadCollectHistoryAndMusicBar removes entry
     * 0 to destroy its activity early, so close does not destroy it twice.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> c : open) {
            c.pause().stop().destroy(); // stops the players' timers
        }
    }

    /**
     * extras are key/value pairs: even indexes are String keys, odd indexes are Integer or String
     * values. For example, ("type", 1, "url", u) gives putExtra("type", 1) and then
     * putExtra("url", u). Any other value type fails the String cast, and an odd count overruns
     * the array.
     */
    private <T extends Activity> T open(Class<T> cls, Object... extras) {
        Intent intent = new Intent(App.getInstance(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        open.add(c);
        // Every caller starts with the player already running. loadingDialogAndFailedSongList
        // therefore builds its activity directly, since nothing plays there.
        waitFor(this::playing);
        return c.get();
    }

    private boolean playing() {
        return MediaHelper.getInstance(null).isPlaying();
    }

    private static String name(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_music_name)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Moves playback on and lets the 100 ms timer tick a few times. */
    private static void play(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // The counter sits in an array so the lambda can change it. The condition first turns true
        // on its 51st evaluation, so waitFor goes round that many times and the 100 ms timer gets
        // its ticks.
        int[] n = {0};
        waitFor(() -> ++n[0] > 50);
    }

    private static long dialogs() {
        // Counts only GeneralDialog among all dialogs shown so far, so the loading dialog does not
        // inflate the number of unlock prompts.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GeneralDialog).count();
    }

    private static void confirm() {
        latestDialog().findViewById(R.id.im_yes).performClick();
        idle();
    }

    /**
     * Opens the bottom track list. The RecyclerView is measured and laid out by hand at 1000x2000
     * because findViewHolderForAdapterPosition finds no holder until a layout has run. The list
     * panel must close after the pick.
     */
    private static void pick(Activity a, int row) {
        click(a, R.id.im_music_bottom);
        RecyclerView list = a.findViewById(R.id.re_music_select);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rl_music_select_item).performClick();
        idle();
        assertFalse(a.findViewById(R.id.rl_music_select).isShown());
    }

    private static SharedPreferences music() {
        return App.getInstance().getSharedPreferences("music", Context.MODE_PRIVATE);
    }

    /**
     * Throws an AssertionError naming the missing row, so a failure reads clearly instead of
     * surfacing as a null pointer.
     */
    private static LishiInfo row(String name) {
        for (LishiInfo info : DbUtil.getInstance(App.getInstance()).searchAll()) {
            if (info.getName().equals(name)) return info;
        }
        throw new AssertionError("no row " + name);
    }

    private static String song(String slug) {
        return server.baseUrl() + "media/song/" + slug + ".mp3";
    }

    @Test
    public void songPlaysChosenTrackWithControls() {
        // "por" 50 must put playback back at progress 50 to 59.
        ErGeActivity a = open(ErGeActivity.class, "type", 1, "url", song("rainbow-colors"), "por", 50);
        assertEquals("Rainbow Colors", name(a));
        int progress = MediaHelper.getInstance(null).getProgress();
        assertTrue(progress >= 50 && progress < 60); // resumed at por
        click(a, R.id.im_music_play);
        assertFalse(playing());
        click(a, R.id.im_music_play);
        assertTrue(playing());
        // Trace of the track order: next from Rainbow Colors gives Stars at Night, and two
        // previous steps go through Rainbow Colors to Clap Your Hands.
        click(a, R.id.im_music_xiayishou);
        assertEquals("Stars at Night", name(a));
        click(a, R.id.im_music_shangyishou);
        click(a, R.id.im_music_shangyishou);
        assertEquals("Clap Your Hands", name(a));
        // Row 4 of the list is Brush My Teeth.
        pick(a, 4);
        assertEquals("Brush My Teeth", name(a));
        waitFor(this::playing);
    }

    // The loading dialog shows in its themed form; a song list that cannot be had closes the screen.
    @Test
    public void loadingDialogAndFailedSongList() {
        // With the server stopped, the song-list request fails. The dialog built with an explicit
        // theme checks that the two-argument MyProgressDialog constructor can show.
        stopServer();
        ActivityController<ErGeActivity> c = Robolectric.buildActivity(ErGeActivity.class,
                new Intent(App.getInstance(), ErGeActivity.class).putExtra("type", 2).putExtra("name", "x")).setup();
        open.add(c);
        MyProgressDialog themed = new MyProgressDialog(c.get(), android.R.style.Theme_Dialog);
        themed.show();
        assertTrue(themed.isShowing());
        waitFor(c.get()::isFinishing);
        // A failed request finishes the screen and toasts a text that begins with the
        // network-failure message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络请求失败"));
    }

    @Test
    public void playModeCyclesAndPreviousNextWrapOrRepeat() {
        ErGeActivity a = open(ErGeActivity.class, "type", 2, "name", "Good Morning Song");
        assertEquals("Good Morning Song", name(a));
        // Previous from the first song wraps to the last one, Sleep Tight Song, and next wraps
        // back again.
        click(a, R.id.im_music_shangyishou);
        assertEquals("Sleep Tight Song", name(a));
        click(a, R.id.im_music_xiayishou);
        assertEquals("Good Morning Song", name(a));
        // Each click moves the stored "leixing" one step: 单曲, then 随机, then 循环. In 单曲 mode, next
        // followed by previous leaves the same song.
        click(a, R.id.im_music_leixing);
        assertEquals("单曲", music().getString("leixing", ""));
        click(a, R.id.im_music_xiayishou);
        click(a, R.id.im_music_shangyishou);
        assertEquals("Good Morning Song", name(a));
        click(a, R.id.im_music_leixing);
        assertEquals("随机", music().getString("leixing", ""));
        click(a, R.id.im_music_leixing);
        assertEquals("循环", music().getString("leixing", ""));
    }

    @Test
    public void songUnlockGateFiresOnceFromSixthTrack() {
        // Brush My Teeth is index 4, and 7 s carries it past the 10 % mark with no prompt. The
        // next track, index 5, stops at the same point and asks once. Confirming stores true under
        // its name in "music" and resumes play.
        ErGeActivity a = open(ErGeActivity.class, "type", 2, "name", "Brush My Teeth");
        play(7); // index 4 plays past 10 %
        assertTrue(playing());
        assertEquals(0, dialogs());
        click(a, R.id.im_music_xiayishou);
        waitFor(this::playing);
        play(7);
        assertFalse(playing());
        assertEquals(1, dialogs());
        confirm();
        assertTrue(music().getBoolean("Little Green Frog", false));
        assertTrue(playing());
        play(1);
        // Playing on after the unlock adds no second prompt.
        assertEquals(1, dialogs());
    }

    @Test
    public void songDownloadCollectHistoryAndMusicBar() {
        String url = song("little-boat");
        ErGeActivity a = open(ErGeActivity.class, "type", 1, "url", url);
        play(3);
        // The download is confirmed first. It writes the mp3 and its png under external "music",
        // named after the track, and records a history row of type "3".
        click(a, R.id.im_music_xiazai);
        confirm();
        File dir = a.getExternalFilesDir("music");
        waitFor(() -> new File(dir, "Little Boat.mp3").length() > 0 && new File(dir, "Little Boat.png").length() > 0);
        assertEquals("3", row("Little Boat").getType());
        click(a, R.id.im_music_coll);
        confirm();
        assertEquals("1", DbUtil.getInstance(a).searchIsCollByName("Little Boat"));
        int progress = MediaHelper.getInstance(null).getProgress(); // paused by the download
        assertTrue(progress >= 5);
        // Destroying the activity saves the progress as "por", "type" "1" and the current URL as
        // "nowUrl".
        open.remove(0).pause().stop().destroy();
        assertEquals(progress, music().getInt("por", 0));
        assertEquals("1", music().getString("type", ""));
        assertEquals(url, music().getString("nowUrl", ""));
    }

    @Test
    public void textbookByRidListsAndPlaysItsTracks() {
        // Type 1 with rid "301" lists the book's 4 tracks. Each name is the rid followed by the
        // track title, and "type" "2" and "TextRid" are saved.
        TextBoxActivity a = open(TextBoxActivity.class, "type", 1, "rid", "301");
        assertEquals("301Unit 1 Hello", name(a));
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.re_music_select)).getAdapter().getItemCount());
        assertEquals("2", music().getString("type", ""));
        assertEquals("301", music().getString("TextRid", ""));
        click(a, R.id.im_music_play);
        assertFalse(playing());
        click(a, R.id.im_music_play);
        assertTrue(playing());
        // Previous from the first track wraps to Unit 4. Two nexts then go Unit 4, Unit 1, Unit 2.
        click(a, R.id.im_music_shangyishou);
        assertEquals("301Unit 4 Toys", name(a));
        click(a, R.id.im_music_xiayishou);
        click(a, R.id.im_music_xiayishou);
        assertEquals("301Unit 2 My Family", name(a));
        pick(a, 2);
        assertEquals("301Unit 3 Colors", name(a));
        // Textbook tracks refuse a download with a toast.
        click(a, R.id.im_music_xiazai);
        assertEquals("本音频不支持下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textbookByUrlFindsBookAndTrack() {
        String url = server.baseUrl() + "media/tb302/t2.mp3";
        // Type 2 with a track URL finds book 302 and its second track from that URL alone.
        TextBoxActivity a = open(TextBoxActivity.class, "type", 2, "url", url);
        assertEquals("302Unit 2 Pets", name(a));
        assertEquals("302", music().getString("TextRid", ""));
        assertEquals(url, music().getString("nowUrl", ""));
    }

    @Test
    public void textbookUnlockOncePerTrackCollectAndHistory() {
        // In book 303 the very first track stops for unlock after 7 s. Each further track asks
        // again, so the count reaches 2 on the next one. An unlocked track is recorded in history
        // with type "5".
        TextBoxActivity a = open(TextBoxActivity.class, "type", 1, "rid", "303");
        play(7);
        assertFalse(playing());
        assertEquals(1, dialogs());
        confirm();
        assertTrue(playing());
        play(1);
        assertEquals(1, dialogs());
        click(a, R.id.im_music_xiayishou);
        waitFor(this::playing);
        play(7);
        assertEquals(2, dialogs());
        confirm();
        assertEquals("5", row("303Unit 2 Friends").getType());
        click(a, R.id.im_music_coll);
        confirm();
        assertEquals("1", DbUtil.getInstance(a).searchIsCollByName("303Unit 2 Friends"));
    }
}
