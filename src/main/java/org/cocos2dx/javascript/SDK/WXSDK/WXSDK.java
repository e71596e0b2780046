/*
 * Wraps the WeChat open SDK for login, install checks and sharing an invite link to a chat. init
 * stores the instance, creates the API object and registers the app id. It also listens for a
 * refresh broadcast and registers again whenever it arrives; onDestroy unregisters that receiver.
 * The static entry points all go through getInstance and getIWXAPI, so init must have run first.
 */
package org.cocos2dx.javascript.SDK.WXSDK;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yx.mcppz.game.R;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.service.SDKClass;

/**
 * 微信标记类
 * 用于聚合微信相关操作
 */

public class WXSDK extends SDKClass {

    public static final String APP_ID = "YOUR_WX_APP_ID"; // 游戏的APPID

    private static WXSDK mInstace;
    /**
     * Created in regToWx; null until init runs.
     */
    private IWXAPI api;
    private BroadcastReceiver refreshReceiver;

    public static WXSDK getInstance() {
        return mInstace;
    }

    public static boolean isWXAppInstalled() {
        System.out.println("微信sdk输入日志信息:是否安装微信");
        // Returns the SDK's answer and logs which branch was taken.
        if (!getInstance().getIWXAPI().isWXAppInstalled()) {
            System.out.println("微信sdk输入日志信息:没有安装微信");
            return false;
        } else {
            System.out.println("微信sdk输入日志信息:安装微信");
            return true;
        }
    }

    public static void wxLogin() {
        System.out.println("微信sdk输入日志信息:调起登录");
        final SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope with a fixed state string. sendReq only starts the login,
        // and its boolean result is ignored here.
        req.scope = "snsapi_userinfo";
        req.state = "longli_wx_login";
        WXSDK.getInstance().getIWXAPI().sendReq(req);

    }


    public static void goToWX(String playerId) {
        System.out.println("邀请》》》》》》》》》》》》》");
        WXWebpageObject webpage = new WXWebpageObject();
        // The player id is appended as a query parameter, so the invite link carries who sent it.
        webpage.webpageUrl = "http://www.studio.example/main/download.html?upplayerid=" + playerId;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "萌宠碰碰赚";
        String[] str = {"快来和我们一起玩游戏吧！","冲冲冲！萌宠给我向前冲！","这是你没玩过的船新版本！","这里有好多萌宠等着你呢！","不进来养一只超级萌宠吗？"};
        Random rand = new Random();
        // nextInt(5) yields 0 to 4, matching the five descriptions; adding a line means changing
        // this bound too.
        msg.description = str[rand.nextInt(5)];
        Bitmap bmp = BitmapFactory.decodeResource(WXSDK.getInstance().getContext().getResources(), R.mipmap.share_icon);
        // The thumbnail is the share icon compressed to PNG. The decoded bitmap is recycled
        // afterwards because it is not used again.
        msg.thumbData = WXSDK.getInstance().bmpToByteArray(bmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current millisecond clock, so repeated
        // shares get different ids.
        req.transaction = WXSDK.getInstance().buildTransaction("webpage");
        req.message = msg;
        // Targets a chat session scene.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        WXSDK.getInstance().getIWXAPI().sendReq(req);

        System.out.println("微信sdk输入日志信息，调用跳转公众号完成");

    }


    // 微信sdk注册
    @Override
    public void init(AppActivity context) {
        super.init(context);
        System.out.println("微信sdk输入日志信息:");
        mInstace = this;
        regToWx(context);

    }

    private void regToWx(AppActivity context) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);

        // 将应用的appId注册到微信
        api.registerApp(APP_ID);

        // 动态监听微信启动广播进行注册到微信
        refreshReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // 将该app注册到微信
                api.registerApp(APP_ID);
            }
        };
        // Re-registers the app id each time this broadcast arrives. The receiver stays registered
        // until onDestroy.
        context.registerReceiver(refreshReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in regToWx; afterwards destruction is also forwarded to
        // SDKWrapper.
        getContext().unregisterReceiver(refreshReceiver);
        SDKWrapper.getInstance().onDestroy();
        System.out.println("微信sdk输入日志信息，退出游戏");
    }

    public IWXAPI getIWXAPI() {
        System.out.println("微信 获取微信sdk API");
        return api;
    }

    /**
     * 将Bitmap转换成字节数组
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality 100 has no effect for lossless PNG. The bytes are taken before the stream is
        // closed, and any exception from close is only printed.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
