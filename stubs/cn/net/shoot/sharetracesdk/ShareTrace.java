/*
 * Stand-in for the install-trace SDK (cn.net.shoot.sharetracesdk), whose server matches an
 * install to the share link that led to it. This replacement takes the parameters that a share
 * link's page leaves on the clipboard, the primary clip's text.
 */
package cn.net.shoot.sharetracesdk;

import android.app.ActivityThread;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ShareTrace {

    public static void getInstallTrace(ShareTraceInstallListener listener) {
        // The SDK finds the app's context itself; the app hands it none.
        Context context = ActivityThread.currentApplication();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        if (TextUtils.isEmpty(text)) {
            listener.onError(-1, "no install params on the clipboard");
        } else {
            listener.onInstall(new AppData(text.toString()));
        }
    }
}
