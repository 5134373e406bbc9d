/*
 * Runs one tunnel attempt on a worker thread that the first start command launches: it reads the
 * stored settings, opens a socket by the chosen method, may write a payload, then waits for the
 * server's SSH identification line. Each step is reported through SkStatus.updateStateString,
 * which logs the message and tells the listeners. The socket, and the proxy object for the TLS
 * methods, stay in fields so that close can end them from either the failure path or onDestroy.
 */
package com.evnetec.ultrasshservice;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.evnetec.ultrasshservice.config.Settings;
import com.evnetec.ultrasshservice.logger.ConnectionStatus;
import com.evnetec.ultrasshservice.logger.SkStatus;
import com.evnetec.ultrasshservice.tunnel.SSLPayloadTunnelProxy;
import com.evnetec.ultrasshservice.tunnel.TunnelUtils;
import com.selletec.StringPool;
import com.trilead.ssh2.HTTPProxyException;
import com.trilead.ssh2.ProxyData;
import com.trilead.ssh2.transport.ClientServerHello;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Opens the connection that the stored tunnel type asks for: 1 direct, 2 through the remote
 * proxy, 3 and 4 through SSLPayloadTunnelProxy; then reads the server's SSH identification.
 * The SSH session and the VPN device behind it are stand-ins: reaching the SSH server is
 * reported as connected.
 */
