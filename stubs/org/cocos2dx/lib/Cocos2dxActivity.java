/*
 * Stand-in for the Cocos engine's Cocos2dxActivity (the engine is not rebuilt here): a plain
 * Activity with no GL view, whose GL thread is the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    private final Handler glHandler = new Handler(Looper.getMainLooper());

    /** Queues the runnable on the main looper, in place of the engine's GL thread. */
    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}
