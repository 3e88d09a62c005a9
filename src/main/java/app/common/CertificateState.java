/*
 * Records the application context once; later calls only log a warning and keep the first value,
 * and a null context leaves it unset so a later call can still set it.
 */
package app.common;

import android.content.Context;
import android.util.Log;

import javax.annotation.CheckReturnValue;

@CheckReturnValue
final class CertificateState {
    private static Context applicationContext;
    private static final Object lock = new Object();

    static synchronized void initialize(Context context) {
        if (applicationContext == null) {
            if (context != null) {
                applicationContext = context.getApplicationContext();
            }
        } else {
            Log.w("GoogleCertificates", "GoogleCertificates has been initialized already");
        }
    }
}
