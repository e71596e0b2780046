/*
 * Collects device identifiers at startup and sends them as the query string of a single GET
 * request. init stores the singleton and starts the OAID lookup through MiitHelper. If the
 * returned code marks OAID as unsupported, init falls back to the READ_PHONE_STATE path. On that
 * path the request goes out directly, or from onRequestPermissionsResult. When OAID is supported,
 * the request is triggered by the OAID callback instead. oaid and isSupportOaid are static and are
 * written from MiitHelper's side.
 */
package org.cocos2dx.javascript.SDK.qidong;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.webkit.WebSettings;

import com.bun.miitmdid.core.JLibrary;

import java.io.IOException;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.service.SDKClass;
import org.cocos2dx.okhttp3.FormBody;
import org.cocos2dx.okhttp3.OkHttpClient;
import org.cocos2dx.okhttp3.Request;
import org.cocos2dx.okhttp3.Response;

public class QidongSdk extends SDKClass {

  private static String TAG = "qidong_sdk";



  private SharedPreferences sp;
  /**
   * Written by MiitHelper.getDeviceIds during init and read immediately afterward to choose the
   * fallback path.
   */
  private static boolean isSupportOaid = false;
  private static boolean debug = true;
  private static QidongSdk mInstace;
  private static String oaid;
  private static final int REQUEST_READ_PHONE_STATE = 42;
  /**
   * Stores the OAID before calling sendByOKHttp, so the worker thread can add it as the oaid
   * parameter.
   */
  private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
    @Override
    public void OnIdsAvalid(String idv) {
      Log.e("++++++ids: ", idv);
      oaid = idv;
      sendByOKHttp();
    }
  };

  private static String getUserAgent() {
    String user_agent;
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
      try {
        user_agent = WebSettings.getDefaultUserAgent(mInstace.getContext());
      } catch (Exception e) {
        user_agent = System.getProperty("http.agent");
      }
    } else {
      user_agent = System.getProperty("http.agent");
    }
    StringBuffer sb = new StringBuffer();
    for (int i = 0, length = user_agent.length(); i < length; i++) {
      char c = user_agent.charAt(i);
      if (c <= 0x1f || c >= 0x7f) {
        sb.append(String.format("\\u%04x", (int) c));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  public static String getOaid() {
    return oaid;
  }

  public static boolean isSupportOaid() {
    return isSupportOaid;
  }

  public static void setEvent(String event) {
    System.out.println("自定义事件1:" + event);
    System.out.println("自定义事件2:" + event);
  }

  public static void setIsSupportOaid(boolean isSupportOaid1) {
    isSupportOaid=isSupportOaid1;
  }

  public static QidongSdk getInstance() {
    return mInstace;
  }

  @Override
  public void init(AppActivity context) {
    super.init(context);
    // sp must exist before any sendByOKHttp call, because the worker thread reads and stores the
    // cached reid through it.
    sp = getContext().getSharedPreferences("UUID_CACHE", Context.MODE_PRIVATE);
    mInstace = this;
    try {
      // Any exception from the MDID library is swallowed, which leaves isSupportOaid at false so
      // the phone-state fallback below runs.
      JLibrary.InitEntry(context.getApplication());
      MiitHelper appIdsHelper = new MiitHelper(appIdsUpdater);
      appIdsHelper.getDeviceIds(context);

    } catch (Exception ignored) {

    }


    if(!isSupportOaid()) {
      if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
              != PackageManager.PERMISSION_GRANTED) {
        // onRequestPermissionsResult sends the request for this request code without reading
        // grantResults, so it runs after either answer.
        ActivityCompat.requestPermissions(getContext(),
                new String[]{Manifest.permission.READ_PHONE_STATE},
                REQUEST_READ_PHONE_STATE);
      } else {
        sendByOKHttp();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    SDKWrapper.getInstance().onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_READ_PHONE_STATE:
        sendByOKHttp();
        break;
    }
  }

  public void sendByOKHttp() {
    // A new thread is used because OkHttp's execute() blocks until the response arrives.
    new Thread(new Runnable() {
      @Override
      public void run() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        // Each identifier is added only when present. Parameters therefore come in the order oaid,
        // imei, androidid, os, mac, reid, with absent ones skipped.
        if (oaid!=null) {
          builder.add("oaid", oaid);
        }
        String imei = DevicesUtil.getIMEI(getContext());
        if (imei!=null) {
          builder.add("imei", imei);
        }
        String android_id = DevicesUtil.getAndroidId(getContext());
        if (android_id!=null) {
          builder.add("androidid", android_id);
        }
        builder.add("os", "0");
        // The first run generates a UUID and commits it under the UUID key. Later runs reuse the
        // stored value as reid.
        String reid = sp.getString("UUID","");
        if (reid == ""){
          reid = DevicesUtil.getUUID();
          SharedPreferences.Editor edit = sp.edit();
          edit.putString("UUID",reid);
          edit.commit();
        }
        String mac = DevicesUtil.getMacAddressFromIp(getContext());
        if (mac != ""){
          // Colons are stripped, so aa:bb:cc:dd:ee:ff is sent as aabbccddeeff.
          builder.add("mac", mac.replaceAll(":", ""));
        }
        builder.add("reid", reid);
        FormBody body = builder.build();
        int count = body.size();

        // FormBody is used only to URL-encode names and values. Each pair is appended as
        // name=value&, and the body itself is never sent. os and reid are always added, so count
        // is at least 2 and the substring below always removes a trailing '&'. For example, the
        // result looks like ...bball?os=0&reid=x.
        String m_url="https://datalead.example/api/listen/app_init/bball?";
        for (int i = 0; i <count ; i++) {
          String name = body.encodedName(i);
          String value = body.encodedValue(i);
          m_url=m_url+name+"="+value+"&";
        }
        String url = m_url.substring(0,m_url.length()-1);
        // Removing the header first makes the escaped agent the only User-Agent value on the
        // request.
        Request request = new Request.Builder().url(url)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", getUserAgent())
                .build();
        if (debug) {
          Log.d(TAG, "postUrl: " + url);
        }
        try {
          Response response = client.newCall(request).execute();
          // The response body is only logged. An IOException prints a stack trace and the
          // identifiers are not sent again.
          String string = response.body().string();
          if (debug) {
            Log.d(TAG, "result: " + string);
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }).start();
  }

  /********************************************* 注册和新用户 Java端接口 *******************************************/
  public static void register(){

  }

  public static void newUser(){

  }
}
