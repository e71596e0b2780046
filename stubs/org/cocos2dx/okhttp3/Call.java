/*
 * Working replacement for the engine's bundled HTTP client (org.cocos2dx.okhttp3): one request,
 * sent with java.net.HttpURLConnection.
 */
package org.cocos2dx.okhttp3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Unlike OkHttp, executing the same Call twice sends the request again instead of throwing, and
 * the body is read whole before execute returns.
 */
public class Call {
    private final Request request;

    Call(Request request) {
        this.request = request;
    }

    public Response execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            for (Map.Entry<String, String> header : request.headers) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            return new Response(new ResponseBody(body.toByteArray()));
        } finally {
            connection.disconnect();
        }
    }
}
