/*
 * Stand-in for the game-center SDK (com.qtt.gcenter.sdk), a sign-in, ad, withdrawal and share
 * service that is not rebuilt here: the answers to init, login and logout.
 */
package com.qtt.gcenter.sdk.interfaces;

import com.qtt.gcenter.sdk.entities.GCUserInfo;

public interface IGCCallBack {
    void initCallBack(int code, String msg);

    void loginCallBack(int code, String msg, GCUserInfo userInfo);

    void logoutCallBack(int code, String msg);

    void exitCallBack(int code, String msg);
}
