/*
 * Test screen that sends several kinds of share request through GCenterSDK and reports each
 * outcome with a toast. onCreate wires every button to onClick, which sets shareTarget, opens the
 * gallery picker, or builds a GCShareObj and hands it to doShare. Two fields carry state between
 * calls: shareTarget, read by every share branch at click time, and localBitmap, filled by
 * onActivityResult after a gallery pick and read by the local-image share. The share branches
 * differ in the GCShareObj constructor argument, the pictures attached and the index string passed
 * on.
 */
package com.telvovex.na.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.telvovex.na.test.utils.Uri2PathUtil;
import com.telvovex.open.game.R;
import com.jifen.framework.core.utils.ActivityUtil;
import com.qtt.gcenter.sdk.GCenterSDK;
import com.qtt.gcenter.sdk.interfaces.IShareCallBack;
import com.qtt.gcenter.sdk.share.GCChildPic;
import com.qtt.gcenter.sdk.share.GCPic;
import com.qtt.gcenter.sdk.share.GCShareObj;
import com.qtt.gcenter.sdk.utils.GCBitmapUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 分享测试
 */

public class ShareActivity extends Activity implements View.OnClickListener {

    /**
     * Log tag taken from the simple class name, used when logging the picked image's path.
     */
    private static final String TAG = ShareActivity.class.getSimpleName();

    /**
     * Stays null until onActivityResult decodes a picked image; the local-image share wraps
     * whatever value it holds at click time.
     */
    private Bitmap localBitmap = null;
    private String netImgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1587886605852&di=dbdf158c35489be238c08401f2f6355f&imgtype=0&src=http%3A%2F%2Fc.hiphotos.baidu.com%2Fzhidao%2Fpic%2Fitem%2Fd009b3de9c82d1587e249850820a19d8bd3e42a9.jpg";
    //带二维码的图片
    private String netImgUrlQR = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1587894832613&di=bccb486061a64b83a3649e2db9787af3&imgtype=0&src=http%3A%2F%2Fb-ssl.duitang.com%2Fuploads%2Fitem%2F201706%2F16%2F20170616095348_Z4r3s.jpeg";
    //显示图片
    private String netImgUrlMain = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1587894860509&di=93207a6e5c87de3b3a67d82d41281891&imgtype=0&src=http%3A%2F%2Fimg0.imgtn.bdimg.com%2Fit%2Fu%3D268442375%2C2955567300%26fm%3D214%26gp%3D0.jpg";
    //合成图
    private String netImgUrlChild = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1587894933178&di=b4abd429d9b7f87e36fa73b9d8165629&imgtype=0&src=http%3A%2F%2Fpic1.win4000.com%2Fwallpaper%2F2018-12-15%2F5c14703c171a3.jpg";
    //图标
    private String iconUrl = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3230599389,1183928750&fm=26&gp=0.jpg";

    /**
     * Request code that onActivityResult matches to recognise the gallery pick started by
     * bt_select_local.
     */
    private static final int REQUEST_IMG_FROM_GALLERY = 1901;

    /**
     * Only the two type buttons change this, so it stays 1 until one of them is pressed.
     */
    private int shareTarget = 1; //1 微信 2 朋友圈

    /**
     * Kept as a field because onActivityResult shows the decoded bitmap in it.
     */
    private ImageView ivLocal;

    private Button btWx;

    private Button btPyq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ivLocal = findViewById(R.id.iv_share_local);
        ImageView ivNet = findViewById(R.id.iv_share_net);
        ImageView ivNetQr = findViewById(R.id.iv_share_net_qr);
        ImageView ivComMain = findViewById(R.id.iv_share_com_main);
        ImageView ivComChild = findViewById(R.id.iv_share_com_child);
        ImageView ivUrlIcon = findViewById(R.id.iv_share_url_icon);

