/*
 * Verifies TLS certificate chains by passing every check on to the platform's default X509 trust
 * manager. The constructor keeps the first X509TrustManager produced by the default
 * TrustManagerFactory. TrustAllSocketFactory installs an instance as the only trust manager of its
 * TLS context.
 */
package com.calsazo.education.helper;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates against the system trust store.
 */
final class DefaultTrustManager implements X509TrustManager {

  final TrustAllSocketFactory factory;

  private final X509TrustManager systemManager;

  DefaultTrustManager(TrustAllSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
    this.factory=factory;
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // A null KeyStore makes the factory use the system's installed CA certificates.
    tmf.init((KeyStore) null);
    X509TrustManager found = null;
    for (TrustManager tm : tmf.getTrustManagers()) {
      if (tm instanceof X509TrustManager) {
        found = (X509TrustManager) tm;
        break;
      }
    }
    // Construction fails with KeyStoreException when the platform offers no X509 trust manager, so
    // a built instance always has a delegate.
    if (found == null) {
      throw new KeyStoreException("No X509TrustManager available");
    }
    systemManager = found;
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers() {
    return systemManager.getAcceptedIssuers();
  }

  @Override
  public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    systemManager.checkClientTrusted(chain, authType);
  }

  @Override
  public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    // A chain the system store does not accept makes the delegate throw CertificateException,
    // which aborts the handshake.
    systemManager.checkServerTrusted(chain, authType);
  }
}
