/*
 * Base class for Robolectric tests of the app. Before each test it nulls the static self-typed
 * field of each listed singleton class, closing a database helper first. It also gives every
 * ShadowMediaPlayer source a 60-second length and starts the content server, only if none is
 * running, on the port of content_server_url. RequestManager answers from worker threads and posts
 * to the main looper, so tests call waitFor to run the looper until a condition holds. start and
 * next build activities, and texts flattens the visible text of a view tree.
 */
package com.example.babyenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.babyenglish.application.App;
import com.example.contentserver.ContentServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * What every test shares: the stand-in content server, media info for Robolectric's player, a
 * fresh start of the app's singletons (each test is a new process start), waiting for answers
 * posted to the main looper and reading what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * Static, so one server outlives single tests and is started again only after stopServer.
     */
    protected static ContentServer server;

    /**
     * Loaded by name through reflection; a name missing from the classpath makes every test fail
     * in startApp with ClassNotFoundException.
     */
    private static final String[] SINGLETONS = {
            "com.example.babyenglish.util.DbUtil", "com.example.babyenglish.util.SharedPreUtils",
            "com.example.babyenglish.view.MediaHelper", "com.example.babyenglish.https.RequestManager",
            "com.by.zhangying.adhelper.https.ADRequestManager", "com.by.zhangying.adhelper.helper.ScreenHelper",
            "com.by.zhangying.adhelper.helper.ScreenVIPHelper"};

    @Before
    public void startApp() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> cls = Class.forName(name);
            for (Field field : cls.getDeclaredFields()) {
                // Only static fields typed as the class itself, the instance holders, are cleared;
                // other static fields keep their values.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == cls) {
                    field.setAccessible(true);
                    // The open database helper is closed before being dropped, so the next
                    // getInstance opens a new connection.
                    if (field.get(null) instanceof android.database.sqlite.SQLiteOpenHelper) {
                        ((android.database.sqlite.SQLiteOpenHelper) field.get(null)).close();
                    }
                    field.set(null, null);
                }
            }
        }
        // MediaInfo(60000, 0) means a 60000 ms length and no preparation delay, so
        // MediaHelper.getDuration reports "01:00".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        if (server == null) {
            // The port comes from the configured address; the address must name a port, since
            // URI.getPort gives -1 when none is written.
            server = ContentServer.start(URI.create(App.getInstance().getString(R.string.content_server_url)).getPort());
        }
    }

    /** Stops the stand-in server; the next test starts it again. */
    protected static void stopServer() {
        server.stop();
        server = null;
    }

    protected static void idle() {
        // Runs every task now queued on the main looper, including posted network answers that
        // have already arrived.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers come from worker threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 8 seconds. The 10 ms sleeps between checks give worker threads time to
        // post their answers.
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Once the deadline passes, the test fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume to visible. idle then runs
        // anything posted during those steps.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Builds the activity that {@code from} asked for, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so each call returns the next one started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Compares by the class name of the intent's component, so the intent must name its target
        // class.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    protected static Intent nextIntent(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    protected static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** The texts a person sees in the view tree, joined by "|". */
    protected static String texts(View view) {
        // A tree with visible TextViews "Hi" and "OK" gives "Hi|OK|".
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons extend TextView, so their labels appear too; empty texts add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
