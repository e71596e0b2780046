/*
 * Stand-in for the game-center SDK (com.qtt.gcenter.sdk), a sign-in, ad, withdrawal and share
 * service that is not rebuilt here: the answer to a small-amount withdrawal.
 */
package com.qtt.gcenter.sdk.interfaces;

public interface IWithDrawStateListener {
    void onComplete();

    void onFail();
}
