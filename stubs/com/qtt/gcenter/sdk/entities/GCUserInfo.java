/*
 * Stand-in for the game-center SDK (com.qtt.gcenter.sdk), a sign-in, ad, withdrawal and share
 * service that is not rebuilt here: the signed-in user.
 */
package com.qtt.gcenter.sdk.entities;

public class GCUserInfo {
    public String ticket;
    public String appId;
    public String platform;
    public boolean isGuest;
}
