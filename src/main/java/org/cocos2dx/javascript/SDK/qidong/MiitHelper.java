/*
 * Requests device identifiers from MdidSdkHelper and reports the result in two ways. The integer
 * returned by InitSdk sets QidongSdk's static OAID-support flag. Separately, the OnSupport
 * callback hands the OAID string to the AppIdsUpdater given at construction. getDeviceIds is the
 * only public entry point, and the OAID is delivered only when the SDK supplies a non-null
 * IdIdSupplier.
 */
package org.cocos2dx.javascript.SDK.qidong;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {

  public interface AppIdsUpdater {
    void OnIdsAvalid(@NonNull String ids);
  }

  private AppIdsUpdater _listener;

  public MiitHelper(AppIdsUpdater callback) {
    _listener = callback;
  }

  private int DirectCall(Context context) {
    int errCode = 0;
    return errCode;
  }

  /**
   * Passing this object as the listener is what routes the SDK's answer into OnSupport.
   */
  private int CallFromReflect(Context context) {
    // return 1008612 表示不支持
    return MdidSdkHelper.InitSdk(context, true, this);
  }

  @Override
  public void OnSupport(boolean isSupport, IdSupplier _supplier) {
    if (_supplier == null) {
      //如果_supplier获取为空，那么直接提前返回，不返回oaid给cp
      return;
    }
    String oaid = _supplier.getOAID();
    // A null callback given to the constructor means the OAID is read and then dropped.
    if (_listener != null) {
      _listener.OnIdsAvalid(oaid);
    }
  }

  public void getDeviceIds(Context cxt) {
    long start = System.currentTimeMillis();

    int errCode = CallFromReflect(cxt);
    // The five listed codes mark OAID as unsupported. Any other value, zero included, marks it
    // supported. QidongSdk.init reads this flag right after getDeviceIds returns.
    if (errCode == 1008612) {
      QidongSdk.setIsSupportOaid(false);
    } else if (errCode == 1008613) {
      QidongSdk.setIsSupportOaid(false);

    } else if (errCode == 1008611) {
      QidongSdk.setIsSupportOaid(false);

    } else if (errCode == 1008614) {
      QidongSdk.setIsSupportOaid(false);

    } else if (errCode == 1008615) {
      QidongSdk.setIsSupportOaid(false);
    } else {
      QidongSdk.setIsSupportOaid(true);
    }

    Log.d(MiitHelper.class.getSimpleName(), "return value: " + errCode);
  }
}
