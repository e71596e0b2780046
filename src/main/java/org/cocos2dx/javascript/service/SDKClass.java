package org.cocos2dx.javascript.service;

import org.cocos2dx.javascript.AppActivity;

/**
 * Base of the services that SDKWrapper creates and hands the activity's events to.
 */
public class SDKClass {
    private AppActivity mActivity;

    public AppActivity getContext() {
        return mActivity;
    }

    public void init(AppActivity context) {
        mActivity = context;
    }

    public void onDestroy() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
