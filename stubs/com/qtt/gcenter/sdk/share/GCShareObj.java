/*
 * Stand-in for the game-center SDK (com.qtt.gcenter.sdk), a sign-in, ad, withdrawal and share
 * service that is not rebuilt here: what to share; kind 0 pictures, 1 text, 2 link, 4 picture with QR code.
 */
package com.qtt.gcenter.sdk.share;

import java.util.ArrayList;

public class GCShareObj {
    public final int kind;
    public String title;
    public String desc;
    public String iconUrl;
    public String link;
    /** 1 a WeChat friend, 2 WeChat moments. */
    public int target;
    public ArrayList<GCPic> pics;

    public GCShareObj(int kind) {
        this.kind = kind;
    }
}
