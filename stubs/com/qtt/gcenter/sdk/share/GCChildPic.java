/*
 * Stand-in for the game-center SDK (com.qtt.gcenter.sdk), a sign-in, ad, withdrawal and share
 * service that is not rebuilt here: a picture laid over a combined share picture.
 */
package com.qtt.gcenter.sdk.share;

public class GCChildPic {
    public String url;
    public int x;
    public int y;
    public int width;
    public int height;

    public GCChildPic(String url, int x, int y, int width, int height) {
        this.url = url;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
