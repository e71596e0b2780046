package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Base of the app's tests: boots the app as the system does and reads what it prints, the
 * scripts handed to the JS bridge among it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream original;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void captureOut() {
        original = System.out;
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreOut() {
        System.setOut(original);
    }

    /** GApplication is up already; this starts AppActivity and runs what it queued. */
    protected AppActivity start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String out() {
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The JSON that the last nativeCallSync(name, '...') script handed to JS. */
    protected JSONObject lastCall(String name) throws JSONException {
        String marker = "nativeCallSync(\"" + name + "\",'";
        String text = out();
        int start = text.lastIndexOf(marker);
        if (start < 0) {
            throw new AssertionError("no " + name + " call in:\n" + text);
        }
        start += marker.length();
        return new JSONObject(text.substring(start, text.indexOf("');", start)).replace("\\'", "'"));
    }
}
