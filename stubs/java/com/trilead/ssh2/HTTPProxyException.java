package com.trilead.ssh2;

import java.io.IOException;

/** Stand-in for trilead-ssh2's HTTPProxyException: a proxy answered with another status than 200. */
public class HTTPProxyException extends IOException {

    public final String httpResponse;
    public final int httpErrorCode;

    public HTTPProxyException(String httpResponse, int httpErrorCode) {
        super("HTTP Proxy Error (" + httpErrorCode + " " + httpResponse + ")");
        this.httpResponse = httpResponse;
        this.httpErrorCode = httpErrorCode;
    }
}
