/*
 * Working replacement for the engine's bundled HTTP client (org.cocos2dx.okhttp3): name and value
 * pairs, form-URL-encoded.
 */
package org.cocos2dx.okhttp3;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike OkHttp's FormBody, this is no RequestBody: it has no content type, no writeTo and no
 * getters for decoded names and values.
 */
public class FormBody {
    private final List<String> encodedNames;
    private final List<String> encodedValues;

    private FormBody(Builder builder) {
        this.encodedNames = new ArrayList<>(builder.names);
        this.encodedValues = new ArrayList<>(builder.values);
    }

    public int size() {
        return encodedNames.size();
    }

    public String encodedName(int index) {
        return encodedNames.get(index);
    }

    public String encodedValue(int index) {
        return encodedValues.get(index);
    }

    public static class Builder {
        private final List<String> names = new ArrayList<>();
        private final List<String> values = new ArrayList<>();

        public Builder add(String name, String value) {
            names.add(encode(name));
            values.add(encode(value));
            return this;
        }

        public FormBody build() {
            return new FormBody(this);
        }

        private static String encode(String s) {
            try {
                return URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
    }
}
