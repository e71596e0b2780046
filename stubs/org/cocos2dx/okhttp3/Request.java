/*
 * Working replacement for the engine's bundled HTTP client (org.cocos2dx.okhttp3): a GET request's
 * URL and headers.
 */
package org.cocos2dx.okhttp3;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Request {
    final String url;
    final List<Map.Entry<String, String>> headers;

    private Request(Builder builder) {
        this.url = builder.url;
        this.headers = new ArrayList<>(builder.headers);
    }

    public static class Builder {
        private String url;
        private final List<Map.Entry<String, String>> headers = new ArrayList<>();

        /**
         * Unlike OkHttp, neither this method nor build checks the URL, so a null or malformed one
         * fails only in Call.execute.
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder removeHeader(String name) {
            headers.removeIf(header -> header.getKey().equalsIgnoreCase(name));
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(new AbstractMap.SimpleEntry<>(name, value));
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
