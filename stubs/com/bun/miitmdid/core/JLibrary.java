/*
 * Stand-in for the device-id SDK (com.bun.miitmdid): its native library needs no loading here.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
