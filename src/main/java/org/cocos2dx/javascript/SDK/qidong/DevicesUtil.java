/*
 * Reads device identifiers one call at a time with no shared state: a fresh random UUID, the
 * telephony device id behind a READ_PHONE_STATE check, the Settings ANDROID_ID, and the hardware
 * address of an up, non-loopback interface that holds an IPv4 address.
 */
package org.cocos2dx.javascript.SDK.qidong;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.UUID;

/**
 * The device identifiers that QidongSdk reports.
 */
public class DevicesUtil {

  /**
   * Each call gives a new value, so a caller that needs a stable id has to store it.
   */
  public static String getUUID() {
    return UUID.randomUUID().toString();
  }

  /** The phone's device id, or null without READ_PHONE_STATE or when the phone gives none. */
  @SuppressLint({"MissingPermission", "HardwareIds"})
  public static String getIMEI(Context context) {
    // Checking first turns a missing permission into null, and the catch still covers a
    // SecurityException thrown despite the check.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
        != PackageManager.PERMISSION_GRANTED) {
      return null;
    }
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      return tm == null ? null : tm.getDeviceId();
    } catch (SecurityException e) {
      return null;
    }
  }

  @SuppressLint("HardwareIds")
  public static String getAndroidId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  /**
   * The hardware address of the interface that holds this device's IP address, as
   * "aa:bb:cc:dd:ee:ff", or the literal "" when there is none.
   */
  public static String getMacAddressFromIp(Context context) {
    try {
      for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        if (ni.isLoopback() || !ni.isUp()) {
          continue;
        }
        for (InetAddress address : Collections.list(ni.getInetAddresses())) {
          byte[] mac = ni.getHardwareAddress();
          // Only IPv4 addresses count, so an interface with just IPv6 addresses is passed over.
          if (address instanceof Inet4Address && mac != null && mac.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
              // %02x prints a byte as two lowercase hex digits and treats negative bytes as
              // unsigned, so bytes 0x02 and -1 become "02:ff"; the colon goes before every byte
              // but the first.
              sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return sb.toString();
          }
        }
      }
    } catch (SocketException ignored) {
    }
    // Both a search with no match and a swallowed SocketException end here.
    return "";
  }
}
