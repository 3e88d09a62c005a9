package app.common;

import android.app.PendingIntent;

/**
 * The outcome of a call, as StatusCreator reads it from a safe parcel.
 */
public final class Status {
    final int versionCode;
    final int statusCode;
    final PendingIntent pendingIntent;
    final String message;

    Status(int versionCode, int statusCode, PendingIntent pendingIntent, String message) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.pendingIntent = pendingIntent;
        this.message = message;
    }
}
