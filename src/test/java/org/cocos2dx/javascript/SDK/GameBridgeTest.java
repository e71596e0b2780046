/*
 * Runs GameBridge's static calls and WXSDK against a started activity. It covers the channel, the
 * notch check, a UUID cached in the UUID_CACHE preferences and sent to JS, a clipboard value
 * handed back as JSON, opening a URL, vibrating, and WXSDK's receiver, login, jump and PNG
 * thumbnail.
 */
package org.cocos2dx.javascript.SDK;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Vibrator;

import com.yx.mcppz.game.R;

import org.cocos2dx.javascript.AppCase;
import org.cocos2dx.javascript.SDK.WXSDK.WXSDK;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

public class GameBridgeTest extends AppCase {

    @Test
    public void channelAndNotch() {
        start();
        assertEquals("cjkg", GameBridge.getChannel());
        assertFalse(GameBridge.checkNotch());
        // This is the same feature CheckNotch asks the PackageManager for, and setting it turns
        // the result true.
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(GameBridge.checkNotch());
    }

    @Test
    public void setUuidKeepsOneUuid() {
        start();
        GameBridge.SetUUID();
        idle();
        String uuid = activity.getSharedPreferences("UUID_CACHE", Context.MODE_PRIVATE).getString("UUID", "");
        // 36 is the length of a UUID's text form, four hyphens included.
        assertEquals(36, uuid.length());
        String line = "js: NativeBridge.QDSDK.nativeCallSync(\"SetUUID\",'" + uuid + "');\n";
        GameBridge.SetUUID();
        idle();
        // The output must end with the first call's line, the line printed between, and an
        // identical second line, so the second call reuses the stored UUID.
        assertTrue(out().endsWith(line + "QD转化回调\n" + line));
    }

    @Test
    public void shareTraceParamFromTheClipboard() throws Exception {
        start();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "inviter=it's-7"));
        GameBridge.getShareTraceParam();
        idle();
        // In the raw script the apostrophe is escaped as \' for the single-quoted JS string, and
        // lastCall undoes that before parsing.
        assertTrue(out().contains("{\"result\":true,\"data\":\"inviter=it\\'s-7\"}"));
        assertEquals("inviter=it's-7", lastCall("getShareTraceParam").getString("data"));

        // An empty clipboard gives result false, with a message in data.
        clipboard.clearPrimaryClip();
        GameBridge.getShareTraceParam();
        idle();
        JSONObject error = lastCall("getShareTraceParam");
        assertFalse(error.getBoolean("result"));
        assertEquals("no install params on the clipboard", error.getString("data"));
    }

    @Test
    public void openUrlAndVibrate() {
        start();
        GameBridge.openUrl("https://example.com/a");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/a", intent.getDataString());
        GameBridge.vibrator(300);
        // The vibrator shadow records the requested duration.
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void wxsdkRegistersAndHandsOverItsRequests() {
        start();
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // Checks that a receiver for WeChat's refresh action is registered, then sends that
        // broadcast.
        assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(refresh));
        activity.sendBroadcast(refresh);
        idle();
        assertFalse(WXSDK.isWXAppInstalled());
        WXSDK.wxLogin();
        WXSDK.goToWX("p1");
        assertTrue(out().contains("调用跳转公众号完成"));
        byte[] thumb = WXSDK.bmpToByteArray(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.share_icon), true);
        // 0x89 followed by "PNG" opens every PNG file, so the thumbnail bytes are PNG-encoded.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(thumb, 4));
    }
}
