/*
 * Stand-in for the install-trace SDK (cn.net.shoot.sharetracesdk): the answer to getInstallTrace.
 */
package cn.net.shoot.sharetracesdk;

public interface ShareTraceInstallListener {
    void onInstall(AppData data);

    void onError(int code, String msg);
}
