/*
 * An Apache HttpClient SSLSocketFactory whose sockets come from its own TLS SSLContext. That
 * context has DefaultTrustManager as its only trust manager and no client keys. The truststore
 * argument goes only to the superclass constructor. Both overridden createSocket methods, one
 * layering over an existing socket and one making an unconnected socket, use sslContext.
 */
package com.calsazo.education.helper;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TrustAllSocketFactory extends SSLSocketFactory {

  /**
   * The field initialiser runs before the constructor body, so the context exists when init is
   * called; its NoSuchAlgorithmException is among those the constructor declares.
   */
  SSLContext sslContext = SSLContext.getInstance("TLS");

  public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
          KeyStoreException, UnrecoverableKeyException {
    super(truststore);
    TrustManager tm = new DefaultTrustManager(this);
    // Null key managers mean no client certificate is offered; a null SecureRandom selects the
    // default source.
    sslContext.init(null, new TrustManager[]{tm}, null);
  }

  @Override
  public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
    return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
  }

  @Override
  public final Socket createSocket() throws IOException {
    return sslContext.getSocketFactory().createSocket();
  }
}
