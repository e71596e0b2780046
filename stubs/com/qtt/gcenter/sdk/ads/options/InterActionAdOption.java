/*
 * Stand-in for the game-center SDK (com.qtt.gcenter.sdk), a sign-in, ad, withdrawal and share
 * service that is not rebuilt here: an ad's options; index is the game's ad place.
 */
package com.qtt.gcenter.sdk.ads.options;

public class InterActionAdOption {
    public String index;
}
