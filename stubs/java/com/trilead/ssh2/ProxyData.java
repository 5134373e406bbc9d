package com.trilead.ssh2;

import java.io.IOException;
import java.net.Socket;

/** Stand-in for trilead-ssh2's ProxyData as this project's tunnel uses it (the served builds differ). */
public interface ProxyData {

    Socket openConnection(String host, int port, int connectTimeout, int readTimeout) throws IOException;

    void close();
}
