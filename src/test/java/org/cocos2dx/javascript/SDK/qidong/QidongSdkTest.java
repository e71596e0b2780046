/*
 * Checks QidongSdk's app_init upload end to end over HTTPS. Before each test a loopback proxy
 * thread starts, the JVM's https proxy properties point at it, and the default HttpsURLConnection
 * socket factory is swapped for one trusting the test certificate; all three are undone after. The
 * proxy answers each CONNECT, runs server-side TLS in the tunnel, replies "ok" and queues the
 * tunnel line, request target and User-Agent for nextUpload to check. A HUAWEI device must upload
 * an oaid and a reid kept across starts, while a default one asks for READ_PHONE_STATE and uploads
 * the IMEI only once it is granted.
 */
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

import org.cocos2dx.javascript.AppCase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The app_init server is outside: a local proxy, reached as the JVM's https proxy, stands in for
 * it. It takes the tunnel to datalead.example:443 and answers the TLS inside it with a certificate
 * made for that host, which the test trusts.
 */
public class QidongSdkTest extends AppCase {
    private static SSLContext tls;
    private ServerSocket proxy;
    private SSLSocketFactory defaultFactory;
    /**
     * Filled by the proxy thread once a response has been written, and drained by nextUpload.
     */
    private final BlockingQueue<String[]> requests = new LinkedBlockingQueue<>();

    /** Made once, after Robolectric has set up its security providers. */
    private static void makeCertificate() throws Exception {
        File store = File.createTempFile("datalead", ".p12");
        // createTempFile leaves an empty file, which keytool would not accept as a keystore, so
        // deleting it lets keytool create one; deleteOnExit removes that file at JVM exit.
        store.delete();
        store.deleteOnExit();
        char[] password = "changeit".toCharArray();
        // Makes an RSA key pair whose certificate names datalead.example in both CN and SAN, the
        // SAN being what HTTPS hostname checks match; the output is discarded and only the exit
        // code is checked.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storepass", "changeit", "-alias", "server", "-keyalg", "RSA",
                "-dname", "CN=datalead.example", "-ext", "SAN=dns:datalead.example")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same keystore serves as the trust store, so the self-signed certificate the proxy
        // presents is also the one clients trust.
        trustManagers.init(keys);
        tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
    }

    @Before
    public void startProxy() throws Exception {
        if (tls == null) {
            makeCertificate();
        }
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            // The loop ends after stopProxy closes the server socket: accept then throws, the
            // catch swallows it, and this check sees the socket closed.
            while (!proxy.isClosed()) {
                try (Socket socket = proxy.accept()) {
                    String tunnel = head(socket.getInputStream()).split("\r\n")[0];
                    // The 200 reply tells the client the tunnel is open, so its next bytes are a
                    // TLS handshake.
                    socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                    // Layers TLS over the already connected socket, and false leaves the plain
                    // socket open for the try block to close.
                    SSLSocket inner = (SSLSocket) tls.getSocketFactory().createSocket(socket, null, socket.getPort(), false);
                    inner.setUseClientMode(false);
                    String[] lines = head(inner.getInputStream()).split("\r\n");
                    // A fixed two-byte body with Connection: close lets the client read the whole
                    // answer and not reuse the connection.
                    inner.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".getBytes());
                    inner.getOutputStream().flush();
                    String agent = null;
                    for (String line : lines) {
                        if (line.toLowerCase().startsWith("user-agent:")) {
                            agent = line.substring("user-agent:".length()).trim();
                        }
                    }
                    // The target is the second token of the request line, for example
                    // "/api/listen/app_init/bball?os=0&..." from "GET /api/... HTTP/1.1"; agent
                    // stays null when no User-Agent header came.
                    requests.add(new String[]{tunnel, lines[0].split(" ")[1], agent});
                } catch (IOException e) {
                    // the proxy was closed, or a client gave up
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        // HttpsURLConnection reads these properties, so https requests from the code under test go
        // through the proxy.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    @After
    public void stopProxy() throws IOException {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        proxy.close();
    }

    /** A request's head, up to the blank line, read byte by byte so that nothing after it is taken. */
    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        // ISO-8859-1 maps each byte to one char; a buffered read could take the start of the TLS
        // handshake that follows the CONNECT head.
        while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("head cut short");
            }
            head.write(b);
        }
        return head.toString(StandardCharsets.ISO_8859_1);
    }

    /** The next upload's query, after checking its path and User-Agent. */
    private Map<String, String> nextUpload() throws Exception {
        String[] request = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull("no upload over TLS", request);
        assertTrue(request[0], request[0].startsWith("CONNECT datalead.example:443 "));
        URI uri = URI.create(request[1]);
        assertEquals("/api/listen/app_init/bball", uri.getPath());
        assertFalse(request[2].isEmpty());
        Map<String, String> query = new HashMap<>();
        // Each pair splits at its first "=", so a value containing "=" is kept whole, and values
        // stay as sent, not decoded.
        for (String pair : uri.getRawQuery().split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue[1]);
        }
        assertEquals("0", query.get("os"));
        // The MAC is uploaded without colons, so "aa:bb:..." becomes "aabb..."; with no MAC, the
        // query must lack the parameter.
        String mac = DevicesUtil.getMacAddressFromIp(activity).replace(":", "");
        assertEquals(mac.isEmpty() ? null : mac, query.get("mac"));
        assertEquals(DevicesUtil.getAndroidId(activity), query.get("androidid"));
        return query;
    }

    @Test
    public void makerWithOaidUploadsItWithAKeptReid() throws Exception {
        // Set before start so that QidongSdk sees the maker when it initialises.
        ShadowBuild.setManufacturer("HUAWEI");
        start();
        assertTrue(QidongSdk.isSupportOaid());
        Map<String, String> first = nextUpload();
        assertEquals(QidongSdk.getOaid(), first.get("oaid"));
        assertNotNull(first.get("oaid"));
        assertEquals(activity.getSharedPreferences("UUID_CACHE", Context.MODE_PRIVATE).getString("UUID", null),
                first.get("reid"));

        // A second start reuses the same preferences, so the reid must repeat.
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
        // No upload may arrive while the permission is still pending.
        assertNull(requests.poll(300, TimeUnit.MILLISECONDS));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        // The result goes through the activity so that SDKWrapper passes it on to QidongSdk.
        activity.onRequestPermissionsResult(42, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("861234567890123", nextUpload().get("imei"));
    }
}
