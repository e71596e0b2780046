/*
 * Stand-in for the game-center SDK (com.qtt.gcenter.sdk), a sign-in, ad, withdrawal and share
 * service that is not rebuilt here: a share picture: a url or a bitmap, with a QR code or child pictures.
 */
package com.qtt.gcenter.sdk.share;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class GCPic {
    public String url;
    public Bitmap bitmap;
    public String qrLink;
    public int qrSize;
    public int qrX;
    public int qrY;
    public ArrayList<GCChildPic> childPics;

    public GCPic(String url) {
        this.url = url;
    }

    public GCPic(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public GCPic(String url, String qrLink, int qrSize, int qrX, int qrY) {
        this.url = url;
        this.qrLink = qrLink;
        this.qrSize = qrSize;
        this.qrX = qrX;
        this.qrY = qrY;
    }

    public GCPic(String url, ArrayList<GCChildPic> childPics) {
        this.url = url;
        this.childPics = childPics;
    }
}
