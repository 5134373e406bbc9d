/*
 * Opens an SSH transport through a TLS tunnel. openConnection first makes a plain TCP connection
 * to the configured tunnel server and port, then layers a TLS socket over it, with a separate SNI
 * name set by reflection. It then writes either the custom payload or a default HTTP CONNECT
 * request, and reads back one HTTP status line to decide whether the tunnel is usable. The
 * resulting socket is stored in mSocket, which close() later shuts. A static initializer registers
 * Conscrypt as the first security provider before any of this runs.
 */
package com.evnetec.ultrasshservice.tunnel;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.os.Build;

import com.evnetec.ultrasshservice.logger.SkStatus;
import com.trilead.ssh2.HTTPProxyException;
import com.trilead.ssh2.ProxyData;
import com.trilead.ssh2.crypto.Base64;
import com.trilead.ssh2.transport.ClientServerHello;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.security.Security;
import java.security.cert.X509Certificate;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.conscrypt.Conscrypt;

public class SSLPayloadTunnelProxy implements ProxyData {

    static {
        try {
            // Position 1 gives Conscrypt top priority for later provider lookups, including the
            // explicit "Conscrypt" lookup in doSSLHandshake; if its classes cannot be loaded, the
            // error is only printed and the platform providers stay as they were.
            Security.insertProviderAt(Conscrypt.newProvider(), 1);
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
        }
    }

    /**
     * When both credentials are non-null, the default CONNECT request carries a Basic
     * Proxy-Authorization header; the constructor sets them to null.
     */
    private String proxyUser;
    private String proxyPass;
    /**
     * Holds the raw TCP socket until the handshake, then the TLS socket layered over it;
     * openConnection returns it and close() shuts it.
     */
    private Socket mSocket;
    private String proxyHost;
    private int proxyPort;
    private Socket input;
    private Context mContext;
    private String requestPayload;
    private String stunnelHostSNI;
    /**
     * Defaults to 443 but the constructor always overwrites it with its port argument.
     */
    private int stunnelPort = 443;
    private String stunnelServer;

