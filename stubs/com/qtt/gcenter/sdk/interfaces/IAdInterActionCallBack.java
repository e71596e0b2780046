/*
 * Stand-in for the game-center SDK (com.qtt.gcenter.sdk), a sign-in, ad, withdrawal and share
 * service that is not rebuilt here: the events of an interaction ad.
 */
package com.qtt.gcenter.sdk.interfaces;

public interface IAdInterActionCallBack {
    void onADExposed();

    void onAdClick();

    void onAdFailed(String msg);

    void onAdLoadFailure(String msg);

    void onAdLoadStart();

    void onAdLoadSuccess();
}
