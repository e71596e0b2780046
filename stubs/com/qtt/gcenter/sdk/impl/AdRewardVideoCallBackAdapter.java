/*
 * Stand-in for the game-center SDK (com.qtt.gcenter.sdk), a sign-in, ad, withdrawal and share
 * service that is not rebuilt here: the events of a reward video, with empty bodies to override.
 */
package com.qtt.gcenter.sdk.impl;

public class AdRewardVideoCallBackAdapter {
    public void onAdClose() {
    }

    public void onAdComplete() {
    }

    public void onAdError(String msg) {
    }

    public void onAdLoadFailure(String msg) {
    }

    public void onAdLoadStart() {
    }

    public void onAdLoadSuccess() {
    }

    public void onAdShow() {
    }

    public void onReward() {
    }
}
