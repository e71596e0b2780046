package org.cocos2dx.javascript;

import org.cocos2dx.javascript.SDK.GameBridge;
import org.cocos2dx.javascript.SDK.WXSDK.WXSDK;
import org.cocos2dx.javascript.SDK.qidong.QidongSdk;
import org.cocos2dx.javascript.SDK.qutoutiao.QuSDK;
import org.cocos2dx.javascript.service.SDKClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Creates the game's services and passes the activity's events on to each of them.
 */
public class SDKWrapper {
    private static final SDKWrapper mInstace = new SDKWrapper();
    private List<SDKClass> sdkClasses = new ArrayList<>();

    public static SDKWrapper getInstance() {
        return mInstace;
    }

    public void init(AppActivity context) {
        sdkClasses = new ArrayList<>(Arrays.asList(new GameBridge(), new WXSDK(), new QidongSdk(), new QuSDK()));
        for (SDKClass sdk : sdkClasses) {
            sdk.init(context);
        }
    }

    public void onDestroy() {
        // Services call this back from their own onDestroy: the list is emptied first, so each
        // service is destroyed once.
        List<SDKClass> destroyed = sdkClasses;
        sdkClasses = new ArrayList<>();
        for (SDKClass sdk : destroyed) {
            sdk.onDestroy();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (SDKClass sdk : sdkClasses) {
            sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
