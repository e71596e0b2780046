package org.cocos2dx.javascript.SDK.qidong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.AppCase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The app_init server is outside: a local server stands in for it, reached as the JVM's proxy. */
public class QidongSdkTest extends AppCase {
    private HttpServer server;
    private final BlockingQueue<String[]> requests = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
            requests.add(new String[]{exchange.getRequestURI().toString(),
                    exchange.getRequestHeaders().getFirst("User-Agent")});
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** The next upload's query, after checking its path and User-Agent. */
    private Map<String, String> nextUpload() throws Exception {
        String[] request = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull("no upload", request);
        URI uri = URI.create(request[0]);
        assertEquals("datalead.example", uri.getHost());
        assertEquals("/api/listen/app_init/bball", uri.getPath());
        assertFalse(request[1].isEmpty());
        Map<String, String> query = new HashMap<>();
        for (String pair : uri.getRawQuery().split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue[1]);
        }
        assertEquals("0", query.get("os"));
        String mac = DevicesUtil.getMacAddressFromIp(activity).replace(":", "");
        assertEquals(mac.isEmpty() ? null : mac, query.get("mac"));
        assertEquals(DevicesUtil.getAndroidId(activity), query.get("androidid"));
        return query;
    }

    @Test
    public void makerWithOaidUploadsItWithAKeptReid() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        start();
        assertTrue(QidongSdk.isSupportOaid());
        Map<String, String> first = nextUpload();
        assertEquals(QidongSdk.getOaid(), first.get("oaid"));
        assertNotNull(first.get("oaid"));
        assertEquals(activity.getSharedPreferences("UUID_CACHE", Context.MODE_PRIVATE).getString("UUID", null),
                first.get("reid"));

        start();
        assertEquals(first.get("reid"), nextUpload().get("reid"));
    }

    @Test
    public void makerWithoutOaidAsksForPhoneStateThenUploads() throws Exception {
        start();
        assertFalse(QidongSdk.isSupportOaid());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(42, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        assertNull(requests.poll(300, TimeUnit.MILLISECONDS));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        activity.onRequestPermissionsResult(42, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("861234567890123", nextUpload().get("imei"));
    }
}
