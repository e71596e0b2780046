/*
 * Stand-in for the game-center SDK (com.qtt.gcenter.sdk), a sign-in, ad, withdrawal and share
 * service that is not rebuilt here: the answer to share.
 */
package com.qtt.gcenter.sdk.interfaces;

public interface IShareCallBack {
    void shareError(int code, String msg);

    void shareResult(int code, int source, String msg);
}
