/*
 * Drives the home activity and the screens it opens through Robolectric, checking which activity
 * each tap starts and with which extras, using data answered by the content server that stopServer
 * shuts down. Most tests start MainActivity, wait for a recycler to fill from those answers, click
 * a view inside a row, then read the started intent. The last test replaces the server with a raw
 * socket listener that holds every connection until home is destroyed. It then releases the
 * answers and checks that none of them raises a toast once the fragments have detached.
 */
package com.example.babyenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.babyenglish.activity.*;
import com.example.babyenglish.adapter.MoEarRecycleAdapter;
import com.example.babyenglish.application.App;
import com.example.babyenglish.entity.DisEnglish;
import com.example.babyenglish.entity.EnglishList;
import com.example.babyenglish.fragment.DiscoverFragment;
import com.example.babyenglish.https.RequestManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** Home screen, its four tabs and the "more" list (jobs 4-8, 14). */
public class HomeTest extends AppTestSupport {

    /**
     * Starts a fresh MainActivity with an empty intent through the shared start helper.
     */
    private static MainActivity home() {
        return start(MainActivity.class, new Intent());
    }

    /** Clicks the view {@code id} inside row {@code pos} of a filled recycler. */
    private static void tap(Activity a, int recycler, int pos, int id) {
        RecyclerView re = a.findViewById(recycler);
        // Rows appear only after the server answers, and the view holder lookup below gives null
        // on an empty recycler.
        waitFor(() -> re.getChildCount() > 0);
        // findViewHolderForAdapterPosition gives null for a row that is not bound, so pos must be
        // one of the rows already shown.
        re.findViewHolderForAdapterPosition(pos).itemView.findViewById(id).performClick();
        // Lets the work posted by the click run before the caller reads the started intent.
        idle();
    }

    private static void assertOpened(Activity a, Class<?> cls) {
        // Compares the started intent's component class name with the expected screen class.
        assertEquals(cls.getName(), nextIntent(a).getComponent().getClassName());
    }

    @Test
    public void bottomBarSwitchesTabs() {
        MainActivity a = home();
        int[] tabs = {R.id.rl_dis, R.id.rl_moear, R.id.rl_textbox, R.id.rl_my};
        int[] labels = {R.id.tv_dis, R.id.tv_moear, R.id.tv_textbox, R.id.tv_my};
        int select = a.getColor(R.color.color_home_bottom_select);
        // The tabs are visited out of order so each click moves away from a different page; after
        // the click on index i the pager must sit on page i, e.g. clicking rl_textbox must leave
        // page 2 showing.
        for (int i : new int[]{3, 1, 2, 0}) {
            a.findViewById(tabs[i]).performClick();
            assertEquals(i, ((ViewPager) a.findViewById(R.id.vp_main)).getCurrentItem());
            for (int j = 0; j < 4; j++) {
                // Comparing a boolean with a boolean checks both ways: label j must carry the
                // selected colour when j equals i and must not carry it otherwise.
                assertEquals(i == j, ((TextView) a.findViewById(labels[j])).getCurrentTextColor() == select);
            }
        }
    }

    @Test
    public void musicBarReopensLastPlayed() {
        MainActivity a = home();
        View bar = a.findViewById(R.id.rl_music);
        bar.performClick();
        // With nothing stored in the music preferences the bar only toasts and starts no activity.
        assertEquals("您还没有播放过歌曲", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // commit writes synchronously, so the next click already reads type 1 and opens the song
        // screen with nowUrl as url and por as the position extra.
        a.getSharedPreferences("music", Context.MODE_PRIVATE).edit()
                .putString("type", "1").putString("nowUrl", "u/song.mp3").putInt("por", 3).commit();
        bar.performClick();
        Intent song = nextIntent(a);
        assertEquals(ErGeActivity.class.getName(), song.getComponent().getClassName());
        assertEquals("u/song.mp3", song.getStringExtra("url"));
        assertEquals(3, song.getIntExtra("por", -1));

        // Type 2 sends the bar to the book screen instead, which receives TextRid as rid.
        a.getSharedPreferences("music", Context.MODE_PRIVATE).edit()
                .putString("type", "2").putString("nowUrl", "u/t1.mp3").putString("TextRid", "302").commit();
        bar.performClick();
        Intent book = nextIntent(a);
        assertEquals(TextBoxActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("302", book.getStringExtra("rid"));
        assertEquals("u/t1.mp3", book.getStringExtra("url"));
    }

    @Test
    public void backTwiceWithinTwoSecondsAsksToExit() {
        MainActivity a = home();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only toasts; the second press inside the window
        // shows the confirm dialog.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(latestDialog().isShowing());
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("确定退出?"));
    }

    @Test
    public void discoverTab() {
        MainActivity a = home();
        // The banner click needs the fragment's data loaded, so this waits until the discover
        // video list has rows.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.re_english_tv)).getChildCount() > 0);
        // The fragment is found by type among those the support manager holds; banner index 2 is
        // expected to open the word screen with rid "3".
        for (Object f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverFragment) {
                ((DiscoverFragment) f).OnBannerClick(2);
            }
        }
        Intent word = nextIntent(a);
        assertEquals(WordActivity.class.getName(), word.getComponent().getClassName());
        assertEquals("3", word.getStringExtra("rid"));
        assertEquals("Good morning! Let's read together.", ((TextView) a.findViewById(R.id.tv_every)).getText().toString());

        tap(a, R.id.re_english_tv, 1, R.id.im_dis_recycle_item);
        Intent video = nextIntent(a);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1, video.getIntExtra("type", 0));
        // The extra is a serialized AnimationDTO, so its rid is read after casting it back.
        assertEquals("202", ((DisEnglish.DataDTO.AnimationDTO) video.getSerializableExtra("video")).getRid());