    @Override
    public void close() {
        // Is null before openConnection has run; close errors are swallowed so shutdown never
        // throws.
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
            }
        }
    }

    // constructor
    public SSLPayloadTunnelProxy(final String server, final int port, final String hostSNI, final String payload) {
        stunnelServer = server;
        stunnelPort = port;
        stunnelHostSNI = hostSNI;
        proxyPass = proxyUser = null;
        requestPayload = payload;
    }

    // socket settings
    public void SSLSupport(final Socket socket) {
        input = socket;
    }

    /**
     * Build and open network connection
     */
    @Override
    public Socket openConnection(final String host, final int port, final int timeout, final int timeoutRead) throws IOException {
        // build network tunneling
        mSocket = SocketChannel.open().socket();
        // Connects to the tunnel server, not to host:port; host and port are only used inside the
        // TLS handshake and the request payload.
        mSocket.connect(new InetSocketAddress(stunnelServer, stunnelPort));
        // set ssl socket
        if (mSocket.isConnected()) {
            // Replaces the plain socket with the TLS socket, so all following reads and writes are
            // encrypted.
            mSocket = doSSLHandshake(host, stunnelHostSNI, port);
            // format payload
            final String request = getRequestPayload(host, port);
            // write request payload
            final OutputStream out = mSocket.getOutputStream();
            // When the split injector reports it did not send the payload, the whole request is
            // written at once as ISO-8859-1 so each char maps to one byte, then flushed.
            if (!TunnelUtils.injectSplitPayload(request, out)) {
                try {
                    out.write(request.getBytes("ISO-8859-1"));
                } catch (UnsupportedEncodingException e) {
                    out.write(request.getBytes());
                }
                out.flush();
            }
            // read status
            String line;
            // Only the first CRLF-terminated line of the reply is read into this 1024-byte buffer;
            // any headers after it stay in the stream.
            final byte[] buffer = new byte[1024];
            final int bytesRead = ClientServerHello.readLineRN(mSocket.getInputStream(), buffer);
            try {
                line = new String(buffer, 0, bytesRead, "ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                line = new String(buffer, 0, bytesRead);
            }
            SkStatus.logInfo("<strong>" + line + "</strong>");
            final int statusCode;
            try {
                // Assumes the layout "HTTP/x.y NNN reason", so characters 9 to 11 are the code:
                // "HTTP/1.1 200 Connection established" yields 200, and a line shorter than 12
                // characters becomes an IOException.
                statusCode = Integer.parseInt(line.substring(9, 12));
            } catch (IndexOutOfBoundsException | NumberFormatException e) {
                throw new IOException("The proxy did not send back a valid HTTP response.");
            }
            if (statusCode == 200)
                return mSocket;
            else if (statusCode == 101) {
                // A 101 Switching Protocols reply is accepted like 200, and a 200 line is logged
                // in its place.
                SkStatus.logInfo("<b>HTTP/1.1 200 OK</b>");
                return mSocket;
            }
            // Stricter checks below apply only to codes other than 200 and 101: the line must
            // start with "HTTP/", be at least 14 characters long and have spaces at positions 8
            // and 12.
            if (!line.startsWith("HTTP/"))
                throw new IOException("The proxy did not send back a valid HTTP response.");
            /* This is long, but the status string is variable length,
             * and we only care about the status code
             */
            if ((line.length() < 14)
                    || (line.charAt(8) != ' ')
                    || (line.charAt(12) != ' ')) {
                throw new IOException("The proxy did not send back a valid HTTP response.");
            }
            try {
                int returnCode = Integer.parseInt(line.substring(9, 12));
                if ((returnCode < 0) || (returnCode > 999)) {
                    throw new IOException("The proxy did not send back a valid HTTP response.");
                }
                if (returnCode != 200) {
                    // The exception carries the reason text after the code, so "HTTP/1.1 403
                    // Forbidden" throws HTTPProxyException("Forbidden", 403).
                    throw new HTTPProxyException(line.substring(13), returnCode);
                }
            } catch (NumberFormatException e) {
                throw new IOException("The proxy did not send back a valid HTTP response.");
            }
        }
        return mSocket;
    }

    /**
     * Build request payload
     */
    private String getRequestPayload(final String host, final int port) {
        // A non-null custom payload is handed to TunnelUtils with the target host and port;
        // otherwise a CONNECT request is built.
        String request = requestPayload;
        // set payload giving default values
        if (requestPayload != null) {
            request = TunnelUtils.formatCustomPayload(host, port, request);
        } else {
            // set default payload
            StringBuffer sb = new StringBuffer();
            // For host "example.com" and port 22 this builds "CONNECT example.com:22
            // HTTP/1.0\r\n\r\n", with the auth header inserted before the blank line when
            // credentials exist.
            sb.append("CONNECT ");
            sb.append(host);
            sb.append(':');
            sb.append(port);
            sb.append(" HTTP/1.0\r\n");
            if ((proxyUser != null) && (proxyPass != null)) {
                String proxyAuth = proxyUser + ":" + proxyPass;
                char[] encodedAuthChars;
                try {
                    // ISO-8859-1 keeps "user:pass" byte-for-byte before Base64; the platform
                    // charset is only a fallback.
                    encodedAuthChars = Base64.encode(proxyAuth.getBytes("ISO-8859-1"));
                } catch (UnsupportedEncodingException e) {
                    encodedAuthChars = Base64.encode(proxyAuth.getBytes());
                }
                sb.append("Proxy-Authorization: Basic ");
                sb.append(encodedAuthChars);
                sb.append("\r\n");
            }
            sb.append("\r\n");
            request = sb.toString();
        }
        return request;
    }

    /**
     * Handshakes SSL with server
     */
    private SSLSocket doSSLHandshake(final String host, final String sniHost, final int port) throws IOException {
        // create a trust manager that does not validate certificate chains
        final TrustManager[] allTrustManager = new TrustManager[]{new TrustAllTrustManager()};
        // we get trust manager from Conscrypt provider
        SSLSocket socket = null;
        try {
            // The trust manager and context are taken from Conscrypt; a missing provider throws
            // here and is turned into the IOException below.
            final X509TrustManager tm = Conscrypt.getDefaultX509TrustManager();
            // install our tls client config
            SSLContext sslContext = SSLContext.getInstance("TLS", "Conscrypt");
            sslContext.init(null, new TrustManager[]{tm}, null);
            // get sslsocket factory
            SSLSocketFactory sslFactory = new TLSSocketFactory();
            // open ssl connection
            socket = (SSLSocket) sslFactory.createSocket(mSocket, host, port, true);
            // add sni host by reflection
            try {
                // The socket was created with host as its peer name, so this call overrides the
                // SNI with sniHost; if the socket class has no such method, the error is ignored
                // and the handshake goes ahead without it.
                final Method method = socket.getClass().getMethod("setHostname", String.class);
                method.invoke(socket, sniHost);
            } catch (Throwable exception) {
                // ignore any error, we just can't set the hostname...
            }
            // set handshake
            SkStatus.logInfo("Configurando SNI...");
            // Enables every protocol version the socket supports, not just the default set.
            socket.setEnabledProtocols(socket.getSupportedProtocols());
            socket.addHandshakeCompletedListener(new HandshakeTunnelCompletedListener(host, port, socket));
            // make a handshake
            SkStatus.logInfo("Iniciando SSL Handshake...");
            // Blocks until the handshake finishes; the listener above logs the negotiated cipher
            // and protocol once it does.
            socket.startHandshake();
            return socket;
        } catch (Exception exception) {
            // The TLS socket was created with autoClose set, so closing it on failure also closes
            // the underlying TCP socket.
            if (socket != null)
                socket.close();
            throw new IOException("Não foi possível concluir SSL handshake: " + exception);
        }
    }

    /**
     * Sets the Server Name Indication (SNI) hostname on the socket
     */
    private void setSNIHost(final SSLSocketFactory factory, final SSLSocket socket, final String hostname) {
        // Uses the platform setHostname on SSLCertificateSocketFactory from API 17 onward;
        // otherwise it falls back to the same reflective call as doSSLHandshake.
        if ((factory instanceof SSLCertificateSocketFactory) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            ((SSLCertificateSocketFactory) factory).setHostname(socket, hostname);
        } else {
            // setting up method by reflexive style
            try {
                final Method method = socket.getClass().getMethod("setHostname", String.class);
                method.invoke(socket, hostname);
            } catch (Throwable e) {
                // ignore any error, we just can't set the hostname...
            }
        }
    }

    /**
     * Print SSL handshake completed info
     */
    class HandshakeTunnelCompletedListener implements HandshakeCompletedListener {
        /**
         * The socket, host and port are kept, but only the event's session is read when logging.
         */
        private final SSLSocket sslSocket;
        private final String host;
        private final int port;

        HandshakeTunnelCompletedListener(final String host, final int port, final SSLSocket socket) {
            this.host = host;
            this.port = port;
            sslSocket = socket;
        }

        @Override
        public void handshakeCompleted(HandshakeCompletedEvent event) {
            // Logs the negotiated cipher suite, then the protocol version, from the completed
            // session.
            SkStatus.logInfo("Usando cipher " + event.getSession().getCipherSuite());
            SkStatus.logInfo("<strong></font><font color=\"#ff091c\">SSL: Usando protocolo </strong>" + event.getSession().getProtocol());
        }
    }

    /**
     * Trust all ssl certificates
     */
    class TrustAllTrustManager implements X509TrustManager {

        /**
         * Both check methods return without throwing, so any certificate chain passes, and no
         * accepted issuers are reported.
         */
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certs, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certs, String authType) {
        }
    }
}
