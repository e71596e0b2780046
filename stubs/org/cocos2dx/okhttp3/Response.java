/*
 * Working replacement for the engine's bundled HTTP client (org.cocos2dx.okhttp3): an answer's
 * body.
 */
package org.cocos2dx.okhttp3;

public class Response {
    private final ResponseBody body;

    Response(ResponseBody body) {
        this.body = body;
    }

    public ResponseBody body() {
        return body;
    }
}
