/*
 * Working replacement for the engine's bundled HTTP client (org.cocos2dx.okhttp3): an answer's
 * bytes.
 */
package org.cocos2dx.okhttp3;

import java.nio.charset.StandardCharsets;

public class ResponseBody {
    private final byte[] bytes;

    ResponseBody(byte[] bytes) {
        this.bytes = bytes;
    }

    public String string() {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
