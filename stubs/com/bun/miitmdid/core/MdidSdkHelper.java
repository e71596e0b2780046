/*
 * Stand-in for the device-id SDK (com.bun.miitmdid). The maker's id service is a device, so this
 * answers from Build.MANUFACTURER: a maker it knows gets 0 and an OAID kept for the device; any
 * other gets 1008611 (maker not supported) and no supplier.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class MdidSdkHelper {
    private static final List<String> MAKERS = Arrays.asList(
            "HUAWEI", "HONOR", "XIAOMI", "REDMI", "OPPO", "VIVO", "ONEPLUS", "MEIZU", "LENOVO", "ASUS", "ZTE", "NUBIA", "SAMSUNG");

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (!MAKERS.contains(Build.MANUFACTURER.toUpperCase(Locale.ROOT))) {
            listener.OnSupport(false, null);
            return 1008611;
        }
        SharedPreferences sp = context.getSharedPreferences("mdid_stub", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        final String deviceOaid = oaid;
        listener.OnSupport(true, () -> deviceOaid);
        return 0;
    }
}
