/*
 * Base class for background workers that build two TLS contexts when constructed and then
 * initialize ApiKeyStore and Bootstrap with the application context. Each context trusts the
 * certificates in one bundled raw resource. Subclasses pass one of these contexts to configureSsl
 * on a connection before connecting. A context left null, because the clock is past SSL_EXPIRE or
 * loading threw, makes configureSsl fall back to the platform default socket factory.
 */
package pro.userx.server;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import com.albelio.backgrounds.parallax.R;
import pro.userx.Bootstrap;

import userx.ApiKeyStore;
import userx.Clock;
import userx.UserXLog;

public abstract class BaseService extends Worker {

  private static final String TAG = "BaseService";
  // The bundled certificates are only loaded up to this point in time.
  private static final long SSL_EXPIRE = 1639180800000L;

  /**
   * Null when construction skipped or failed before assignment; callers must tolerate null, which
   * configureSsl does.
   */
  protected SSLContext cloudSslContext;
  protected SSLContext consoleSslContext;

  public BaseService(@NonNull final Context context, @NonNull final WorkerParameters workerParams) {
    super(context, workerParams);
    // Both SSL initializers catch their own exceptions, so a bad certificate resource never stops
    // the key store and bootstrap setup that follows.
    initConsoleSsl();
    initCloudSsl();
    final Context appContext = getApplicationContext();
    ApiKeyStore.init(appContext);
    Bootstrap.init(appContext);
  }

  private void initCloudSsl() {
    // Clock.now() is compared in epoch milliseconds; past the cutoff the field is left null and
    // connections use the system trust store.
    if (Clock.now() > SSL_EXPIRE) {
      return;
    }
    InputStream caInput = null;
    try {
      caInput = getApplicationContext().getResources().openRawResource(R.raw.api_cloud);
      final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
      // A null password makes KeyStore.load skip the integrity check, so the raw stream is read as
      // the platform's default key store type.
      keyStore.load(caInput, null);

      final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(keyStore);
      cloudSslContext = SSLContext.getInstance("TLS");
      // Null key managers mean no client certificate is offered; a null SecureRandom lets the
      // provider choose its default.
      cloudSslContext.init(null, tmf.getTrustManagers(), null);
    } catch (final Exception exc) {
      UserXLog.logErrorAlwaysWithCause(TAG, "Unable to init api_cloud ssl", exc);
    } finally {
      // Closing in finally releases the resource stream on both the success and the exception
      // path.
      if (caInput != null) {
        try {
          caInput.close();
        } catch (final Exception exc) {
          exc.printStackTrace();
        }
      }
    }
  }

  private void initConsoleSsl() {
    if (Clock.now() > SSL_EXPIRE) {
      return;
    }
    InputStream caInput = null;
    try {
      caInput = getApplicationContext().getResources().openRawResource(R.raw.api_console);
      final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
      keyStore.load(caInput, null);
      final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(keyStore);
      consoleSslContext = SSLContext.getInstance("TLS");
      consoleSslContext.init(null, tmf.getTrustManagers(), null);
    } catch (final Exception exc) {
      UserXLog.logErrorAlwaysWithCause(TAG, "Unable to init api_console ssl", exc);
    } finally {
      if (caInput != null) {
        try {
          caInput.close();
        } catch (final Exception exc) {
          exc.printStackTrace();
        }
      }
    }
  }

  /**
   * Must run before connect(), because the socket factory is only used when the TLS handshake
   * happens; plain HTTP connections are left unchanged and only logged.
   */
  protected void configureSsl(final HttpURLConnection connection, final SSLContext sslContext) {
    if (connection instanceof HttpsURLConnection) {
      final HttpsURLConnection sslConnection = (HttpsURLConnection) connection;

      SSLSocketFactory factory;
      if (sslContext == null) {
        UserXLog.logWarnIfDebug(TAG, "SSLContext is null! Using default SSL socket factory!");
        factory = HttpsURLConnection.getDefaultSSLSocketFactory();
      } else {
        UserXLog.logWarnIfDebug(TAG, "Initialized secured SSL socket factory");
        factory = sslContext.getSocketFactory();
      }

      sslConnection.setSSLSocketFactory(factory);
    } else {
      UserXLog.logWarnIfDebug(TAG, "Using http connection!");
    }
  }

}
