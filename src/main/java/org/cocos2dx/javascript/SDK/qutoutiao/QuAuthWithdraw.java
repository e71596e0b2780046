/*
 * Connects withdrawal authorization in GCenterSDK to the game's JavaScript. authWithdraw starts
 * the SDK request on the GL thread with this object as the callback. success and failure turn the
 * outcome into a JSON object and pass it to NativeBridge.QuSDK.nativeCallSync under the
 * authWithdraw key. QuSDK.init must have run so that QuSDK.getInstance() and its context exist.
 */
package org.cocos2dx.javascript.SDK.qutoutiao;

import com.qtt.gcenter.sdk.GCenterSDK;
import com.qtt.gcenter.sdk.interfaces.IAuthCallback;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class QuAuthWithdraw implements IAuthCallback {
    public void authWithdraw(){
        System.out.println("趣头条提现");
        QuSDK.getInstance().getContext().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GCenterSDK.getInstance().authWithdraw(QuSDK.getInstance().getContext(),20000,1,QuAuthWithdraw.this);
            }
        });
    }

    @Override
    public void failure(int errCode, String msg) {
        System.out.print("授权失败::"+errCode+msg);
        // The failure JSON holds result false, errCode and msg. A JSONException only leaves keys
        // missing, and the bridge call still runs.
        JSONObject obj = new JSONObject();
        try {
            obj.put("result",false);//授权失败
            obj.put("errCode",errCode);
            obj.put("msg",msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        QuSDK.getInstance().getContext().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // escape for the single-quoted JS string literal
                String json = obj.toString().replace("\\", "\\\\").replace("'", "\\'");
                // For example, a msg containing it's arrives as it\'s, so the single-quoted JS
                // literal does not end early.
                Cocos2dxJavascriptJavaBridge.evalString("NativeBridge.QuSDK.nativeCallSync(\"authWithdraw\",'"+json+"');");
            }
        });
    }

    @Override
    public void success(int type, String name, HashMap<String, String> params) {
        System.out.print("授权成功::" +name);
        // The success JSON holds only result true and name. type and params are not forwarded to
        // JavaScript.
        JSONObject obj = new JSONObject();
        try {
            obj.put("result",true);//授权成功
            obj.put("name",name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        QuSDK.getInstance().getContext().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // escape for the single-quoted JS string literal
                String json = obj.toString().replace("\\", "\\\\").replace("'", "\\'");
                Cocos2dxJavascriptJavaBridge.evalString("NativeBridge.QuSDK.nativeCallSync(\"authWithdraw\",'"+json+"');");
            }
        });
    }
}
