/*
 * Stand-in for the game-center SDK (com.qtt.gcenter.sdk), a sign-in, ad, withdrawal and share
 * service that is not rebuilt here: its entry point. What it answers follows from the params, its own sign-in state and what it is handed.
 */
package com.qtt.gcenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qtt.gcenter.sdk.activity.GameApplication;
import com.qtt.gcenter.sdk.ads.options.InterActionAdOption;
import com.qtt.gcenter.sdk.ads.options.RewardVideoOption;
import com.qtt.gcenter.sdk.ads.options.SmallAmountWithDrawOption;
import com.qtt.gcenter.sdk.entities.GCReportInfo;
import com.qtt.gcenter.sdk.entities.GCUserInfo;
import com.qtt.gcenter.sdk.impl.AdRewardVideoCallBackAdapter;
import com.qtt.gcenter.sdk.interfaces.IAdInterActionCallBack;
import com.qtt.gcenter.sdk.interfaces.IAuthCallback;
import com.qtt.gcenter.sdk.interfaces.IGCCallBack;
import com.qtt.gcenter.sdk.interfaces.IShareCallBack;
import com.qtt.gcenter.sdk.interfaces.IWithDrawStateListener;
import com.qtt.gcenter.sdk.share.GCPic;
import com.qtt.gcenter.sdk.share.GCShareObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class GCenterSDK {
    /** Request code of the splash step's permission request. */
    public static final int SPLASH_PERMISSION_REQUEST = 1001;

    private static GCenterSDK instance = new GCenterSDK(null);

    private final GCParams params;
    private IGCCallBack callBack;
    private boolean inited;
    private String tUid = "";
    private String tk = "";

    private GCenterSDK(GCParams params) {
        this.params = params;
    }

    public static GCenterSDK getInstance() {
        return instance;
    }

    /** Called by GameApplication.onCreate: the SDK starts anew with the app's params. */
    public static void setParams(GCParams params) {
        instance = new GCenterSDK(params);
    }

    public void init(Activity activity, IGCCallBack callBack) {
        this.callBack = callBack;
        Application app = activity.getApplication();
        if (app instanceof GameApplication && ((GameApplication) app).needRequestPermissionInSplash()) {
            ArrayList<String> missing = new ArrayList<>();
            for (String permission : ((GameApplication) app).getNecessaryPermissionList()) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                activity.requestPermissions(missing.toArray(new String[0]), SPLASH_PERMISSION_REQUEST);
            }
        }
        inited = params != null && !TextUtils.isEmpty(params.appId);
        callBack.initCallBack(inited ? 2000 : 2001, inited ? "init success" : "no app id in the params");
    }

    public void login() {
        signIn(true, "guest");
    }

    public void forceLogin(Context context, String type) {
        signIn(false, type);
    }

    private void signIn(boolean guest, String platform) {
        if (!inited) {
            if (callBack != null) {
                callBack.loginCallBack(3002, "init not finished", null);
            }
            return;
        }
        GCUserInfo userInfo = new GCUserInfo();
        userInfo.ticket = UUID.randomUUID().toString();
        userInfo.appId = params.appId;
        userInfo.platform = platform;
        userInfo.isGuest = guest;
        tUid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        tk = UUID.randomUUID().toString();
        callBack.loginCallBack(3000, "login success", userInfo);
    }

    /** The SDK's own account action: signs the user out. */
    public void logout() {
        if (!tUid.isEmpty()) {
            tUid = "";
            tk = "";
            callBack.logoutCallBack(4000, "logout success");
        }
    }

    public String getTUid() {
        return tUid;
    }

    public String getTk() {
        return tk;
    }

    public void setGameHotFixedVersion(String hotFixVersion, String nativeVersion) {
        System.out.println("gcenter: hot fixed version '" + hotFixVersion + "' native " + nativeVersion);
    }

    public void reportInfo(GCReportInfo info) {
        System.out.println("gcenter: report " + info);
    }

    public void showRewardVideoAd(Activity activity, RewardVideoOption option, AdRewardVideoCallBackAdapter callBack) {
        System.out.println("gcenter: reward video at " + option.index);
        callBack.onAdLoadStart();
        callBack.onAdLoadSuccess();
        callBack.onAdShow();
        callBack.onAdComplete();
        callBack.onReward();
        callBack.onAdClose();
    }

    public void showInteractionAd(ViewGroup container, InterActionAdOption option, IAdInterActionCallBack callBack) {
        if (container == null) {
            callBack.onAdFailed("no container");
            return;
        }
        callBack.onAdLoadStart();
        callBack.onAdLoadSuccess();
        TextView ad = new TextView(container.getContext());
        ad.setText("AD " + option.index);
        container.addView(ad);
        callBack.onADExposed();
    }

    public void showSmallAmountWithdrawAd(Context context, SmallAmountWithDrawOption option, IWithDrawStateListener listener) {
        if (tUid.isEmpty()) {
            listener.onFail();
        } else {
            listener.onComplete();
        }
    }

    public void authWithdraw(Context context, int amount, int type, IAuthCallback callback) {
        if (tUid.isEmpty()) {
            callback.failure(3005, "not logged in");
            return;
        }
        HashMap<String, String> result = new HashMap<>();
        result.put("amount", String.valueOf(amount));
        callback.success(type, tUid, result);
    }

    /** Answers on the main looper, as when the user comes back from the share target. */
    public void share(Activity activity, GCShareObj obj, String index, IShareCallBack callBack) {
        System.out.println("gcenter: share kind " + obj.kind + " to target " + obj.target + " at " + index);
        final String error = shareError(obj);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                callBack.shareResult(0, obj.target, "share success");
            } else {
                callBack.shareError(-1, error);
            }
        });
    }

    private static String shareError(GCShareObj obj) {
        if (obj.kind == 0 || obj.kind == 4) {
            if (obj.pics != null) {
                for (GCPic pic : obj.pics) {
                    if (!TextUtils.isEmpty(pic.url) || pic.bitmap != null) {
                        return null;
                    }
                }
            }
            return "no picture to share";
        }
        return TextUtils.isEmpty(obj.link) && TextUtils.isEmpty(obj.title) ? "nothing to share" : null;
    }
}
