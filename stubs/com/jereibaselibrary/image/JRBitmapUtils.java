// Replacement for the maker's base library (com.jereibaselibrary.image.JRBitmapUtils), written from this project's callers.
package com.jereibaselibrary.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/** Shrinks photos before they are uploaded. */
public class JRBitmapUtils {

    /** Longest side, in pixels, that compressByBitmapSize leaves. */
    static final int MAX_SIDE = 1280;
    /** Largest JPEG size, in bytes, that compressByBitmapSizeM aims for. */
    static final int MAX_BYTES = 1024 * 1024;

    private JRBitmapUtils() {
    }

    /** Scales the picture down so that its longest side is at most {@value #MAX_SIDE} pixels. */
    public static Bitmap compressByBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (longest <= MAX_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_SIDE / longest;
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Scales the picture down like compressByBitmapSize, then re-encodes it as JPEG at falling quality
     * until it fits in {@value #MAX_BYTES} bytes (1 MB), and returns the decoded result.
     */
    public static Bitmap compressByBitmapSizeM(Bitmap bitmap) {
        Bitmap scaled = compressByBitmapSize(bitmap);
        if (scaled == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return decoded != null ? decoded : scaled;
    }
}
