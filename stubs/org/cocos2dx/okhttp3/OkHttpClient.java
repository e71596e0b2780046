/*
 * Working replacement for the engine's bundled HTTP client (org.cocos2dx.okhttp3), over
 * java.net.HttpURLConnection, with only the members this app calls.
 */
package org.cocos2dx.okhttp3;

public class OkHttpClient {

    public Call newCall(Request request) {
        return new Call(request);
    }
}
