/*
 * Two static helpers: getExifInterface opens a file's EXIF data, and rotateBitmap applies an EXIF
 * orientation value by building a matrix and drawing a new bitmap through it.
 */
package com.obdefen.support.zip;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

/**
 * EXIF reading and orientation of photos.
 */
public final class ImageUtils {

    private static final String TAG = ImageUtils.class.getSimpleName();

    private ImageUtils() {
    }

    /**
     * Null when the file can't be read.
     */
    public static ExifInterface getExifInterface(String path) {
        try {
            return new ExifInterface(path);
        } catch (IOException e) {
            Log.w(TAG, "Can't read EXIF of " + path, e);
            return null;
        }
    }

    /**
     * Turns the bitmap upright for an EXIF orientation value; returns the same bitmap for normal
     * or unknown orientations.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            // Turning 180 degrees and then mirroring left to right comes to a top-to-bottom flip.
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            // Transpose and transverse are each a quarter turn combined with a mirror.
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            // Normal, undefined and any other value need no change, so the input comes back and no
            // copy is made.
            default:
                return bitmap;
        }
        // A quarter turn swaps the sides, so a 400x300 bitmap comes back as 300x400; filtering
        // smooths the result, and the input bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
