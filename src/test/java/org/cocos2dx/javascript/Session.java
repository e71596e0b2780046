/*
 * Acts as an interactive shell over the app in Robolectric. run builds AppActivity, and then each
 * input line goes to handle and is followed by settle, which prints whatever the line caused. The
 * first word picks a UI action (open, click, allow, deny, pick, clip) or names a static
 * Class.method, which call finds by reflection. The fields are the state shared between lines:
 * which activity is on top, which permission request is pending and how many toasts were already
 * printed.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The app's start, run by Start: boots GApplication and AppActivity, then plays the host's part
 * from standard input, one line at a time (see the README). Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Session {
    /**
     * Package prefixes under org.cocos2dx.javascript, tried in this order, so "QuSDK.login" is
     * looked up first as org.cocos2dx.javascript.QuSDK and is found only at SDK.qutoutiao.QuSDK.
     */
    private static final String[] PACKAGES = {"", "SDK.", "SDK.WXSDK.", "SDK.qidong.", "SDK.qutoutiao.", "utils."};
    /**
     * The AppActivity, which becomes the screen again whenever another screen finishes.
     */
    private Activity main;
    /**
     * The activity that clicks, permission answers, picks and clipboard text go to.
     */
    private Activity screen;
    /**
     * The last permission request settle reported, compared by identity so that a new request is
     * noticed even when it asks for the same permissions.
     */
    private ShadowActivity.PermissionsRequest asked;
    /**
     * Set once the pending request has had an answer, so the same request can't be answered twice.
     */
    private boolean answered;
    /**
     * The toast count already reported, so settle prints only when the count grows.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        main = Robolectric.buildActivity(AppActivity.class).setup().get();
        screen = main;
        // Settles before reading input, so output from startup appears before the first command.
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // The loop ends at end of input, and the run then passes.
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            try {
                // Splits the line into the command and the rest, so the rest keeps its spaces for
                // click, pick, clip and open.
                handle(line.trim().split(" ", 2));
            } catch (Exception e) {
                // Prints the error and keeps reading. An InvocationTargetException is unwrapped to
                // show what the called method itself threw.
                System.out.println("error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
            settle();
        }
    }

    private void handle(String[] words) throws Exception {
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "open":
                // ShareActivity comes from one package and any other name from the second. An
                // unknown class throws and is printed as an error.
                String name = rest.equals("ShareActivity") ? "com.telvovex.na.test." : "com.megvii.meglive_sdk.detect.color.";
                screen = Robolectric.buildActivity(Class.forName(name + rest).asSubclass(Activity.class)).setup().get();
                break;
            case "click":
                // The view id is looked up by its resource name in the screen's package;
                // getIdentifier gives 0 when the name is not found.
                screen.findViewById(screen.getResources().getIdentifier(rest, "id", screen.getPackageName())).performClick();
                break;
            case "allow":
            case "deny":
                if (asked == null || answered) {
                    throw new IllegalStateException("no permission request");
                }
                answered = true;
                // The array starts as zeros, which is PERMISSION_GRANTED, so allow reports every
                // permission as granted. Allow also grants them on the application, so later
                // checkSelfPermission calls agree.
                int[] results = new int[asked.requestedPermissions.length];
                if (words[0].equals("allow")) {
                    shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
                } else {
                    Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                }
                screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                break;
            case "pick":
                // receiveResult finds an image-pick intent that the screen started for result and
                // delivers the chosen file's uri with RESULT_OK under that request's code.
                shadowOf(screen).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new File(rest))));
                break;
            case "clip":
                ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", rest));
                break;
            default:
                // Any other word is a bridge call: "QuSDK.showRewardVideoAd r1" gives args ["r1"],
                // and an empty rest gives no args rather than one empty string.
                call(words[0], rest.isEmpty() ? new String[0] : rest.split(" "));
        }
    }

    /** Calls Class.method as the game's JS does through the Cocos bridge. */
    private void call(String target, String[] args) throws Exception {
        // The class is everything before the last dot. A target with no dot makes substring(0, -1)
        // throw, and run prints that error.
        int dot = target.lastIndexOf('.');
        Class<?> cls = null;
        for (String pkg : PACKAGES) {
            try {
                // The first prefix whose class exists wins; later packages are not tried.
                cls = Class.forName("org.cocos2dx.javascript." + pkg + target.substring(0, dot));
                break;
            } catch (ClassNotFoundException ignored) {
            }
        }
        if (cls == null) {
            throw new ClassNotFoundException(target.substring(0, dot));
        }
        // The first public static method with this name and argument count is called, so among
        // overloads of equal arity the choice follows getMethods' order.
        for (Method method : cls.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(target.substring(dot + 1)) && types.length == args.length
                    && Modifier.isStatic(method.getModifiers())) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    // Only int and boolean parameters are converted, so for (int, boolean, String)
                    // the args "3 yes x" become 3, false, "x". Boolean.valueOf is true only for
                    // "true" in any case, and a non-number for an int throws
                    // NumberFormatException.
                    values[i] = types[i] == int.class ? Integer.valueOf(args[i])
                            : types[i] == boolean.class ? Boolean.valueOf(args[i]) : args[i];
                }
                Object result = method.invoke(null, values);
                if (method.getReturnType() != void.class) {
                    // Non-void results are shown as "=> " followed by the value, for example "=>
                    // null".
                    System.out.println("=> " + result);
                }
                return;
            }
        }
        throw new NoSuchMethodException(target + " with " + args.length + " arguments");
    }

    /** Runs what the main looper has queued, then shows what the user would see. */
    private void settle() {
        // Runs all queued main-looper tasks, such as the share stub's posted answer, before
        // anything is reported.
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every activity start recorded since the last settle. Permission-request intents
        // are left out because the request is reported further down.
        for (Intent intent; (intent = shadowOf(screen.getApplication()).getNextStartedActivity()) != null; ) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                System.out.println("intent: " + intent);
            }
        }
        // If several toasts were shown in one step, only the latest text is printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        ShadowActivity.PermissionsRequest last = shadowOf(screen).getLastRequestedPermission();
        // Only a request object not yet seen is announced, and announcing it reopens it for allow
        // or deny.
        if (last != null && last != asked) {
            asked = last;
            answered = false;
            System.out.println("asks: " + String.join(", ", last.requestedPermissions) + " (allow or deny)");
        }
        // A finishing screen is reported with its result code, and main becomes the screen again.
        if (screen.isFinishing()) {
            System.out.println("finished: " + screen.getClass().getSimpleName() + " with result " + shadowOf(screen).getResultCode());
            screen = main;
        }
    }
}
