/*
 * Stand-in for the game-center SDK (com.qtt.gcenter.sdk), a sign-in, ad, withdrawal and share
 * service that is not rebuilt here: the answer to authWithdraw.
 */
package com.qtt.gcenter.sdk.interfaces;

import java.util.HashMap;

public interface IAuthCallback {
    void failure(int errCode, String msg);

    void success(int type, String name, HashMap<String, String> params);
}
