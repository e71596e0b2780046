package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Tells whether the device's screen has a notch.
 */
public class CheckNotch {

    /** The notch feature that OPPO devices report through PackageManager. */
    private static final String OPPO_NOTCH_FEATURE = "com.oppo.feature.screen.heteromorphism";

    public static boolean hasNotchScreen(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity) {
            WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
            if (insets != null && insets.getDisplayCutout() != null) {
                return true;
            }
        }
        return context.getPackageManager().hasSystemFeature(OPPO_NOTCH_FEATURE);
    }
}
