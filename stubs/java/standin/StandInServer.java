/*
 * start splits each argument at its first '=', and a keystore argument replaces the p12 path. It
 * binds every port before it returns, so a caller can connect at once. Each listening socket gets
 * an acceptor thread, and each accepted connection gets its own thread. stop closes the HTTP
 * server and the sockets, then joins the acceptors, which end when accept throws. HTTP paths other
 * than the four listed get 404 with no body.
 */
package standin;

import com.selletec.StringPool;
import com.selletec_2;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;
import org.json.JSONObject;

/**
 * Stand-in for the vendor's servers, on this machine. Started with key=value arguments:
 * version (app version offered, default 1.0), admin (admin message), config (plain JSON file
 * served AES-encrypted with selletec_2.cf_pass), online (online count), status (status line the
 * proxy and TLS payload endpoints answer, default "200 OK"). It serves HTTP on 18080 (/app,
 * /admin, /config, /online), an SSH identification on 18022, an HTTP proxy on 18081 and a TLS
 * payload endpoint on 18443 (self-signed stubs/standin.p12); the last two answer a request with
 * the status line, then, on 200, the SSH identification.
 */
public class StandInServer implements HttpHandler {

    public static final int HTTP_PORT = 18080;
    public static final int SSH_PORT = 18022;
    public static final int PROXY_PORT = 18081;
    public static final int TLS_PORT = 18443;
    private static final String IDENT = "SSH-2.0-StandIn\r\n";

    private final Map<String, String> settings = new HashMap<>();
    private final List<ServerSocket> servers = new ArrayList<>();
    private final List<Thread> acceptors = new ArrayList<>();
    private HttpServer http;

    public static void main(String[] args) throws Exception {
        start(args);
        System.out.println("Stand-in server running");
    }

    public static StandInServer start(String... args) throws Exception {
        StandInServer server = new StandInServer();
        for (String arg : args) {
            server.settings.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        }
        server.http = HttpServer.create(new InetSocketAddress("localhost", HTTP_PORT), 0);
        server.http.createContext("/", server);
        server.http.start();
        server.listen(new ServerSocket(), SSH_PORT, false);
        server.listen(new ServerSocket(), PROXY_PORT, true);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(server.setting("keystore", "stubs/standin.p12")), "standin".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        tls.init(kmf.getKeyManagers(), null, null);
        server.listen(tls.getServerSocketFactory().createServerSocket(), TLS_PORT, true);
        return server;
    }

    private String setting(String key, String value) {
        return settings.getOrDefault(key, value);
    }

    /** Returns once the ports are free: a socket closed while another thread accepts on it is released by that thread. */
    public void stop() throws Exception {
        http.stop(0);
        for (ServerSocket server : servers) {
            server.close();
        }
        for (Thread acceptor : acceptors) {
            acceptor.join();
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            switch (exchange.getRequestURI().getPath()) {
            case "/app":
                reply = new JSONObject().put(StringPool.JWbcUco(), setting("version", "1.0"))
                    .put(StringPool.Q(), "Version " + setting("version", "1.0") + " is out")
                    .put(StringPool.XSBLG(), "http://localhost:" + HTTP_PORT + "/download").toString();
                break;
            case "/admin":
                reply = setting("admin", "");
                break;
            case "/config":
                reply = encrypt(new String(Files.readAllBytes(Paths.get(setting("config",
                    "src/main/res/raw/default_config.json"))), StandardCharsets.UTF_8));
                break;
            case "/online":
                reply = setting("online", "0");
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                return;
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The config's encoding, as the app's AESCrypt decodes it. */
    public static String encrypt(String text) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(selletec_2.cf_pass.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private void listen(ServerSocket server, int port, boolean payload) throws IOException {
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("localhost", port));
        servers.add(server);
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket, payload)).start();
                }
            } catch (IOException closed) {
                // stopped
            }
        });
        acceptors.add(acceptor);
        acceptor.start();
    }

    private void serve(Socket socket, boolean payload) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String reply = IDENT;
            if (payload) {
                StringBuilder request = new StringBuilder();
                while (request.indexOf("\r\n\r\n") < 0) {
                    int c = in.read();
                    if (c < 0) {
                        return;
                    }
                    request.append((char) c);
                }
                String status = setting("status", "200 OK");
                reply = "HTTP/1.1 " + status + "\r\n\r\n" + (status.startsWith("200") ? IDENT : "");
            }
            out.write(reply.getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            while (in.read() >= 0) {
                // hold the session open until the client leaves
            }
        } catch (IOException e) {
            // client gone
        }
    }
}
