/*
 * Robolectric tests of WordActivity, opened either by topic rid (type 1) or as a single word from
 * history (type 2). Tests follow the "page/total" counter, step with the left and right arrows
 * until a toast marks either end, and speak words through the TextToSpeech shadow. They also
 * toggle the collect flag and compare history rows flattened to "name:type".
 */
package com.example.babyenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.babyenglish.activity.WordActivity;
import com.example.babyenglish.application.App;
import com.example.babyenglish.entity.LishiInfo;
import com.example.babyenglish.util.DbUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WordTest extends AppTestSupport {

    private static Intent word(int type) {
        return new Intent(App.getInstance(), WordActivity.class).putExtra("type", type);
    }

    /**
     * Flattening each row to "name:type" lets a whole history be compared against one list in
     * visiting order.
     */
    private static List<String> history() {
        List<String> rows = new ArrayList<>();
        for (LishiInfo row : DbUtil.getInstance(App.getInstance()).searchAll()) {
            rows.add(row.getName() + ":" + row.getType());
        }
        return rows;
    }

    @Test
    public void topicWordsStepSpeakCollectAndRecordHistory() {
        WordActivity activity = start(WordActivity.class, word(1).putExtra("rid", "1"));
        TextView count = activity.findViewById(R.id.tv_word_count);
        // Topic rid "1" holds six words, so the counter starts at "1/6".
        waitFor(() -> "1/6".contentEquals(count.getText()));
        activity.findViewById(R.id.im_left_vp).performClick();
        assertEquals("已经是第一张", ShadowToast.getTextOfLatestToast());
        // Speaks "one" on page 1. After five right steps, page 6 speaks "six", so the spoken list
        // is exactly those two.
        activity.findViewById(R.id.im_word_play).performClick();
        for (int i = 2; i <= 6; i++) {
            activity.findViewById(R.id.im_right_vp).performClick();
            idle();
            assertEquals(i + "/6", count.getText().toString());
        }
        activity.findViewById(R.id.im_right_vp).performClick();
        assertEquals("已经是最后一张", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.im_word_play).performClick();
        assertEquals(Arrays.asList("one", "six"),
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());

        DbUtil db = DbUtil.getInstance(activity);
        // Each click flips the flag: "1" after the first, "0" after the second.
        activity.findViewById(R.id.im_word_coll).performClick();
        assertEquals("1", db.searchIsCollByName("six"));
        activity.findViewById(R.id.im_word_coll).performClick();
        assertEquals("0", db.searchIsCollByName("six"));
        // Each visited page adds one history row of type "4", in the order the pages were shown.
        assertEquals(Arrays.asList("one:4", "two:4", "three:4", "four:4", "five:4", "six:4"), history());
    }

    // A topic without words shows an empty pager; leaving the screen shuts the speech engine down.
    @Test
    public void emptyTopicThenLeaving() {
        // Topic rid "7" has no words, so the counter reads "1/0". Collecting adds no history, and
        // destroying the activity shuts the speech engine down.
        ActivityController<WordActivity> c = Robolectric.buildActivity(WordActivity.class, word(1).putExtra("rid", "7")).setup();
        TextView count = c.get().findViewById(R.id.tv_word_count);
        waitFor(() -> "1/0".contentEquals(count.getText()));
        c.get().findViewById(R.id.im_word_coll).performClick();
        assertTrue(history().isEmpty());
        c.pause().stop().destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void oneWordFromHistory() {
        WordActivity activity = start(WordActivity.class,
                word(2).putExtra("name", "cat").putExtra("imgUrl", server.baseUrl() + "media/w/cat.png"));
        // A single word is read as "1/1" straight after start, and it is recorded in history with
        // type "4" as well.
        assertEquals("1/1", ((TextView) activity.findViewById(R.id.tv_word_count)).getText().toString());
        activity.findViewById(R.id.im_word_play).performClick();
        assertEquals("cat", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertEquals(Arrays.asList("cat:4"), history());
    }
}
