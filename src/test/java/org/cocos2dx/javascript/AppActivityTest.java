/*
 * Starts AppActivity through AppCase and checks three things: all four services receive the
 * activity, QuSDK's container sits in the content frame as its only child, and destroying the
 * activity prints the exit message exactly once.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import org.cocos2dx.javascript.SDK.GameBridge;
import org.cocos2dx.javascript.SDK.WXSDK.WXSDK;
import org.cocos2dx.javascript.SDK.qidong.QidongSdk;
import org.cocos2dx.javascript.SDK.qutoutiao.QuSDK;
import org.junit.Test;

public class AppActivityTest extends AppCase {

    @Test
    public void startInitsTheFourServices() {
        start();
        assertSame(activity, GameBridge.getInstance().getContext());
        assertSame(activity, WXSDK.getInstance().getContext());
        assertSame(activity, QidongSdk.getInstance().getContext());
        assertSame(activity, QuSDK.getInstance().getContext());
        // Passing the output as the message shows everything that was printed when the check
        // fails.
        assertTrue(out(), out().contains("js: NativeBridge.QuSDK.setQuData( \"\",\"\")"));
        RelativeLayout container = QuSDK.getInstance().getContainer();
        assertSame(activity.getWindow().getDecorView().findViewById(android.R.id.content), container.getParent());
        assertEquals(1, ((android.view.ViewGroup) container.getParent()).getChildCount());
    }

    @Test
    public void destroyReachesEachServiceOnce() {
        start();
        controller.pause().stop().destroy();
        String text = out();
        // Equal first and last positions allow at most one occurrence, and the next check requires
        // one, so together they demand exactly one.
        assertEquals(text.indexOf("退出游戏"), text.lastIndexOf("退出游戏"));
        assertTrue(text.contains("退出游戏"));
    }
}
