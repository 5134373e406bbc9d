/*
 * Drives tunnels against the StandInServer. Each connect test picks a server and a network by
 * spinner position and presses start. It then runs the LaunchVpn activity and the TunnelService
 * that the press requested, waits for the connected state, and stops. Other tests cover the
 * slow-DNS helper process as seen through /proc, failures that end in the auth-failed state, the
 * SSL proxy on its own, an expired config, an empty login, and the payload helpers in TunnelUtils.
 */
package com.selletec.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.evnetec.ultrasshservice.LaunchVpn;
import com.evnetec.ultrasshservice.TunnelService;
import com.evnetec.ultrasshservice.config.Settings;
import com.evnetec.ultrasshservice.logger.SkStatus;
import com.evnetec.ultrasshservice.tunnel.SSLPayloadTunnelProxy;
import com.evnetec.ultrasshservice.tunnel.TunnelUtils;
import com.selletec.StringPool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TunnelTest extends AppTestBase {

    /**
     * Spinner positions in the default config: servers 0 to 2, and networks 0, 5, 7 and 8.
     */
    private static final int SSH_SERVER = 0;
    private static final int SSL_SERVER = 1;
    private static final int SLOWDNS_SERVER = 2;
    private static final int SSL = 0;
    private static final int DIRECT = 5;
    private static final int PROXY = 7;
    private static final int SLOWDNS = 8;

    /** Chooses server and network, presses start, and runs what the button starts. */
    private static ServiceController<TunnelService> pressStart(SocksHttpMainActivity activity, int server, int network) {
        ((Spinner) activity.findViewById(R.id.serverSpinner)).setSelection(server);
        ((Spinner) activity.findViewById(R.id.payloadSpinner)).setSelection(network);
        activity.findViewById(R.id.activity_starterButtonMain).performClick();
        Application app = activity.getApplication();
        // Robolectric records started activities and services instead of running them, so the
        // LaunchVpn intent is taken from the shadow application and set up, and the service intent
        // it queues is run through create and startCommand.
        Robolectric.buildActivity(LaunchVpn.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent service = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) passes flags 0 and start id 1.
        return Robolectric.buildService(TunnelService.class, service).create().startCommand(0, 1);
    }

    private static void assertConnectsAndStops(SocksHttpMainActivity activity, int server, int network) throws Exception {
        assertStops(activity, assertConnects(activity, server, network));
    }

    private static ServiceController<TunnelService> assertConnects(SocksHttpMainActivity activity, int server, int network)
        throws Exception {
        ServiceController<TunnelService> service = pressStart(activity, server, network);
        TextView status = activity.findViewById(R.id.monsour_stats);
        Button button = activity.findViewById(R.id.activity_starterButtonMain);
        // Connected means the status view shows state_connected and the button reads stop.
        await(() -> status.getText().toString().equals(activity.getString(R.string.state_connected)));
        assertEquals(activity.getString(R.string.state_connected), status.getText().toString());
        assertEquals(activity.getString(R.string.stop), button.getText().toString());
        return service;
    }

    private static void assertStops(SocksHttpMainActivity activity, ServiceController<TunnelService> service) throws Exception {
        Button button = activity.findViewById(R.id.activity_starterButtonMain);
        // Pressing the button again requests a service stop; Robolectric only records that
        // request, so destroy then ends the service.
        button.performClick();
        assertNotNull(shadowOf(activity.getApplication()).getNextStoppedService());
        service.destroy();
        await(() -> button.getText().toString().equals(activity.getString(R.string.start)));
        assertEquals(activity.getString(R.string.start), button.getText().toString());
        // The button is back to start, and SkStatus no longer reports an active tunnel.
        assertFalse(SkStatus.isTunnelActive());
    }

    @Test
    public void directNetworkReachesTheChosenServersPortNotAStaleOne() throws Exception {
        startServer();
        SocksHttpMainActivity activity = launch().get();
        // A value of "1" is put under StringPool.sxI() before the start, and the direct connection
        // must still reach the server.
        new Settings(activity).getPrefsPrivate().edit().putString(StringPool.sxI(), "1").apply();
        assertConnectsAndStops(activity, SSH_SERVER, DIRECT);
    }

    @Test
    public void proxyTunnelConnectsThroughTheRemoteProxy() throws Exception {
        startServer();
        SocksHttpMainActivity activity = launch().get();
        // Host "localhost" goes under StringPool.wMKVNF() and "18081" under StringPool.Y() before
        // the proxy network is started.
        new Settings(activity).getPrefsPrivate().edit().putString(StringPool.wMKVNF(), "localhost")
            .putString(StringPool.Y(), "18081").apply();
        assertConnectsAndStops(activity, SSH_SERVER, PROXY);
    }

    @Test
    public void sslTunnelConnectsWithSniAndPayload() throws Exception {
        startServer();
        assertConnectsAndStops(launch().get(), SSL_SERVER, SSL);
    }

    /**
     * True when any /proc entry's command line contains the helper's canonical path; entries that
     * are not processes, or whose process has exited, throw and are skipped.
     */
    private static boolean running(File helper) {
        for (File proc : new File("/proc").listFiles()) {
            try {
                if (new String(Files.readAllBytes(new File(proc, "cmdline").toPath())).contains(helper.getCanonicalPath())) {
                    return true;
                }
            } catch (IOException e) {
                // not a process, or gone
            }
        }
        return false;
    }

    @Test
    public void slowDnsHelperRunsWhileTheDnsTunnelRuns() throws Exception {
        startServer();
        SocksHttpMainActivity activity = launch().get();
        // Points the native library directory at stubs/jniLibs before the start; the helper looked
        // for in /proc is the file StringPool.jdsjcUqUm() in the files dir.
        activity.getApplicationInfo().nativeLibraryDir = new File("stubs/jniLibs").getAbsolutePath();
        File helper = new File(activity.getFilesDir(), StringPool.jdsjcUqUm());
        ServiceController<TunnelService> service = assertConnects(activity, SLOWDNS_SERVER, SLOWDNS);
        // While connected, the helper runs and Settings.BYPASS_KEY is true. After the stop the
        // helper must exit and the key must read false; the default of true makes a missing key
        // fail that check.
        assertTrue(running(helper));
        assertTrue(new Settings(activity).getPrefsPrivate().getBoolean(Settings.BYPASS_KEY, false));
        assertStops(activity, service);
        await(() -> !running(helper));
        assertFalse(running(helper));
        assertFalse(new Settings(activity).getPrefsPrivate().getBoolean(Settings.BYPASS_KEY, true));
    }

    @Test
    public void failedDnsTunnelEndsTheHelper() throws Exception {
        SocksHttpMainActivity activity = launch().get();
        activity.getApplicationInfo().nativeLibraryDir = new File("stubs/jniLibs").getAbsolutePath();
        File helper = new File(activity.getFilesDir(), StringPool.jdsjcUqUm());
        // No server is started, so the DNS tunnel fails; the wait needs both the auth-failed state
        // and the helper to be gone.
        pressStart(activity, SLOWDNS_SERVER, SLOWDNS);
        TextView status = activity.findViewById(R.id.monsour_stats);
        await(() -> !running(helper) && status.getText().toString().equals(activity.getString(R.string.state_auth_failed)));
        assertEquals(activity.getString(R.string.state_auth_failed), status.getText().toString());
        assertFalse(running(helper));
    }

    @Test
    public void refusedSslStatusFailsWithTheStatusInTheLog() throws Exception {
        // With the server's status set to "403 Forbidden", the SSL start must end in auth failed
        // with no active tunnel, and the last log line must contain 403.
        startServer("status=403 Forbidden");
        SocksHttpMainActivity activity = launch().get();
        pressStart(activity, SSL_SERVER, SSL);
        TextView status = activity.findViewById(R.id.monsour_stats);
        await(() -> status.getText().toString().equals(activity.getString(R.string.state_auth_failed)));
        assertEquals(activity.getString(R.string.state_auth_failed), status.getText().toString());
        assertFalse(SkStatus.isTunnelActive());
        List<String> logs = new ArrayList<>(SkStatus.getLogs());
        assertTrue(logs.get(logs.size() - 1).contains("403"));
    }

    @Test
    public void sslProxyRunsOverItsTunnelServerAndRefusesAShortStatus() throws Exception {
        startServer();
        // Through the server's TLS port, the socket must deliver exactly the 19 bytes of CRLF,
        // "SSH-2.0-StandIn" and CRLF, even with ssh.invalid as the target.
        SSLPayloadTunnelProxy proxy = new SSLPayloadTunnelProxy("localhost", StandInServer.TLS_PORT, "localhost", null);
        Socket socket = proxy.openConnection("ssh.invalid", 22, 10000, 10000);
        assertEquals("\r\nSSH-2.0-StandIn\r\n", new String(socket.getInputStream().readNBytes(19), StandardCharsets.ISO_8859_1));
        proxy.close();
        server.stop();
        // Restarted with an empty status, the server's reply is too short, and openConnection must
        // throw IOException.
        startServer("status=");
        SSLPayloadTunnelProxy refused = new SSLPayloadTunnelProxy("localhost", StandInServer.TLS_PORT, "localhost", null);
        assertThrows(IOException.class, () -> refused.openConnection("localhost", StandInServer.TLS_PORT, 10000, 10000));
    }

    @Test
    public void expiredConfigDisablesTheButton() throws Exception {
        SocksHttpMainActivity activity = launch().get();
        // A stored time one second in the past under StringPool.BdlJrp() makes the next launch
        // show expired on a disabled start button.
        new Settings(activity).getPrefsPrivate().edit().putLong(StringPool.BdlJrp(), System.currentTimeMillis() - 1000).apply();
        Button button = launch().get().findViewById(R.id.activity_starterButtonMain);
        assertEquals(activity.getString(R.string.expired), button.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void emptyUserOrPasswordIsRefusedWhenTheConfigAsksForThem() throws Exception {
        SocksHttpMainActivity activity = launch().get();
        // With StringPool.DiQYB() set to true and both fields empty, start shows
        // error_userpass_empty and starts no activity.
        new Settings(activity).getPrefsPrivate().edit().putBoolean(StringPool.DiQYB(), true).apply();
        activity.findViewById(R.id.activity_starterButtonMain).performClick();
        assertEquals(activity.getString(R.string.error_userpass_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void payloadPlaceholdersAndSplit() throws Exception {
        // [host_port] becomes h:22, [crlf] becomes CRLF, [lf] becomes LF and [host] becomes h.
        assertEquals("CONNECT h:22 HTTP/1.0\r\nHost: h\n\r\n",
            TunnelUtils.formatCustomPayload("h", 22, "CONNECT [host_port] HTTP/1.0[crlf]Host: [host][lf][crlf]"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> writes = new ArrayList<>();
        // Records the length of each block write, so the test sees how many pieces the payload is
        // sent in.
        OutputStream counting = new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                writes.add(len);
                out.write(b, off, len);
            }
        };
        // Without [split], nothing is written and false is returned. With it, the marker is
        // removed and the request goes out in two writes of 5 bytes each: "GET /" and then
        // "x\r\n\r\n".
        assertFalse(TunnelUtils.injectSplitPayload("GET / HTTP/1.1\r\n\r\n", counting));
        assertEquals(0, out.size());
        assertTrue(TunnelUtils.injectSplitPayload("GET /[split]x\r\n\r\n", counting));
        assertEquals("GET /x\r\n\r\n", out.toString());
        assertEquals(List.of(5, 5), writes);
    }
}
