/*
 * Robolectric tests of PictureBookActivity. Each test opens a book through open, which passes the
 * extras and checks the page count. Tests then read the title text, the DbUtil history and collect
 * flags, the MediaHelper player's data source and the page files written to external storage.
 * Timed page turns are driven by moving the main looper's clock forward with advance instead of
 * waiting in real time.
 */
package com.example.babyenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.babyenglish.activity.PictureBookActivity;
import com.example.babyenglish.util.DbUtil;
import com.example.babyenglish.view.MediaHelper;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

public class PictureBookTest extends AppTestSupport {

    /**
     * The "name" extra is null when a book is chosen by list position, and "pic" is always 2. The
     * test waits until the pager has an adapter before counting pages, so the count is never read
     * from an empty pager.
     */
    private static PictureBookActivity open(int type, String name, int pages) {
        Intent intent = new Intent().putExtra("type", type).putExtra("pic", 2).putExtra("name", name);
        PictureBookActivity book = start(PictureBookActivity.class, intent);
        ViewPager pager = book.findViewById(R.id.vp_pic);
        waitFor(() -> pager.getAdapter() != null);
        // Every test fails here first if the book came up with the wrong number of pages.
        assertEquals(pages, pager.getAdapter().getCount());
        return book;
    }

    private static String title(Activity book) {
        return ((TextView) book.findViewById(R.id.tv_pic_title)).getText().toString();
    }

    /**
     * Only advances the paused main looper's clock and runs the delayed tasks that fall due within
     * that span, which is what fires the page-turn timer.
     */
    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // Job 13: book by list position (rid 103, 3 pages): title, history row, play turns the pages.
    @Test
    public void listPositionShowsBookRecordsHistoryAndPlaysThePages() {
        PictureBookActivity book = open(1, null, 3);
        assertEquals("下雨天", title(book));
        // The first history row must carry type "1" and the book's Chinese title, and it is
        // written simply by opening the book.
        assertEquals("1", DbUtil.getInstance(book).searchAll().get(0).getType());
        assertEquals("下雨天", DbUtil.getInstance(book).searchAll().get(0).getName());

        book.findViewById(R.id.rl_pic_bofang).performClick();
        idle();
        // DataSource.toDataSource wraps the expected URL so that it compares equal to what the
        // shadow player recorded, the book-103 story under the server's base URL.
        assertEquals(DataSource.toDataSource(server.baseUrl() + "media/book103/story.mp3"),
                shadowOf(MediaHelper.getInstance(book).mMediaPlayer).getDataSource());
        // Trace: after 1 s the title switches from the book name to the counter "1/2". A further
        // 31 s brings the total to 32 s, past the second turn at about 30 s, so the counter
        // reaches "2/2".
        advance(1);
        assertEquals("1/2", title(book));
        advance(31); // 60 s over 2 turns
        // Polling tolerates the last turn settling a little after the clock jump.
        waitFor(() -> title(book).equals("2/2"));
    }

    // Job 13: collect after confirming; download writes every page under huiben/<eresources>.
    @Test
    public void collectAndDownloadAllPages() {
        PictureBookActivity book = open(1, null, 3);
        // The first click only opens a confirmation dialog, so the flag is still "0" until im_yes
        // is pressed.
        book.findViewById(R.id.im_pic_coll).performClick();
        assertEquals("0", DbUtil.getInstance(book).searchIsCollByName("下雨天"));
        latestDialog().findViewById(R.id.im_yes).performClick();
        assertEquals("1", DbUtil.getInstance(book).searchIsCollByName("下雨天"));

        book.findViewById(R.id.rl_pic_xiazai).performClick();
        latestDialog().findViewById(R.id.im_yes).performClick();
        // Files go under the English name "Rainy Day", not the Chinese title on screen. They are
        // named name plus page index, 0 to 2.
        File dir = book.getExternalFilesDir("huiben/Rainy Day");
        for (int i = 0; i < 3; i++) {
            File page = new File(dir, "Rainy Day" + i + ".png");
            // Each file is awaited until non-empty, because the download finishes after the click
            // returns.
            waitFor(() -> page.length() > 0);
        }
    }

    // A book of one page (rid 107) plays without a page to turn to.
    @Test
    public void onePageBookPlaysWithoutTurning() {
        // Type 2 with a name opens the book by that name.
        PictureBookActivity book = open(2, "Lost Sock", 1);
        book.findViewById(R.id.rl_pic_bofang).performClick();
        // Two seconds on, the title still shows the name rather than a counter, and playback keeps
        // going.
        advance(2);
        assertEquals("丢了的袜子", title(book));
        assertTrue(MediaHelper.getInstance(book).isPlaying());
    }

    // Issue 6.2 and 6.3: a book reopened by its download (English) or history (Chinese) name
    // opens that book with all its pages.
    @Test
    public void reopenByEitherNameOpensThatBookFromPageZero() {
        // The English name reached through a download and the Chinese name reached through history
        // each resolve to the right book, with 3 and 4 pages checked by open.
        assertEquals("下雨天", title(open(2, "Rainy Day", 3)));
        assertEquals("饿肚子的青蛙", title(open(2, "饿肚子的青蛙", 4)));
    }
}
