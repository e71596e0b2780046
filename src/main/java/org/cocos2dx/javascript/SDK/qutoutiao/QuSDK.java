/*
 * Exposes GCenterSDK to the game's JavaScript as static entry points: initialization, login, info
 * reports, rewarded and interstitial ads, small-amount withdrawal and withdrawal authorization.
 * init must run first, because the static methods reach the activity context through the mInstace
 * singleton. SDK callbacks are turned into NativeBridge.QuSDK calls evaluated on the GL thread,
 * often with a JSON string, so results reach JavaScript asynchronously. Ad options are cached per
 * index in static maps. openId and playId, set by setOpenId, are sent with every report.
 */
package org.cocos2dx.javascript.SDK.qutoutiao;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qtt.gcenter.sdk.GCenterSDK;
import com.qtt.gcenter.sdk.ads.options.InterActionAdOption;
import com.qtt.gcenter.sdk.ads.options.RewardVideoOption;
import com.qtt.gcenter.sdk.ads.options.SmallAmountWithDrawOption;
import com.qtt.gcenter.sdk.entities.GCReportInfo;
import com.qtt.gcenter.sdk.entities.GCUserInfo;
import com.qtt.gcenter.sdk.impl.AdRewardVideoCallBackAdapter;
import com.qtt.gcenter.sdk.interfaces.IAdInterActionCallBack;
import com.qtt.gcenter.sdk.interfaces.IGCCallBack;
import com.qtt.gcenter.sdk.interfaces.IWithDrawStateListener;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.SDKClass;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class QuSDK extends SDKClass {

    private static QuSDK mInstace;

    /**
     * Holds one RewardVideoOption per index, created on first request and reused afterward.
     * interMap does the same for interstitial options.
     */
    static Map<String, RewardVideoOption> map = new HashMap<>();

    static Map<String, InterActionAdOption> interMap = new HashMap<>();

    /**
     * Created lazily by getContainer and used as the host view for interstitial ads.
     */
    private RelativeLayout mContainer;

    private ViewGroup viewInterAction;

    /**
     * Assigned in init. The static authWithdraw dereferences it, so it must not be called before
     * init.
     */
    QuAuthWithdraw mQuAuthWithdraw;

    //用户信息
    public static String openId = "";
    /**
     * Both start empty and are sent with every infoReport until setOpenId replaces them.
     */
    public static String playId = "";

    //初始化
    public static void initSdk(){
        // The callback handles init, login and logout outcomes. It is built first and then handed
        // to GCenterSDK.init at the end of this method.
        IGCCallBack cb = new IGCCallBack() {
            @Override
            public void initCallBack(final int code, final String msg) {
                // Only code 2000 notifies JavaScript. Other codes are only printed, so JavaScript
                // gets no initFinish call for them.
                if (code == 2000) {
                    QuSDK.getInstance().getContext().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("NativeBridge.QuSDK.initFinish()");
                        }
                    });
                } else if (code == 2001) {
                    System.out.println("趣头条初始化失败:" + msg);
                } else {
                    System.out.println("趣头条初始化失败 未知错误:" + msg);
                }
            }

            @Override
            public void loginCallBack(int code, final String msg, GCUserInfo userInfo) {
                // The defaults describe a logged-in non-guest user, and the branches below
                // overwrite them.
                String ticket = "";
                String appId  = "";
                String platform = "";
                String result = "1";
                String guest = "0";
                final JSONObject obj = new JSONObject();
                // Code -2000 gives an empty result and an empty guest. Code 3000 keeps result 1,
                // fills ticket, appId and platform, and sets guest to 1 for a guest user. Codes
                // 3001 to 3004 give 0, -1, -2 and -3, and any other code gives -4. All codes other
                // than 3000 and -2000 clear guest. For example, code 3003 sends result -2 with
                // guest, ticket, appId and platform all empty.
                if (code == -2000) {
                    result = "";
                    guest = "";
                }else if(code == 3000){
                    ticket = userInfo.ticket;
                    appId = userInfo.appId;
                    platform = userInfo.platform;
                    if(userInfo.isGuest){
                        guest = "1";
                    }
                }else{
                    guest = "";
                    if (code == 3001) {
                        result = "0";
                    } else if (code == 3002) {
                        System.out.println("趣头条初始化未完成");
                        result = "-1";
                    } else if (code == 3003) {
                        result = "-2";
                    } else if (code == 3004) {
                        result = "-3";
                    }else{
                        result = "-4";
                    }
                }
                try {
                    obj.put("result",result);
                    obj.put("ticket",ticket);
                    obj.put("appId",appId);
                    obj.put("platform",platform);
                    obj.put("guest",guest);
                    System.out.println("趣头条登陆返回11：" + obj.toString());
                    QuSDK.getInstance().getContext().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // escape for the single-quoted JS string literal
                            String json = obj.toString().replace("\\", "\\\\").replace("'", "\\'");
                            Cocos2dxJavascriptJavaBridge.evalString("NativeBridge.QuSDK.nativeCallSync(\"login\",'"+json+"');");
                            // uid and token are read on the GL thread after the login result and
                            // pushed to setQuData, replacing the values sent from init.
                            String uid = GCenterSDK.getInstance().getTUid();
                            String tk = GCenterSDK.getInstance().getTk();
                            Cocos2dxJavascriptJavaBridge.evalString("NativeBridge.QuSDK.setQuData( \"" +tk + "\",\"" + uid + "\");");
                        }
                    });
                } catch (JSONException e) {
                    Log.d("QD_DEBUG", "quLoginCb ==>json构建失败!!");
                }
            }

            @Override
            public void logoutCallBack(int code, String msg) {
                if (code == 4000){
                    System.out.println("趣头条登出");
                    // schedule a relaunch, then kill the current process
                    PackageManager pm = QuSDK.mInstace.getContext().getBaseContext().getPackageManager();
                    Intent i = pm.getLaunchIntentForPackage(QuSDK.mInstace.getContext().getBaseContext().getPackageName());
                    PendingIntent pi = PendingIntent.getActivity(QuSDK.mInstace.getContext().getApplicationContext(), 0, i, PendingIntent.FLAG_ONE_SHOT);
                    AlarmManager am = (AlarmManager) QuSDK.mInstace.getContext().getSystemService(Context.ALARM_SERVICE);
                    // The alarm fires 50 ms from now with a one-shot intent. Because killProcess
                    // ends this process immediately, the relaunch depends entirely on that alarm.
                    am.set(AlarmManager.RTC, System.currentTimeMillis() + 50, pi);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }

            @Override
            public void exitCallBack(int code, String msg) {

            }
        };
        // mInstace must already be set by init. The load_start report is sent right after init is
        // requested, before initCallBack arrives, using whatever openId and playId are set at that
        // point.
        GCenterSDK.getInstance().init(QuSDK.mInstace.getContext(), cb);
        infoReport("load_start","0","0","");
    }

    /**
     * Shows the small-amount withdrawal flow for index. onComplete sends code 1 and onFail sends
     * code 0 to nativeCallSync under withdrawTask, each after showing a toast.
     */
    @RequiresApi(api = 26)
    public static void withdrawTask(final String index){
        System.out.println("提现提现提现提现提现" + index);
        SmallAmountWithDrawOption option = new SmallAmountWithDrawOption();
        option.index = index;
        System.out.println(option);
        GCenterSDK.getInstance().showSmallAmountWithdrawAd(getInstance().getContext(), option, new IWithDrawStateListener() {
            @Override
            public void onComplete() {
                System.out.println("提现任务完成");
                Toast.makeText(getInstance().getContext(),"提现任务完成",Toast.LENGTH_SHORT).show();
                final JSONObject obj = new JSONObject();
                try {
                    obj.put("code",1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                QuSDK.getInstance().getContext().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("NativeBridge.QuSDK.nativeCallSync(\"withdrawTask\",'"+obj.toString()+"');");
                    }
                });
            }

            @Override
            public void onFail() {
                System.out.println("提现失败");
                Toast.makeText(getInstance().getContext(),"提现失败",Toast.LENGTH_SHORT).show();
                final JSONObject obj = new JSONObject();
                try {
                    obj.put("code",0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                QuSDK.getInstance().getContext().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("NativeBridge.QuSDK.nativeCallSync(\"withdrawTask\",'"+obj.toString()+"');");
                    }
                });
            }
        });
    }

    /**
     * Null until init runs. Every static entry point in this class depends on it.
     */
    public static QuSDK getInstance() {
        return mInstace;
    }

    //信息上报
    public static void infoReport(String type,String levelUpTime,String createTime,String extension){

        System.out.println("统计:" + type+"参数"+ extension);
        System.out.println("openid:" + openId);
        System.out.println("openid:" + openId);
        // Only type, the two times and extension vary per call. openId and playId come from
        // setOpenId, and the role name, levels, sect and server fields are fixed values.
        GCReportInfo reportInfo = new GCReportInfo.Builder()
                .setInfoType(type)
                .setOpenId(openId)
                .setRoleID(playId)
                .setRoleName("")
                .setRoleLevel("0")
                .setVipLevel("0")
                .setSectID("0")
                .setSectName("0")
                .setServerID("0")
                .setServerName("0")
                .setRoleLevelUpTime(levelUpTime)
                .setRoleCreateTime(createTime)
                .setExtension(extension)
                .build();
        GCenterSDK.getInstance().reportInfo(reportInfo);
    }
    /**
     * Stores the identifiers used by later infoReport calls. Reports sent earlier, including
     * load_start from initSdk, used the values that were set before.
     */
    public static void setOpenId(String _openId,String _playId){
        openId = _openId;
        playId = _playId;
    }

    //显示激励视频弹框广告
    public static void showRewardVideoAd(String index){
        System.out.println("趣头条激励视频" + index);
        // Reusing the cached option keeps a single RewardVideoOption per index across calls.
        RewardVideoOption option = map.get(index);
        if (option == null) {
            option = new RewardVideoOption();
            option.index = index;
            map.put(index, option);
        }
        System.out.println("趣头条激励视频222：" + option);
        // onAdComplete and onReward both call onShowAdCompleteCb; completeSent lets only the first
        // of them reach JS, once per ad.
        GCenterSDK.getInstance().showRewardVideoAd(mInstace.getContext(),option,new AdRewardVideoCallBackAdapter(){
            // Each showRewardVideoAd call creates a new adapter, so this flag starts false for
            // every ad shown.
            private boolean completeSent;
            @Override
            public void onAdClose() {
                // The close event is always forwarded with argument 0, whether or not a completion
                // callback was sent.
                super.onAdClose();
                System.out.println("广告关闭");
                QuSDK.getInstance().getContext().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("NativeBridge.QuSDK.rewardVideo.addADCloesCallBack(0)");
                    }
                });
            }
            @Override
            public void onAdComplete() {
                super.onAdComplete();
                System.out.println("广告播放完成");
                if (completeSent) {
                    return;
                }
                completeSent = true;
                QuSDK.getInstance().getContext().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("NativeBridge.QuSDK.rewardVideo.onShowAdCompleteCb()");
                    }
                });
            }
            // Errors, load failures and load or show progress are only printed. JavaScript gets no
            // callback for them.
            @Override
            public void onAdError(String msg) {
                super.onAdError(msg);
                System.out.println("广告播放出错");
            }
            @Override
            public void onAdLoadFailure(String msg) {
                super.onAdLoadFailure(msg);
                System.out.println("广告加载失败" + msg);
            }
            @Override
            public void onAdLoadStart() {
                super.onAdLoadStart();
                System.out.println("广告开始加载");
            }
            @Override
            public void onAdLoadSuccess() {
                super.onAdLoadSuccess();
                System.out.println("广告加载成功");
            }
            @Override
            public void onAdShow() {
                super.onAdShow();
                System.out.println("广告开始显示");
            }
            @Override
            public void onReward() {
                super.onReward();
                if (completeSent) {
                    return;
                }
                completeSent = true;
                QuSDK.getInstance().getContext().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("NativeBridge.QuSDK.rewardVideo.onShowAdCompleteCb()");
                    }
                });
            }
        });
    }

    //显示插屏弹框广告
    public static void showInterAd(String index){
        System.out.println("插屏》》》》" + index);
        // Options are cached per index the same way as reward-video options.
        InterActionAdOption option=interMap.get(index);
        if (option == null) {
            option = new InterActionAdOption();
            option.index = index;
            interMap.put(index, option);
        }
        // The ad is placed in the container from getContainer, which init normally creates ahead
        // of time on the GL thread. None of these callbacks notifies JavaScript.
        GCenterSDK.getInstance().showInteractionAd(mInstace.getContainer(),option, new IAdInterActionCallBack() {
            @Override
            public void onADExposed() {
                System.out.println("插屏广告曝光");
            }

            @Override
            public void onAdClick() {
                System.out.println("点击插屏广告");
            }

            @Override
            public void onAdFailed(String s) {
                System.out.println("插屏广告展示失败" + s);
            }

            @Override
            public void onAdLoadFailure(String s) {
                System.out.println("插屏广告加载失败" + s);
            }

            @Override
            public void onAdLoadStart() {
                System.out.println("插屏广告加载");
            }

            @Override
            public void onAdLoadSuccess() {
                System.out.println("插屏广告加载成功");
            }
        });
    }

    //授权提现
    public static void authWithdraw(){
        // Delegates to the QuAuthWithdraw created in init. The result reaches JavaScript through
        // that object's success or failure callbacks.
        System.out.print("wtf::::::::::::提现授权");
        mInstace.mQuAuthWithdraw.authWithdraw();
        System.out.print("wtf::::::::::::提现授权22222222222");
    }



    /**
     * The result arrives through loginCallBack of the callback registered in initSdk, which maps
     * it to a result code for JavaScript.
     */
    @RequiresApi(api = 26)
    public static void login() throws UnsupportedEncodingException {
        System.out.println("趣头条登陆");
        GCenterSDK.getInstance().login();
    }

    /**
     * Calls forceLogin with the force_wechat_login key and the activity from the singleton.
     */
    public static void wxLogin() {
        GCenterSDK.getInstance().forceLogin(mInstace.getContext(), "force_wechat_login");
    }

    /**
     * Creates the container through the activity's creatrView on the first call, then returns the
     * same instance afterward.
     */
    public RelativeLayout getContainer() {
        if (null == mContainer) {
            mContainer = getContext().creatrView();
        }
        return mContainer;
    }

    @Override
    public void init(AppActivity context) {
        super.init(context);
        // Assigned before anything else, because the GL-thread tasks below and every static entry
        // point read mInstace.
        mInstace = this;
        mInstace.mQuAuthWithdraw = new QuAuthWithdraw();
        // tk and uid are captured at init time and passed to setQuData. loginCallBack later sends
        // values read after login.
        final String uid = GCenterSDK.getInstance().getTUid();
        final String tk = GCenterSDK.getInstance().getTk();
        GCenterSDK.getInstance().setGameHotFixedVersion("", "448");
        getInstance().getContext().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("NativeBridge.QuSDK.setQuData( \"" +tk + "\",\"" + uid + "\")");
            }
        });
        // Building the container here means showInterAd usually finds it already created.
        getInstance().getContext().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("创建container");
                mInstace.getContainer();
            }
        });

    }
}
