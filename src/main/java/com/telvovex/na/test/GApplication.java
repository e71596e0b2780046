/*
 * Supplies the game SDK's application base with its settings by overriding GameApplication
 * methods: a one-entry permission list, a flag set to true for asking permissions on the splash
 * screen, and a GCParams object built from fixed local strings. onCreate runs the base setup
 * first, then writes a start marker to the log.
 */
package com.telvovex.na.test;

import android.Manifest;
import android.util.Log;

import com.qtt.gcenter.sdk.GCParams;
import com.qtt.gcenter.sdk.activity.GameApplication;

import java.util.ArrayList;

//游戏Application
public class GApplication extends GameApplication {

    @Override
    public ArrayList<String> getNecessaryPermissionList() {
        //请填写游戏敏感权限列表
         ArrayList<String> list = new ArrayList<String>();
         // A new list is built on each call, so a caller that changes the returned list does not
         // affect later calls.
         list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
         return list;
    }

    //是否需要在闪屏页请求权限
    @Override
    public boolean needRequestPermissionInSplash() {
        return true;
    }

    /**
     * 构造GCParams对象
     * @return GCParams
     */
    @Override
    public GCParams getParams_2() {
        String appId = "YOUR_APP_ID";
        String accountId = "Gcyx.game_mcppz";
        String clientId = "YOUR_CLIENT_ID";
        String nativeId = "248";
        String versionId = "469";
        String appNameEn = "game_mcppz";
        String umAppkey = "YOUR_UM_APP_KEY";
        String buglyAppId = "YOUR_BUGLY_APP_ID";
        boolean debug = true;
        // Each setter takes one of the locals above, and build() comes last, once every field is
        // set.
        return (new GCParams.Builder())
                .setAppId(appId)         //app(游戏）唯一标识
                .setAccountId(accountId) //账号体系唯一标识
                .setClientId(clientId)   //client唯一标识
                .setNativeId(nativeId)   //当前使用native的唯一标识
                .setVersionId(versionId)  //当前使用native版本的唯一标识
                .setAppNameEn(appNameEn) //app（游戏）对应英文名称
                .setUMAppKey(umAppkey)  //appkey 友盟统计使用
                .setBugLyAppId(buglyAppId) //bugly分析唯一标识
                .setDebug(debug) //是否为debug模式
                .build();
    }


    @Override
    public void onCreate() {
        // The base onCreate runs before the log call, so the base startup completes first.
        super.onCreate();
        Log.e("TT","TT-Start");
    }
}
