package com.trilead.ssh2.transport;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for trilead-ssh2's line reader of the SSH hello. */
public class ClientServerHello {

    /** Reads one line ended by CRLF (or LF) into buffer and returns its length without the end. */
    public static int readLineRN(InputStream is, byte[] buffer) throws IOException {
        int pos = 0;
        while (true) {
            int c = is.read();
            if (c == -1) {
                throw new IOException("Premature connection close");
            }
            if (c == '\n') {
                return pos > 0 && buffer[pos - 1] == '\r' ? pos - 1 : pos;
            }
            if (pos == buffer.length) {
                throw new IOException("Line too long");
            }
            buffer[pos++] = (byte) c;
        }
    }
}