        // This activity is the one listener for every button; onClick tells them apart by view id.
        findViewById(R.id.bt_select_local).setOnClickListener(this);
        //分享纯图片
        findViewById(R.id.bt_share_net_img).setOnClickListener(this);
        //本地图片分享
        findViewById(R.id.bt_share_local_img).setOnClickListener(this);
        //带二维码图片分享
        findViewById(R.id.bt_share_net_img_qr).setOnClickListener(this);
        //合成图分享
        findViewById(R.id.bt_share_net_img_com).setOnClickListener(this);
        //链接分享
        findViewById(R.id.bt_share_url).setOnClickListener(this);
        //文本链接分享
        findViewById(R.id.bt_share_text).setOnClickListener(this);
        btWx = findViewById(R.id.bt_type_wx);
        btPyq = findViewById(R.id.bt_type_pyq);
        btWx.setOnClickListener(this);
        btPyq.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // An id that matches no branch does nothing.
        int id = view.getId();
        if (id == R.id.bt_type_wx) {
            // The chosen target's button is highlighted and the other greyed, so the backgrounds
            // show which value shareTarget holds.
            shareTarget = 1;
            btPyq.setBackgroundResource(com.yx.mcppz.game.R.color.gc_color_bg_gray);
            btWx.setBackgroundResource(R.color.colorPrimaryDark);

        } else if (id == R.id.bt_type_pyq) {
            shareTarget = 2;
            btPyq.setBackgroundResource(R.color.colorPrimaryDark);
            btWx.setBackgroundResource(com.yx.mcppz.game.R.color.gc_color_bg_gray);

        } else if (id == R.id.bt_select_local) {
            // ACTION_PICK with an image MIME type asks for an image; the answer arrives in
            // onActivityResult under REQUEST_IMG_FROM_GALLERY.
            Intent getAlbum = new Intent(Intent.ACTION_PICK);
            getAlbum.setType("image/*");
            startActivityForResult(getAlbum, REQUEST_IMG_FROM_GALLERY);

        } else if (id == R.id.bt_share_net_img) {
            GCShareObj obj = new GCShareObj(0);
            obj.title = "活动分享";
            obj.desc = "活动分享内容";
            obj.iconUrl = "";
            obj.link = "https://www.baidu.com";
            // shareTarget is copied at click time, so a later target change does not alter an
            // object already sent.
            obj.target = shareTarget;
            //混合类型图片 只有一张
            ArrayList<GCPic> pics = new ArrayList<>();
            //网络图片URL
            pics.add(new GCPic(netImgUrl));
            obj.pics = pics;

            doShare(obj, "1");

        } else if (id == R.id.bt_share_local_img) {
            GCShareObj obj = new GCShareObj(0);
            obj.title = "活动分享";
            obj.desc = "活动分享内容";
            obj.iconUrl = "";
            obj.link = "https://www.baidu.com";
            obj.target = shareTarget;
            //混合类型图片 只有一张
            ArrayList<GCPic> pics = new ArrayList<>();
            //本地图片
            pics.add(new GCPic(localBitmap));
            // The GCPic wraps localBitmap, which is still null if no gallery image has been
            // decoded yet.
            obj.pics = pics;

            doShare(obj, "2");

        } else if (id == R.id.bt_share_net_img_qr) {
            // Constructor argument 4; the single GCPic also carries a QR link, QR size 100 and QR
            // position x 100, y 300, following the argument order noted below.
            GCShareObj obj = new GCShareObj(4);
            obj.title = "活动分享";
            obj.desc = "活动分享内容";
            obj.iconUrl = "";
            obj.link = "https://www.baidu.com";
            obj.target = shareTarget;
            //图片+二维码类型 只有一张
            ArrayList<GCPic> pics = new ArrayList<>();
            //URL+二维码链接+二维码大小+二维码位置x+二维码位置y
            pics.add(new GCPic(netImgUrlQR,"https://www.baidu.com/",100,100,300));
            obj.pics = pics;

            doShare(obj, "3");

        } else if (id == R.id.bt_share_net_img_com) {
            GCShareObj obj = new GCShareObj(0);
            obj.title = "活动分享";
            obj.desc = "活动分享内容";
            obj.iconUrl = "";
            obj.link = "https://www.baidu.com";
            obj.target = shareTarget;
            //混合类型图片 只有一张
            ArrayList<GCPic> pics = new ArrayList<>();
            //组合图片URL+组合图片url+X+Y+宽+高
            ArrayList<GCChildPic> listChild  = new ArrayList<>();
            //URL+X+Y+宽+高
            listChild.add(new GCChildPic(netImgUrlChild, 100,200,500,700));
            // The child picture goes at x 100, y 200 with width 500 and height 700, and the main
            // GCPic takes that child list.
            pics.add(new GCPic(netImgUrlMain,listChild));
            obj.pics = pics;

            doShare(obj, "4");

        } else if(id == R.id.bt_share_url) {
            // Constructor argument 2 with no pics list set; iconUrl holds the remote icon rather
            // than an empty string.
            GCShareObj obj = new GCShareObj(2);
            obj.title = "活动分享";
            obj.desc = "活动分享内容";
            obj.iconUrl = iconUrl;
            obj.link = "https://www.baidu.com";
            obj.target = shareTarget;

            doShare(obj, "4");

        } else if (id == R.id.bt_share_text) {
            // Same fields as the link share but constructor argument 1, with the title carrying
            // the main text.
            GCShareObj obj = new GCShareObj(1);
            obj.title = "活动分享(主体内容写在这里呀)";
            obj.desc = "活动分享内容";
            obj.iconUrl = iconUrl;
            obj.link = "https://www.baidu.com";
            obj.target = shareTarget;

            doShare(obj, "4");
        }

    }

    /**
     * index is the call-site label passed to the SDK; it is final so the anonymous callback can
     * capture it for the success toast.
     */
    private void doShare(GCShareObj obj, final String index) {
        //第三个参数为调用位置
        GCenterSDK.getInstance().share(this, obj, index, new IShareCallBack() {
            @Override
            public void shareError(int code, String msg) {
                // Each toast is guarded by ActivityUtil.checkActivityExist on this activity; when
                // that check fails, the result is dropped without any message.
                if (ActivityUtil.checkActivityExist(ShareActivity.this)) {
                    Toast.makeText(ShareActivity.this, "分享失败：" + msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void shareResult(int code, int source, String msg) {
                if (ActivityUtil.checkActivityExist(ShareActivity.this)) {
                    // The success toast shows the index given to doShare, not code, source or msg.
                    Toast.makeText(ShareActivity.this, "分享成功：" + index, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; null data, a null Uri or an empty Uri path make the method do
        // nothing.
        if (requestCode == REQUEST_IMG_FROM_GALLERY && data != null) {
            final Uri selectedUri = data.getData();
            if (selectedUri != null && !TextUtils.isEmpty(selectedUri.getPath())) {
                // Uri2PathUtil turns the picked Uri into a file path, which is logged and then
                // decoded into localBitmap.
                String path = Uri2PathUtil.getRealPathFromUri(this, selectedUri);
                Log.e(TAG, path);
                localBitmap = GCBitmapUtils.decodeFile(new File(path));
                // If decoding yields null, the preview keeps its old image, but localBitmap has
                // already been replaced by that null.
                if (localBitmap != null) {
                    ivLocal.setImageBitmap(localBitmap);
                }
            }
        }
    }
}
