/*
 * Stand-in for the game-center SDK's utility library (com.jifen.framework.core.utils), not
 * rebuilt here: its activity check.
 */
package com.jifen.framework.core.utils;

import android.app.Activity;

public class ActivityUtil {
    /** True while the activity is neither finishing nor destroyed. */
    public static boolean checkActivityExist(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
