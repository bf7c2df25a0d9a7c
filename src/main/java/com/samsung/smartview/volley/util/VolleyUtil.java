package com.samsung.smartview.volley.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Common bitmap util methods.
 *
 */
public final class VolleyUtil {

    private static final int UN_ROTATE_270 = -90;
    private static final int UN_ROTATE_180 = 180;
    private static final int UN_ROTATE_90 = 90;

    private VolleyUtil() {

    }

    /**
     * Decodes the image at the given path, scaled to fit the given dimensions.
     * 
     * @param maxWidth
     * @param maxHeight
     * @param imagePath
     * @param decodeConfig
     * @param checkRotation whether the EXIF orientation is applied to the result
     */
    @TargetApi(5)
    public static Bitmap scaleBitmapToDimension(int maxWidth, int maxHeight, String imagePath,
            Bitmap.Config decodeConfig, boolean checkRotation) {
        Bitmap scaledBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Both limits zero means a full-size decode. decodeConfig is applied only in this branch.
        if (maxHeight == 0 && maxWidth == 0) {
            options.inPreferredConfig = decodeConfig;
            scaledBitmap = BitmapFactory.decodeFile(imagePath, options);
        } else {
            options.inJustDecodeBounds = true;
            /**
             * If set to true, the decoder will return null (no bitmap), but the out... fields will still be set, allowing
             * the caller to query the bitmap without having to allocate the memory for its pixels.
             */
            BitmapFactory.decodeFile(imagePath, options); // reads the real size only

            int actualWidth = options.outWidth;
            int actualHeight = options.outHeight;

            if (checkRotation) {
                // Stays 0 if EXIF cannot be read, which falls to the default case, so no rotation
                // is applied.
                int exifOrientation = 0;
                try {
                    ExifInterface exif = new ExifInterface(imagePath);
                    exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                } catch (IOException e) {
                }
                int resizedWidth;
                int resizedHeight;
                // For a quarter turn either way, the fit is computed with actual width and height
                // exchanged.
                switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_ROTATE_90:
                    resizedWidth = getResizedDimension(maxWidth, maxHeight, actualHeight, actualWidth);
                    resizedHeight = getResizedDimension(maxHeight, maxWidth, actualWidth, actualHeight);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                default:
                    resizedWidth = getResizedDimension(maxWidth, maxHeight, actualWidth, actualHeight);
                    resizedHeight = getResizedDimension(maxHeight, maxWidth, actualHeight, actualWidth);
                    break;
                }
                options.inJustDecodeBounds = false;
                // The sample size still uses the unexchanged actual width and height.
                options.inSampleSize = VolleyUtil.findBestSampleSize(actualWidth, actualHeight,
                        resizedWidth, resizedHeight);
                Bitmap tempSampledBitmap = BitmapFactory.decodeFile(imagePath, options);
                Bitmap unrotatedImage = unRotateIfNeedImage(exifOrientation, tempSampledBitmap);
                if (unrotatedImage != null) {
                    // Sampling only divides by powers of two, so the bitmap can still exceed the
                    // target and is then scaled exactly. Smaller bitmaps are never enlarged.
                    if (unrotatedImage.getWidth() > resizedWidth
                            || unrotatedImage.getHeight() > resizedHeight) {
                        scaledBitmap = Bitmap.createScaledBitmap(unrotatedImage, resizedWidth,
                                resizedHeight, false);
                    } else {
                        scaledBitmap = unrotatedImage;
                    }
                }
            } else {
                int resizedWidth = getResizedDimension(maxWidth, maxHeight, actualWidth, actualHeight);
                int resizedHeight = getResizedDimension(maxHeight, maxWidth, actualHeight, actualWidth);
                options.inJustDecodeBounds = false;
                options.inSampleSize = VolleyUtil.findBestSampleSize(actualWidth, actualHeight,
                        resizedWidth, resizedHeight);
                scaledBitmap = BitmapFactory.decodeFile(imagePath, options);
            }

        }
        return scaledBitmap;
    }

    /**
     * Returns the largest power-of-two divisor for use in downscaling a bitmap that will not result in the scaling past
     * the desired dimensions.
     * 
     * @param actualWidth
     *            Actual width of the bitmap
     * @param actualHeight
     *            Actual height of the bitmap
     * @param desiredWidth
     *            Desired width of the bitmap
     * @param desiredHeight
     *            Desired height of the bitmap
     */
    public static int findBestSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        // Example: 4000x3000 with desired 1000x1000 gives wr 4, hr 3, ratio 3, n 2. The smaller
        // ratio keeps both sides at or above the desired size.
        double wr = (double) actualWidth / desiredWidth;
        double hr = (double) actualHeight / desiredHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }
        // Always a power of two, at least 1.
        return (int) n;
    }

    /**
     * Rotates the bitmap according to its EXIF orientation.
     *
     * @param orientation attribute of received bitmap
     * @param tempSampledBitmap
     */
    public static Bitmap unRotateIfNeedImage(int orientation, Bitmap tempSampledBitmap) {
        // -90 equals a 270-degree turn. Any other orientation, including flips, leaves the bitmap
        // unrotated.
        int angleToRotate = 0;
        switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
            angleToRotate = UN_ROTATE_90;
            break;
        case ExifInterface.ORIENTATION_ROTATE_180:
            angleToRotate = UN_ROTATE_180;
            break;
        case ExifInterface.ORIENTATION_ROTATE_270:
            angleToRotate = UN_ROTATE_270;
            break;
        default:
            break;
        }
        Bitmap result = tempSampledBitmap;
        // A new bitmap is created only for a rotation. Otherwise the input is returned as is.
        if (angleToRotate != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(angleToRotate);
            result = Bitmap.createBitmap(tempSampledBitmap, 0, 0, tempSampledBitmap.getWidth(),
                    tempSampledBitmap.getHeight(), matrix, false);
        }
        return result;
    }

    /**
     * Scales one side of a rectangle to fit aspect ratio.
     * 
     * @param maxPrimary
     *            Maximum size of the primary dimension (i.e. width for max width), or zero to maintain aspect ratio with
     *            secondary dimension
     * @param maxSecondary
     *            Maximum size of the secondary dimension, or zero to maintain aspect ratio with primary dimension
     * @param actualPrimary
     *            Actual size of the primary dimension
     * @param actualSecondary
     *            Actual size of the secondary dimension
     */
    public static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary) {
        // If no dominant value at all, just return the actual.
        if ((maxPrimary == 0) && (maxSecondary == 0)) {
            return actualPrimary;
        }
        // If primary is unspecified, scale primary to match secondary's scaling ratio.
        if (maxPrimary == 0) {
            // Example: maxSecondary 500 with actual secondary 1000 gives ratio 0.5, so an actual
            // primary of 3000 becomes 1500.
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) (actualPrimary * ratio);
        }
        if (maxSecondary == 0) {
            // maxPrimary is returned as is, even when it exceeds the actual size.
            return maxPrimary;
        }
        double ratio = (double) actualSecondary / (double) actualPrimary;
        int resized = maxPrimary;

        // The int cast truncates toward zero, so the result never exceeds maxSecondary through
        // rounding.
        if (resized * ratio > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }
}
