/*
 * Stand-in for the game-center SDK (com.qtt.gcenter.sdk), a sign-in, ad, withdrawal and share
 * service that is not rebuilt here: the Application the game extends; it hands the game's params to the SDK and tells the splash step which permissions to ask for.
 */
package com.qtt.gcenter.sdk.activity;

import android.app.Application;

import com.qtt.gcenter.sdk.GCParams;
import com.qtt.gcenter.sdk.GCenterSDK;

import java.util.ArrayList;

public abstract class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GCenterSDK.setParams(getParams_2());
    }

    public abstract GCParams getParams_2();

    public abstract ArrayList<String> getNecessaryPermissionList();

    public abstract boolean needRequestPermissionInSplash();
}
