/*
 * Decodes an image file into a bitmap reduced toward a requested size and turned upright by its
 * EXIF orientation. decodeSampledBitmap reads only the bounds first, picks a power-of-two sample
 * size, decodes the pixels, then rotates when the EXIF angle is non-zero. Decode failures yield
 * null, while a failed rotation keeps the unrotated bitmap.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class BitmapDecoder {
    /**
     * Returns 1 when the image already fits; otherwise it doubles while both halved sides still
     * exceed the request. For a 4000x3000 image and a 1000x1000 request, the halves 2000 and 1500
     * exceed 1000, so the size becomes 2; then 1000 and 750 do not, so 2 is returned and the
     * decode is 2000x1500.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int outHeight = options.outHeight;
        final int outWidth = options.outWidth;
        int inSampleSize = 1;

        if (outHeight > reqHeight || outWidth > reqWidth) {

            final int halfHeight = outHeight / 2;
            final int halfWidth = outWidth / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String imagePath, int reqWidth, int reqHeight) {
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth
            // and outHeight for the sample-size step.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(imagePath, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inMutable = true;
            // Yields null if the file cannot be decoded; the bounds pass then left the sizes at
            // -1, so the sample size stayed 1.
            Bitmap decodedBitmap = BitmapFactory.decodeFile(imagePath, options);

            int angle = readExifRotation(new File(imagePath));
            //Create matrix for rotate original bitmap and get a rotated image:
            if ((angle > 0)) { decodedBitmap = rotateBitmap(angle, decodedBitmap); }

            return decodedBitmap;
        } catch (OutOfMemoryError | Exception oome) {
            return null;
        }
    }

    /**
     * Gives 0 when the EXIF data cannot be read, so the caller leaves the bitmap unrotated.
     */
    public static int readExifRotation(File file) {
        int angle = 0;
        try {
            angle = exifToDegrees(new ExifInterface(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return angle;
    }

    public static Bitmap rotateBitmap(int angle, Bitmap originalBitmap) {
        Matrix rotationMatrix = new Matrix();
        rotationMatrix.postRotate(angle);
        Bitmap rotateBitmap = null;
        try {
            // createBitmap may return the source itself, so the original is recycled only when a
            // distinct rotated copy replaced it; on running out of memory the original comes back
            // unrotated. Callers must use only the returned bitmap afterwards.
            rotateBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(),
                    originalBitmap.getHeight(), rotationMatrix, true);
        } catch (OutOfMemoryError err) { }
        if(rotateBitmap == null){ rotateBitmap = originalBitmap; }
        if (originalBitmap != rotateBitmap) { originalBitmap.recycle(); }

        return rotateBitmap;
    }

    /**
     * Only the three plain rotation tags map to 90, 180 or 270; a missing tag reads as normal, and
     * every other value, flipped ones included, gives 0.
     */
    private static int exifToDegrees(ExifInterface exif) {
        //Read the EXIF orientation of the image, normal if absent:
        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        //Get angle for rotate original bitmap depending on exifOrientation:
        int rotate;
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
            default:
                rotate = 0;
        }
        return rotate;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

}
