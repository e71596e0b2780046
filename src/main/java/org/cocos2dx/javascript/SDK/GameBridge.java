/*
 * Gives game script static entry points into native Android code, reaching the activity through
 * the single instance stored by init. The stored device identifier and the install-trace
 * parameters go back to script by posting a Runnable to the GL thread. That Runnable evaluates a
 * NativeBridge.QDSDK.nativeCallSync call. init must run before any method that uses getInstance,
 * because the static field stays null until then.
 */
package org.cocos2dx.javascript.SDK;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDK.qidong.DevicesUtil;
import org.cocos2dx.javascript.service.SDKClass;
import org.cocos2dx.javascript.utils.CheckNotch;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GameBridge extends SDKClass {
    /**
     * Set by init; every helper that needs a context reads it through getInstance.
     */
    private static GameBridge mInstace;

    @Override
    public void init(AppActivity context) {
        super.init(context);
        mInstace = this;
    }


    public static GameBridge getInstance() {
        return mInstace;
    }

    public static void exitGame() {
    }

    // 获取广告渠道
    public static String getChannel() {
        // The channel and the package version are fixed values here.
        return "cjkg";
    }

    // 获取包版本
    public static String getPacketVersion() {
        return "";
    }

    /**
     * 获取uuid这个唯一标识码，并保存本地
     */
    public static void SetUUID() {
        // The identifier is read from a private preferences file. It is generated and committed
        // only when nothing is stored, so later launches reuse the same value.
        SharedPreferences sharedPreferences = getInstance().getContext().getSharedPreferences("UUID_CACHE",
                Context.MODE_PRIVATE); // 私有数据
        String uuid = sharedPreferences.getString("UUID", "");//读取uuid
            if (uuid == "") {
                uuid = DevicesUtil.getUUID();//获取uuid
                SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
                editor.putString("UUID", uuid);
                editor.commit();//提交修改
            }

        final String finalUuid = uuid;
        // Script evaluation is posted to the GL thread. The value sits in single quotes inside the
        // script text, so it arrives as a string argument.
        getInstance().getContext().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("QD转化回调");
                Cocos2dxJavascriptJavaBridge.evalString("NativeBridge.QDSDK.nativeCallSync(\"SetUUID\",'" + finalUuid + "');");

            }
        });

    }

    public static void getShareTraceParam() {
        ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
            @Override
            public void onInstall(final AppData data) {
                Log.i("onInstall", "appData=" + data.toString());
                System.out.println("onInstall" + "appData=" + data.toString());
                // Builds {result: true, data: paramsData}, so script receives the same shape on
                // success and on failure. A JSON error is only printed and leaves the object
                // partly filled.
                final JSONObject obj = new JSONObject();
                try {
                    obj.put("result",true);
                    obj.put("data",data.paramsData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getInstance().getContext().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("wtf:" + "NativeBridge.QDSDK.nativeCallSync(\"getShareTraceParam\",'" + data.paramsData + "');");
                        // 单引号转义，避免破坏 JS 字符串
                        Cocos2dxJavascriptJavaBridge.evalString("NativeBridge.QDSDK.nativeCallSync(\"getShareTraceParam\",'" + obj.toString().replace("'", "\\'") + "');");
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("onError", "Get install trace info error. code=" + code + ",msg=" + msg);
                System.out.println("Get install trace info error. code=" + code + ",msg=" + msg);
                // On failure the error message takes the place of the parameters, with result
                // false.
                final JSONObject obj = new JSONObject();
                try {
                    obj.put("result",false);
                    obj.put("data",msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getInstance().getContext().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("QD转化回调");
                        // 单引号转义，避免破坏 JS 字符串
                        Cocos2dxJavascriptJavaBridge.evalString("NativeBridge.QDSDK.nativeCallSync(\"getShareTraceParam\",'" + obj.toString().replace("'", "\\'") + "');");
                    }
                });
            }
        });
    }

    public static boolean checkNotch()
    {
        return CheckNotch.hasNotchScreen(getInstance().getContext());
    }

    public static void openUrl(String url){
            // Hands the URL to whichever activity handles ACTION_VIEW for it; startActivity throws
            // if none does.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            getInstance().getContext().startActivity(intent);
    }

    public static void vibrator(int time){
        Vibrator vibrator=(Vibrator)getInstance().getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // time is the vibration length in milliseconds.
        vibrator.vibrate(time);
    }

    public static boolean isAutoShowInteractionAd(){
            // Always reports true; nothing is checked.
            return true;
    }


}
