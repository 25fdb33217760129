/*
 * Checks the download, history, favourites and feedback screens against files made under the app's
 * external folders and rows put into DbUtil. Lists are measured and laid out by hand so each row
 * has a view holder; a row view is clicked and the started intent is turned into a one-line string
 * of class and extras. The feedback tests use the content server and stop it to see the failure
 * path. The last test pins the DbUtil rules the list screens depend on.
 */
package com.example.babyenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.babyenglish.activity.MyCollActivity;
import com.example.babyenglish.activity.MyDownActivity;
import com.example.babyenglish.activity.MyLishiActivity;
import com.example.babyenglish.activity.MyWentiActivity;
import com.example.babyenglish.entity.LishiInfo;
import com.example.babyenglish.util.DbUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class MyListsTest extends AppTestSupport {

    /**
     * Shorthand for the DbUtil instance built from the test application.
     */
    private static DbUtil db() {
        return DbUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Image and url are derived from the name, e.g. word gives img-word and url-word, which the
     * OPENS strings rely on.
     */
    private static LishiInfo info(String name, String coll, String type) {
        LishiInfo info = new LishiInfo();
        info.setName(name);
        info.setIsColl(coll);
        info.setImageUrl("img-" + name);
        info.setUrl("url-" + name);
        info.setType(type);
        return info;
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // A tall exact size makes the list bind every row, since findViewHolderForAdapterPosition
        // gives null for rows not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** Taps a view of row {@code pos} of the list. */
    private static void tap(Activity activity, int listId, int pos, int viewId) {
        list(activity, listId).findViewHolderForAdapterPosition(pos).itemView.findViewById(viewId).performClick();
        idle();
    }

    /** Class and extras of the screen the activity started. */
    private static String opened(Activity activity) {
        Intent i = nextIntent(activity);
        // Joins the simple class name (everything up to the last dot removed), the type or -1,
        // name, url and imgUrl, e.g. "ErGeActivity 1 null url-song null"; absent strings print as
        // null.
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + i.getIntExtra("type", -1)
                + " " + i.getStringExtra("name") + " " + i.getStringExtra("url") + " " + i.getStringExtra("imgUrl");
    }

    private static File file(File dir, String name) throws Exception {
        File file = new File(dir, name);
        // Parent folders are made first; createNewFile must return true, so the file must not
        // exist yet.
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        return file;
    }

    // Job 15: book folders and ".mp3" songs are listed (other files not); open, collect, delete.
    @Test
    public void downloadsListOpenCollectAndDelete() throws Exception {
        File huiben = RuntimeEnvironment.getApplication().getExternalFilesDir("huiben");
        File music = RuntimeEnvironment.getApplication().getExternalFilesDir("music");
        File page = file(huiben, "Rainy Day/Rainy Day0.png");
        file(huiben, "loose.png");
        File song = file(music, "Little Boat.mp3");
        File cover = file(music, "Little Boat.png");
        file(music, "notes.txt");

        MyDownActivity down = start(MyDownActivity.class, new Intent());
        // Only the folder counts as a book; loose.png at the top of huiben is not listed.
        assertEquals(1, list(down, R.id.re_mydown).getAdapter().getItemCount());
        tap(down, R.id.re_mydown, 0, R.id.rl_my_item);
        assertEquals("PictureBookActivity 2 Rainy Day null null", opened(down));
        tap(down, R.id.re_mydown, 0, R.id.im_item_down_coll);
        // Collecting from downloads stores the book with type 1.
        assertEquals("1", db().searchIsCollByName("Rainy Day"));
        assertEquals("1", db().searchAll().get(0).getType());
        tap(down, R.id.re_mydown, 0, R.id.im_item_down_delete);
        // im_no confirms the delete here: after it the folder is gone and the list is empty.
        latestDialog().findViewById(R.id.im_no).performClick();
        assertFalse(page.getParentFile().exists());
        assertEquals(0, list(down, R.id.re_mydown).getAdapter().getItemCount());

        down.findViewById(R.id.rl_down_erge).performClick();
        assertEquals(1, list(down, R.id.re_mydown).getAdapter().getItemCount());
        tap(down, R.id.re_mydown, 0, R.id.rl_my_item);
        assertEquals("ErGeActivity 2 Little Boat null null", opened(down)); // issue 6.1
        tap(down, R.id.re_mydown, 0, R.id.im_item_down_delete);
        latestDialog().findViewById(R.id.im_no).performClick();
        // Deleting a song removes both its mp3 and its png cover.
        assertFalse(song.exists() || cover.exists());
        assertEquals(0, list(down, R.id.re_mydown).getAdapter().getItemCount());

        // a song with a dot in its name is listed under that name; a file without a dot is not
        file(music, "Mr. Sun.mp3");
        // README has no dot and is not listed, so the count stays at one.
        file(music, "README");
        down.findViewById(R.id.rl_down_erge).performClick();
        assertEquals(1, list(down, R.id.re_mydown).getAdapter().getItemCount());
        tap(down, R.id.re_mydown, 0, R.id.rl_my_item);
        assertEquals("ErGeActivity 2 Mr. Sun null null", opened(down));
    }

    /**
     * Expected open result for each stored row in type order 1 to 5, in the format opened builds;
     * each type passes different fields, e.g. the song passes only its url.
     */
    private static final String[] OPENS = {
            "PictureBookActivity 2 book null null", "VideoActivity 3 video null null",
            "ErGeActivity 1 null url-song null", "WordActivity 2 word null img-word",
            "TextBoxActivity 2 null url-text null"};

    private static void storeOneOfEachType(String coll) {
        String[] names = {"book", "video", "song", "word", "text"};
        for (int i = 0; i < 5; i++) {
            // The type is the index plus one, so book is type 1 and text is type 5.
            db().insert(info(names[i], coll, "" + (i + 1)));
        }
    }

    // Job 16: history lists every row; a tap opens the row's screen; collect; delete.
    @Test
    public void historyListsOpensCollectsAndDeletes() {
        storeOneOfEachType("0");
        MyLishiActivity history = start(MyLishiActivity.class, new Intent());
        // Rows are expected in insert order, so row i must open OPENS[i].
        assertEquals(5, list(history, R.id.re_mylishi).getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            tap(history, R.id.re_mylishi, i, R.id.rl_my_item);
            assertEquals(OPENS[i], opened(history));
        }
        tap(history, R.id.re_mylishi, 1, R.id.im_item_down_coll);
        assertEquals("1", db().searchIsCollByName("video"));
        tap(history, R.id.re_mylishi, 0, R.id.im_item_down_delete);
        // After the confirm the deleted row is gone from both the database and the list.
        latestDialog().findViewById(R.id.im_no).performClick();
        assertEquals(4, db().searchAll().size());
        assertEquals(4, list(history, R.id.re_mylishi).getAdapter().getItemCount());
    }

    // Job 17: four tabs by type (audio holds 3 and 5); a tap opens; un-collect drops the row.
    @Test
    public void favouritesTabsOpenAndUncollect() {
        storeOneOfEachType("1");
        // An uncollected type 1 row must not appear in the book tab.
        db().insert(info("not collected", "0", "1"));
        MyCollActivity coll = start(MyCollActivity.class, new Intent());
        int[] tabs = {R.id.rl_coll_huiben, R.id.rl_coll_shipin, R.id.rl_coll_yinpin, R.id.rl_coll_danci};
        // Indexes into OPENS for each tab: the audio tab holds song (type 3) and text (type 5).
        int[][] rows = {{0}, {1}, {2, 4}, {3}};
        for (int t = 0; t < 4; t++) {
            coll.findViewById(tabs[t]).performClick();
            assertEquals(rows[t].length, list(coll, R.id.re_mycoll).getAdapter().getItemCount());
            for (int r = 0; r < rows[t].length; r++) {
                tap(coll, R.id.re_mycoll, r, R.id.rl_my_item);
                assertEquals(OPENS[rows[t][r]], opened(coll));
            }
        }
        // The word tab is the last one shown; un-collecting its only row sets the flag to "0" and
        // empties the list.
        tap(coll, R.id.re_mycoll, 0, R.id.im_item_down_coll);
        assertEquals("0", db().searchIsCollByName("word"));
        assertEquals(0, list(coll, R.id.re_mycoll).getAdapter().getItemCount());
    }

    // Job 18: empty text refused; a text is sent and thanked for; a server failure is told.
    @Test
    public void feedbackSendsTextOrTellsWhy() {
        MyWentiActivity wenti = start(MyWentiActivity.class, new Intent());
        // Counts the stored feedback first so the empty submit can be shown to send nothing.
        int sent = server.feedback().size();
        wenti.findViewById(R.id.im_tijiao).performClick();
        idle();
        assertEquals("请输入要反馈的意见", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.feedback().size());

        ((TextView) wenti.findViewById(R.id.ed_wenti)).setText("多一些儿歌");
        wenti.findViewById(R.id.im_tijiao).performClick();
        // The panel becomes visible only once the server has answered.
        waitFor(() -> wenti.findViewById(R.id.rl_wenti_tijiao).getVisibility() == View.VISIBLE);
        assertTrue(server.feedback().contains("多一些儿歌"));

        MyWentiActivity again = start(MyWentiActivity.class, new Intent());
        ((TextView) again.findViewById(R.id.ed_wenti)).setText("再来");
        // With the server stopped the same submit fails and toasts.
        stopServer();
        again.findViewById(R.id.im_tijiao).performClick();
        waitFor(() -> "反馈失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    // Job 18: the add-picture button picks an image, or first asks for the permissions.
    @Test
    public void addPictureAsksPermissionsThenPicks() {
        MyWentiActivity wenti = start(MyWentiActivity.class, new Intent());
        wenti.findViewById(R.id.im_tianjia).performClick();
        // Without the permissions the click requests them with code 1212 and starts no picker.
        assertEquals(1212, shadowOf(wenti).getLastRequestedPermission().requestCode);
        shadowOf(wenti).getNextStartedActivity(); // the permission request

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);
        wenti.findViewById(R.id.im_tianjia).performClick();
        Intent pick = nextIntent(wenti);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // a provider that finds no row for the picked image: the picture stays as it was
        ImageView add = wenti.findViewById(R.id.im_tianjia);
        Drawable before = add.getDrawable();
        // receiveResult hands the pick result to the activity as if the user had chosen that uri.
        shadowOf(wenti).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertSame(before, add.getDrawable());
    }

    // DbUtil: insert keeps an existing row, insertOrReplace overwrites, unknown names read "0",
    // searchAll gives every row, delete removes the named rows.
    @Test
    public void dbRules() {
        db().insert(info("a", "1", "1"));
        // A second insert under the same name keeps the first row, so the collect flag still reads
        // "1".
        db().insert(info("a", "0", "1"));
        assertEquals("1", db().searchIsCollByName("a"));
        // insertOrReplace overwrites both flag and type, which searchAll shows as type "2" below.
        db().insertOrReplace(info("a", "0", "2"));
        assertEquals("0", db().searchIsCollByName("a"));
        assertEquals("0", db().searchIsCollByName("unknown"));
        db().insert(info("b", "1", "3"));
        List<LishiInfo> all = db().searchAll();
        assertEquals(2, all.size());
        assertEquals("2", all.get(0).getType());
        // delete removes by name, leaving only b.
        db().delete("a");
        assertEquals(1, db().searchAll().size());
        assertEquals("b", db().searchAll().get(0).getName());
    }
}
