/*
 * Checks that QuSDK's calls reach the game's JS side and the game-center SDK stub, by starting the
 * app with startAndInit and then reading the printed output, the JSON of the last JS call
 * (lastCall) and Robolectric shadows. The stub answers sign-in, withdrawal and ad calls directly
 * from its own sign-in state. So a QuSDK.login() with no idle() after it is enough for later calls
 * in the same test to see a signed-in user. idle() runs before results that may still be queued on
 * the main looper are read.
 */
package org.cocos2dx.javascript.SDK.qutoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Process;

import com.qtt.gcenter.sdk.GCParams;
import com.qtt.gcenter.sdk.GCenterSDK;

import org.cocos2dx.javascript.AppCase;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class QuSDKTest extends AppCase {

    /**
     * Starts the app, initialises the SDK, and then runs queued work, so the init callbacks have
     * arrived before a test acts.
     */
    private void startAndInit() {
        start();
        QuSDK.initSdk();
        idle();
    }

    @Test
    public void initSdkFinishesAndAsksForTheAppsPermissions() {
        startAndInit();
        assertTrue(out().contains("js: NativeBridge.QuSDK.initFinish()"));
        // The stub prints each report as its field map in insertion order, so a load_start report
        // sent during init shows up with infoType as its first key.
        assertTrue(out().contains("gcenter: report {infoType=load_start,"));
        // The stub's init requests only the permissions it is missing, and only when the
        // application asks for a splash permission request.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void loginAndWxLoginReachJs() throws Exception {
        startAndInit();
        QuSDK.login();
        idle();
        JSONObject login = lastCall("login");
        assertEquals("1", login.getString("result"));
        assertEquals("1", login.getString("guest"));
        assertEquals("YOUR_APP_ID", login.getString("appId"));
        assertFalse(login.getString("ticket").isEmpty());
        String tk = GCenterSDK.getInstance().getTk();
        String uid = GCenterSDK.getInstance().getTUid();
        // endsWith requires setQuData to be the last output after login, with tk before uid as
        // read back from the stub.
        assertTrue(out().endsWith("js: NativeBridge.QuSDK.setQuData( \"" + tk + "\",\"" + uid + "\");\n"));

        QuSDK.wxLogin();
        idle();
        login = lastCall("login");
        assertEquals("1", login.getString("result"));
        assertEquals("0", login.getString("guest"));
        assertEquals("force_wechat_login", login.getString("platform"));
    }

    @Test
    public void loginBeforeInitFinishedGivesMinusOne() throws Exception {
        // Replaces the SDK instance with params that have no appId, so the stub's init reports
        // 2001, QuSDK never calls initFinish, and login answers 3002.
        GCenterSDK.setParams(new GCParams.Builder().build());
        startAndInit();
        assertFalse(out().contains("initFinish"));
        QuSDK.login();
        idle();
        JSONObject login = lastCall("login");
        assertEquals("-1", login.getString("result"));
        assertEquals("", login.getString("guest"));
        assertEquals("", login.getString("ticket"));
    }

    @Test
    public void logoutSchedulesRelaunchAndEndsProcess() throws Exception {
        startAndInit();
        // Login must have set a tUid, because the stub's logout calls logoutCallBack only when a
        // tUid is set; the assertions require that callback to schedule an alarm and kill the
        // process.
        QuSDK.login();
        GCenterSDK.getInstance().logout();
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(am).getNextScheduledAlarm());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void adsReachJsAndKeepTheirOptions() {
        startAndInit();
        QuSDK.showRewardVideoAd("r1");
        idle();
        String text = out();
        int complete = text.indexOf("js: NativeBridge.QuSDK.rewardVideo.onShowAdCompleteCb()");
        // A value above zero means something was printed before the completion callback. Equal
        // first and last indexes mean the stub's single onAdComplete produced exactly one
        // callback.
        assertTrue(complete > 0);
        assertEquals(complete, text.lastIndexOf("js: NativeBridge.QuSDK.rewardVideo.onShowAdCompleteCb()"));
        assertTrue(text.indexOf("js: NativeBridge.QuSDK.rewardVideo.addADCloesCallBack(0)") > complete);
        Object option = QuSDK.map.get("r1");
        QuSDK.showRewardVideoAd("r1");
        // A second show at the same index must reuse the option object stored in map rather than
        // replace it.
        assertSame(option, QuSDK.map.get("r1"));

        QuSDK.showInterAd("i1");
        // The stub adds one TextView to the container for each interstitial it shows, so a count
        // of 1 proves exactly one was shown.
        assertEquals(1, QuSDK.getInstance().getContainer().getChildCount());
        assertEquals("i1", QuSDK.interMap.get("i1").index);
        assertTrue(out().contains("插屏广告曝光"));
    }

    @Test
    public void withdrawTaskNeedsASignedInUser() throws Exception {
        startAndInit();
        QuSDK.withdrawTask("w1");
        idle();
        // With no tUid the stub calls onFail, which must give code 0 and the failure toast.
        assertEquals(0, lastCall("withdrawTask").getInt("code"));
        assertEquals("提现失败", ShadowToast.getTextOfLatestToast());
        QuSDK.login();
        QuSDK.withdrawTask("w1");
        idle();
        assertEquals(1, lastCall("withdrawTask").getInt("code"));
        assertEquals("提现任务完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authWithdrawReachesJs() throws Exception {
        startAndInit();
        QuSDK.authWithdraw();
        idle();
        JSONObject auth = lastCall("authWithdraw");
        assertFalse(auth.getBoolean("result"));
        // 3005 and the message are the stub's fixed failure for an empty tUid.
        assertEquals(3005, auth.getInt("errCode"));
        assertEquals("not logged in", auth.getString("msg"));
        QuSDK.login();
        QuSDK.authWithdraw();
        idle();
        auth = lastCall("authWithdraw");
        assertTrue(auth.getBoolean("result"));
        // The stub passes tUid as the success callback's second argument, and QuSDK must report it
        // as name.
        assertEquals(GCenterSDK.getInstance().getTUid(), auth.getString("name"));
    }

    @Test
    public void infoReportCarriesTheOpenId() {
        startAndInit();
        QuSDK.setOpenId("open-7", "player-9");
        QuSDK.infoReport("level_up", "100", "50", "ext");
        // Passing out() as the message prints the whole output on failure. The key order checked
        // follows the order in which QuSDK fills the report builder.
        assertTrue(out(), out().contains("gcenter: report {infoType=level_up, openId=open-7, roleID=player-9, "));
        assertTrue(out().contains("roleLevelUpTime=100, roleCreateTime=50, extension=ext}"));
    }
}