        a.findViewById(R.id.tv_more).performClick();
        Intent more = nextIntent(a);
        assertEquals(EnGeneralActivity.class.getName(), more.getComponent().getClassName());
        // Age 1 makes EnGeneralActivity list videos, while the MoEar tab's more button below sends
        // age 2.
        assertEquals(1, more.getIntExtra("age", 0));
    }

    @Test
    public void moEarTab() {
        MainActivity a = home();
        RecyclerView books = a.findViewById(R.id.re_moear_huiben);
        waitFor(() -> books.getChildCount() > 0);
        // Six books are served; rows 1 and 2 are tapped because row 2 behaves differently from row
        // 1.
        assertEquals(6, books.getAdapter().getItemCount());
        tap(a, R.id.re_moear_huiben, 1, R.id.im_moear_recycle_item);
        Intent open = nextIntent(a);
        assertEquals(PictureBookActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("pic", -1));
        assertEquals(1, open.getIntExtra("type", 0));

        // the third book asks once, then opens directly
        tap(a, R.id.re_moear_huiben, 2, R.id.im_moear_recycle_item);
        // Row 2 opens a dialog instead of an activity; im_yes then starts the book and stores true
        // under key "2" in the picture preferences.
        assertNull(shadowOf(a).getNextStartedActivity());
        latestDialog().findViewById(R.id.im_yes).performClick();
        assertEquals(2, nextIntent(a).getIntExtra("pic", -1));
        assertTrue(a.getSharedPreferences("picture", Context.MODE_PRIVATE).getBoolean("2", false));
        // Clears the recorded dialogs so the null check below shows the second tap asked nothing,
        // because the stored flag skips the question.
        ShadowDialog.reset();
        tap(a, R.id.re_moear_huiben, 2, R.id.im_moear_recycle_item);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, nextIntent(a).getIntExtra("pic", -1));

        tap(a, R.id.re_moear_erge, 0, R.id.rl_erge_item);
        Intent song = nextIntent(a);
        assertEquals(ErGeActivity.class.getName(), song.getComponent().getClassName());
        // Only the end of the url is checked, since the url carries a prefix before the media
        // path.
        assertTrue(song.getStringExtra("url").endsWith("media/song/good-morning-song.mp3"));
        assertEquals(1, song.getIntExtra("type", 0));

        a.findViewById(R.id.tv_moear_more).performClick();
        assertEquals(2, nextIntent(a).getIntExtra("age", 0));
    }

    @Test
    public void textBoxTabPairsBooksByRid() {
        MainActivity a = home();
        // Each row of this recycler holds two books, left and right; row 1 gives rids 303 and 304,
        // and the count of 2 shows the served books were paired into two rows.
        tap(a, R.id.re_textbox, 1, R.id.im_textbox_right);
        Intent open = nextIntent(a);
        assertEquals(TextBoxActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("304", open.getStringExtra("rid"));
        assertEquals(1, open.getIntExtra("type", 0));
        tap(a, R.id.re_textbox, 1, R.id.im_textbox_left);
        assertEquals("303", nextIntent(a).getStringExtra("rid"));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.re_textbox)).getAdapter().getItemCount());
    }

    @Test
    public void myTabRowsOpenTheirScreens() {
        MainActivity a = home();
        int[] rows = {R.id.rl_my_down, R.id.rl_my_lishi, R.id.rl_my_shoucang, R.id.rl_my_wenti, R.id.rl_my_women};
        Class<?>[] screens = {MyDownActivity.class, MyLishiActivity.class, MyCollActivity.class,
                MyWentiActivity.class, MyGuanyuActivity.class};
        // rows and screens are parallel arrays: each click must start the screen at the same
        // index.
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertOpened(a, screens[i]);
        }
    }

    @Test
    public void moreListByAge() {
        // Age 1 lists videos: the started VideoActivity gets type 2 and a ListDTO, unlike the
        // discover tab's type 1 with an AnimationDTO.
        EnGeneralActivity tv = start(EnGeneralActivity.class, new Intent().putExtra("age", 1));
        tap(tv, R.id.re_general, 0, R.id.im_tv_item);
        Intent video = nextIntent(tv);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(2, video.getIntExtra("type", 0));
        assertEquals("201", ((EnglishList.DataDTO.ListDTO) video.getSerializableExtra("video")).getRid());
        assertEquals(4, ((RecyclerView) tv.findViewById(R.id.re_general)).getAdapter().getItemCount());

        EnGeneralActivity books = start(EnGeneralActivity.class, new Intent().putExtra("age", 2));
        RecyclerView re = books.findViewById(R.id.re_general);
        // This waits for the adapter itself rather than for rows; age 2 must use the MoEar adapter
        // and hold eight books.
        waitFor(() -> re.getAdapter() != null);
        assertTrue(re.getAdapter() instanceof MoEarRecycleAdapter);
        assertEquals(8, re.getAdapter().getItemCount());
    }

    @Test
    public void failedRequestsToast() {
        // With the server down every home request fails, each with its own toast.
        stopServer();
        home();
        waitFor(() -> ShadowToast.shownToastCount() >= 3);
        StringBuilder shown = new StringBuilder();
        for (Object t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Reads each toast's text from its shadow's text field by reflection and prefixes it
            // with a bar, so the contains checks below match the start of a message.
            shown.append('|').append((Object) ReflectionHelpers.getField(Shadow.extract(t), "text"));
        }
        for (String start : new String[]{"|网络请求失败", "|MoEar网络连接失败", "|erge网络连接失败"}) {
            assertTrue(shown.toString(), shown.toString().contains(start));
        }
    }

    /**
     * Opens home while requests are held, leaves it, then lets the requests end: the discover one
     * with {@code discover} (null: it fails too), every other one failing.
     */
    private static void leaveHomeBeforeAnswers(String discover) throws Exception {
        // A running content server holds the port, so it is stopped before this listener binds the
        // same port.
        if (server != null) stopServer();
        List<Socket> held = new ArrayList<>();
        // released is an array so the accept thread's lambda can see it change; it and held are
        // both guarded by held's monitor, so a call either waits in held or is answered at once,
        // never both.
        boolean[] released = {false};
        Thread accept;
        try (ServerSocket listen = new ServerSocket()) {
            listen.setReuseAddress(true); // the last run's closed calls may still hold the port
            listen.bind(new InetSocketAddress(URI.create(App.getInstance().getString(R.string.content_server_url)).getPort()));
            accept = new Thread(() -> {
                try {
                    // Runs until the try-with-resources closes listen, when accept throws and the
                    // thread ends quietly.
                    while (true) {
                        Socket call = listen.accept();
                        synchronized (held) {
                            // Calls arriving after release are answered at once; earlier ones wait
                            // in held.
                            if (released[0]) answer(call, discover); else held.add(call);
                        }
                    }
                } catch (IOException closed) {
                }
            });
            accept.start();
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
            // Home is expected to make at least four requests; leaving before they have all
            // arrived would let some be answered while home is still alive.
            waitFor(() -> { synchronized (held) { return held.size() >= 4; } });
            // Destroying home detaches its fragments before any answer is written.
            home.pause().stop().destroy();
            synchronized (held) {
                released[0] = true;
                for (Socket call : held) answer(call, discover);
            }
            // Polls until no thread has a RequestManager frame on its stack, so every request
            // callback has returned, then idles so callbacks posted to the main looper run before
            // toasts are counted.
            waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                    .noneMatch(f -> f.getClassName().startsWith(RequestManager.class.getName())));
            idle();
        }
        accept.join(); // the port is free again once accept has given up
    }

    private static void answer(Socket call, String discover) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(call.getInputStream(), StandardCharsets.UTF_8));
        String line = in.readLine();
        // Reads and drops the header lines up to the blank line, so the whole request is consumed
        // before the reply.
        for (String header = line; header != null && !header.isEmpty(); header = in.readLine()) {
        }
        // Only a discover call gets the given body, and only when one is given; every other answer
        // has an empty body and so status 500, e.g. /api/discover with discover null gets 500 with
        // Content-Length 0.
        byte[] body = (discover != null && line.contains("/api/discover") ? discover : "").getBytes(StandardCharsets.UTF_8);
        OutputStream out = call.getOutputStream();
        out.write(((body.length > 0 ? "HTTP/1.1 200 OK" : "HTTP/1.1 500 Held") + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        call.close();
    }

    // Answers that come after home was left (the fragments detached) show nothing.
    @Test
    public void answersAfterLeavingHomeAreDropped() throws Exception {
        // The first pass lets discover succeed with a daily entry and no animations, the second
        // makes every request fail; neither pass may show a toast.
        leaveHomeBeforeAnswers("{\"code\":200,\"msg\":\"ok\",\"data\":{\"daily\":{\"url\":\"http://127.0.0.1:1/d.png\","
                + "\"eresources\":\"Hi\"},\"animation\":[]}}");
        leaveHomeBeforeAnswers(null);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
