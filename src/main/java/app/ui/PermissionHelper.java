/*
 * Checks the image-reading and camera permissions, using READ_MEDIA_IMAGES from Android 13 on and
 * READ_EXTERNAL_STORAGE before that, and asks for both when either is missing.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {
    /**
     * Returns true only when both are already granted. On false the system prompt has been
     * started, and its answer arrives later in the activity's permission callback with
     * requestCode, so callers must wait for that rather than rely on the return value.
     */
    public static boolean checkAndRequestPermissions(Activity activity, int requestCode) {
        boolean isPermissionsGranted;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            isPermissionsGranted = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        } else {
            isPermissionsGranted = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) ==  PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }
        if (!isPermissionsGranted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Both are requested even if one is already granted; the system prompts only for
                // those still missing.
                ActivityCompat.requestPermissions(activity,
                        new String[]{
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.CAMERA,
                        },
                        requestCode);
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        },
                        requestCode);

            }
        }
        return isPermissionsGranted;
    }

}
