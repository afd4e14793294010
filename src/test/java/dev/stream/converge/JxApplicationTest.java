/*
 * Robolectric tests of JxApplication's static API. MainActivity is started before each test, so
 * JxApplication is initialized with it. The tests cover settings kept in default preferences, the
 * OpenVPN text each connection mode produces, payload token expansion, the version string,
 * resources, recursive delete, and how Worker splits its work across threads. Each mode is
 * switched on and then off again before the next, so every check sees one mode alone.
 */
package dev.stream.converge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import dev.stream.converge.activity.MainActivity;
import dev.stream.converge.activity.MainActivityTest;
import dev.stream.converge.activity.Worker;
import dev.stream.converge.activity.WorkerAction;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JxApplicationTest {
    /**
     * The client cert stored under "CertData"; config() checks that every generated config ends
     * with it.
     */
    private static final String CERT = "<cert>\nclient\n</cert>\n";
    private MainActivity main;

    @Before
    public void start() {
        main = MainActivityTest.start();
    }

    @Test
    public void settingsAreKeptInDefaultPreferences() {
        JxApplication.setSquidProxy("squid.example:8080");
        JxApplication.setUDPmode(true);
        // These settings live in the default preferences, not in the "secure_prefs" store held in
        // sp.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertEquals("squid.example:8080", prefs.getString("SQUID_PROXY", null));
        assertTrue(prefs.getBoolean("use_udp_method", false));
        // "squid.example:8080" splits into the address "squid.example" and the port 8080.
        assertEquals("squid.example", JxApplication.getSquidAddress());
        assertEquals(8080, JxApplication.getSquidPort());
    }

    @Test
    public void openVpnConfigFollowsTheMode() {
        JxApplication.setRemoteServer("remote.example");
        JxApplication.setHostServer("host.example");
        JxApplication.setSquidProxy("squid.example:8080");
        JxApplication.setDirectHost("direct.example");
        JxApplication.setOvpnPortTCP("443");
        JxApplication.setOvpnPortUDP("1194");
        JxApplication.setOvpnSslPort("442");
        JxApplication.setOvpnAddLine("route-nopull");
        // JxApplication.sp is the MainActivity.sp that stood when JxApplication loaded: the same
        // preferences in an app's process, while Robolectric gives each test new ones
        JxApplication.sp.edit().putString("CertData", CERT).commit();

        JxApplication.setUDPmode(true);
        // UDP mode uses the host server, not the remote server, with the UDP port 1194 and "proto
        // udp", and adds no http-proxy line.
        String udp = config(JxApplication.getConfiguration());
        assertTrue(udp.startsWith("remote host.example 1194 \nclient\ndev tun\nproto udp\n"));
        assertFalse(udp.contains("http-proxy"));
        JxApplication.setUDPmode(false);

        JxApplication.setDirectMode(true);
        // In direct mode, the remote line takes the given host but the TCP port 443, not the 8080
        // argument. The extra line, the squid proxy and a Host header naming the direct host
        // follow it.
        String direct = config(JxApplication.getOvpnConfig("given.example", 8080));
        assertTrue(direct.startsWith("remote given.example 443 \nclient\ndev tun\nproto tcp\n"));
        assertTrue(direct.contains("route-nopull\nhttp-proxy squid.example 8080\n"));
        assertTrue(direct.contains("http-proxy-option CUSTOM-HEADER Host direct.example\n"));
        JxApplication.setDirectMode(false);

        JxApplication.setSslTlsMode(true);
        assertTrue(config(JxApplication.getConfiguration()).startsWith("remote host.example 442 \nhttp-proxy 127.0.0.1 1697\nclient\n"));
        JxApplication.setSslTlsMode(false);

        JxApplication.setHttpTcpMode(true);
        assertTrue(config(JxApplication.getOvpnConfig("given.example", 8080)).startsWith("remote given.example 443 \nhttp-proxy 127.0.0.1 1697\n"));
        JxApplication.setHttpTcpMode(false);

        // With every mode off, the remote server is used and the given host is ignored; the squid
        // proxy stays.
        String plain = config(JxApplication.getOvpnConfig("given.example", 8080));
        assertTrue(plain.startsWith("remote remote.example 443 \nclient\n"));
        assertTrue(plain.contains("route-nopull\nhttp-proxy squid.example 8080\n"));
    }

    // each config ends with the client cert
    private static String config(String config) {
        // Two endings are accepted: the cert right after the CLIENT_CERT setenv line, or right
        // after the Keep-Alive header.
        assertTrue(config, config.endsWith("setenv CLIENT_CERT 0\n" + CERT)
                || config.endsWith("Proxy-Connection Keep-Alive\n" + CERT));
        return config;
    }

    @Test
    public void payloadExpandsTheRequestTokens() {
        String request = "CONNECT example.com:443 HTTP/1.1\r\nHost: example.com\r\n\r\n";
        // Tokens map this way for this request: [method] to CONNECT, [host_port] to
        // example.com:443, [protocol] to HTTP/1.1, [host] and [port] to example.com and 443,
        // [crlf] to \r\n, [crlf*2] to two of them, and [ua] to getUserAgent().
        JxApplication.setPayload("[method] [host_port] [protocol][crlf]Host: [host]:[port][crlf]User-Agent: [ua][crlf*2]");
        assertEquals("CONNECT example.com:443 HTTP/1.1\r\nHost: example.com:443\r\nUser-Agent: "
                + JxApplication.getUserAgent() + "\r\n\r\n", JxApplication.getRawData(request));
        // A GET request line yields null instead of an expanded payload.
        assertNull(JxApplication.getRawData("GET / HTTP/1.1\r\n"));
        JxApplication.setPayload("");
        // An empty payload expands to the empty string, not null.
        assertEquals("", JxApplication.getRawData(request));
    }

    @Test
    public void utilities() throws Exception {
        // vb() joins the patch version name, " Build " and the patch version code.
        assertEquals(BuildConfig.PATCH_VERSION_NAME + " Build " + BuildConfig.PATCH_VERSION_CODE, JxApplication.vb());
        assertEquals("Converge", JxApplication.resString(R.string.app_name));
        File folder = new File(main.getCacheDir(), "old");
        new File(folder, "sub").mkdirs();
        new File(folder, "a.txt").createNewFile();
        new File(folder, "sub/b.txt").createNewFile();
        // deleteFile removes a folder that still holds a file and a subfolder with its own file,
        // and returns true.
        assertTrue(JxApplication.deleteFile(folder));
        assertFalse(new File(folder, "a.txt").exists());
        assertFalse(new File(folder, "sub/b.txt").exists());
    }

    @Test
    public void workerRunsFirstOffTheMainThreadThenLastOnIt() throws Exception {
        final Thread[] ran = new Thread[2];
        Worker worker = new Worker(new WorkerAction() {
            public void runFirst() {
                ran[0] = Thread.currentThread();
            }

            public void runLast() {
                ran[1] = Thread.currentThread();
            }
        }, main);
        worker.execute();
        // get waits only for the background part; runLast is posted to the main looper, which
        // Robolectric holds until it is idled.
        worker.get(10, TimeUnit.SECONDS);
        assertNull(ran[1]);
        // Idling the main looper runs the posted runLast, which then runs on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(Looper.getMainLooper().getThread(), ran[0]);
        assertSame(Looper.getMainLooper().getThread(), ran[1]);
    }
}