public class TunnelService extends Service implements Runnable
{
  /**
   * Ten seconds, used as both the connect timeout and the read timeout, so a silent server ends
   * readIdentification with a timeout exception instead of blocking forever.
   */
  private static final int TIMEOUT = 10000;
  private Thread thread;
  private Socket socket;
  private ProxyData proxy;

  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    // Only the first start command of this instance starts the worker; the field is never cleared,
    // so later start commands do nothing while the instance lives.
    if (this.thread == null) {
      this.thread = new Thread(this);
      this.thread.start();
    }
    return START_NOT_STICKY;
  }

  public void run()
  {
    SkStatus.updateStateString(SkStatus.SSH_INICIANDO, "Starting", 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
    SharedPreferences prefs = new Settings(this).getPrefsPrivate();
    String host = prefs.getString(StringPool.Kl(), "");
    // A null payload means none is written on the direct method and the CONNECT template is used
    // on the proxy method; the boolean defaults to true, so the payload stays null unless that
    // flag is cleared.
    String payload = prefs.getBoolean(StringPool.gFEoMRWsA(), true) ? null : prefs.getString(StringPool.StbrHvCQl(), "");
    // The SNI falls back to the target host when none is stored.
    String sni = prefs.getString(StringPool.kbZCVNC(), host);
    try {
      // A non-numeric port throws NumberFormatException, which the catch below reports like any
      // connect failure.
      int port = Integer.parseInt(prefs.getString(StringPool.sxI(), "22"));
      switch (prefs.getInt(StringPool.UbN(), 1)) {
      case 2:
        // Method 2 connects to the stored remote proxy (port 8080 by default) and asks it for the
        // target: host example.com, port 443 and no payload send CONNECT example.com:443 HTTP/1.0
        // followed by two CRLFs.
        this.socket = connect(prefs.getString(StringPool.wMKVNF(), ""), Integer.parseInt(prefs.getString(StringPool.Y(), "8080")));
        send(TunnelUtils.formatCustomPayload(host, port,
          payload == null || payload.isEmpty() ? "CONNECT [host_port] HTTP/1.0[crlf][crlf]" : payload));
        break;
      case 4:
        // Method 4 takes its port from the text after the last colon of another stored value, so
        // host.example:8443 gives 8443, then falls through to method 3; with no colon, the whole
        // value is parsed.
        String server = prefs.getString(StringPool.sQE(), "");
        port = Integer.parseInt(server.substring(server.lastIndexOf(':') + 1));
      case 3:
        // Kept in a field so close can shut the proxy as well as its socket.
        this.proxy = new SSLPayloadTunnelProxy(host, port, sni, payload);
        this.socket = this.proxy.openConnection(host, port, TIMEOUT, TIMEOUT);
        break;
      default:
        // Any other stored method, 1 included, connects straight to the target and writes a
        // payload only when it is non-empty.
        this.socket = connect(host, port);
        if (payload != null && !payload.isEmpty()) {
          send(TunnelUtils.formatCustomPayload(host, port, payload));
        }
      }
      if (prefs.getBoolean(Settings.BYPASS_KEY, false)) {
        SkStatus.logInfo("VPN: DNS helper bypasses the tunnel");
      }
      // Blocks until the SSH- line arrives; that line becomes the logged message.
      SkStatus.updateStateString(SkStatus.SSH_INICIANDO, readIdentification(this.socket.getInputStream()), 0,
        ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED);
      SkStatus.updateStateString(SkStatus.SSH_CONECTADO, "Connected", 0, ConnectionStatus.LEVEL_CONNECTED);
    } catch (Exception e) {
      // Any failure (parsing, connecting, payload or a refused proxy reply) closes what was
      // opened, reports the exception text and stops the service.
      close();
      stopping(e.toString(), ConnectionStatus.LEVEL_AUTH_FAILED);
      stopSelf();
    }
  }

  private static Socket connect(String host, int port) throws IOException
  {
    Socket socket = new Socket();
    socket.connect(new InetSocketAddress(host, port), TIMEOUT);
    socket.setSoTimeout(TIMEOUT);
    return socket;
  }

  private void send(String request) throws IOException
  {
    OutputStream out = this.socket.getOutputStream();
    if (!TunnelUtils.injectSplitPayload(request, out)) {
      // Without [split] markers the request is written at once; ISO-8859-1 maps each char up to
      // 255 to one byte.
      out.write(request.getBytes("ISO-8859-1"));
      out.flush();
    }
  }

  /** Skips the lines a payload's reply puts first; a refused HTTP status ends the tunnel. */
  static String readIdentification(InputStream in) throws IOException
  {
    byte[] buffer = new byte[1024];
    while (true) {
      String line = new String(buffer, 0, ClientServerHello.readLineRN(in, buffer), "ISO-8859-1");
      if (line.startsWith("SSH-")) {
        return line;
      }
      // In HTTP/1.1 403 Forbidden, characters 9 to 12 give 403, so this throws with Forbidden and
      // 403; 200 and 101 move on to the next line.
      if (line.startsWith("HTTP/") && line.length() >= 12) {
        int code = Integer.parseInt(line.substring(9, 12));
        if (code != 200 && code != 101) {
          throw new HTTPProxyException(line.length() > 13 ? line.substring(13) : "", code);
        }
      }
    }
  }

  private void close()
  {
    try {
      if (this.proxy != null) {
        this.proxy.close();
      }
      if (this.socket != null) {
        this.socket.close();
      }
    } catch (IOException e) {
      // already closed
    }
  }

  @Override
  public void onDestroy()
  {
    // Reports only when the state is not already disconnected, so a stop after a finished failure
    // report adds no second message.
    if (SkStatus.isTunnelActive()) {
      close();
      stopping("Disconnected", ConnectionStatus.LEVEL_NOTCONNECTED);
    }
    super.onDestroy();
  }

  /** Reports stopping, then disconnected only after the screen has handled stopping (it ends the DNS helper then). */
  private void stopping(final String message, final ConnectionStatus level)
  {
    SkStatus.updateStateString(SkStatus.SSH_PARANDO, "Stopping", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
    // Until the posted update runs, lastState stays SSH_PARANDO, so isTunnelActive still returns
    // true.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public void run()
      {
        SkStatus.updateStateString(SkStatus.SSH_DESCONECTADO, message, 0, level);
      }
    });
  }
}
