/*
 * An SSLSocketFactory whose every method forwards to a factory from a TLS SSLContext, set up with
 * no client keys and with TrustAll as its only trust manager.
 */
package com.evnetec.ultrasshservice.tunnel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/** TLS sockets that trust any certificate, as the payload tunnel's servers are self-signed. */
public class TLSSocketFactory extends SSLSocketFactory
{
  private final SSLSocketFactory delegate;

  public TLSSocketFactory() throws GeneralSecurityException
  {
    SSLContext context = SSLContext.getInstance("TLS");
    // Null key managers mean no client certificate is offered; a null SecureRandom selects the
    // default source.
    context.init(null, new TrustManager[] { new TrustAll() }, null);
    this.delegate = context.getSocketFactory();
  }

  public String[] getDefaultCipherSuites()
  {
    return this.delegate.getDefaultCipherSuites();
  }

  public String[] getSupportedCipherSuites()
  {
    return this.delegate.getSupportedCipherSuites();
  }

  /**
   * Layers TLS over an already-connected socket, closing the underlying socket with this one when
   * autoClose is true.
   */
  public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
  {
    return this.delegate.createSocket(s, host, port, autoClose);
  }

  public Socket createSocket(String host, int port) throws IOException
  {
    return this.delegate.createSocket(host, port);
  }

  public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException
  {
    return this.delegate.createSocket(host, port, localHost, localPort);
  }

  public Socket createSocket(InetAddress host, int port) throws IOException
  {
    return this.delegate.createSocket(host, port);
  }

  public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
  {
    return this.delegate.createSocket(address, port, localAddress, localPort);
  }

  static class TrustAll implements X509TrustManager
  {
    /**
     * Both check methods return without throwing, so no certificate chain or authType is ever
     * rejected.
     */
    public void checkClientTrusted(X509Certificate[] chain, String authType)
    {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType)
    {
    }

    /**
     * An empty array, so no issuer list is offered.
     */
    public X509Certificate[] getAcceptedIssuers()
    {
      return new X509Certificate[0];
    }
  }
}
