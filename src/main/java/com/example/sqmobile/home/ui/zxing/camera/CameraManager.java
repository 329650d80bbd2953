// Plain stand-in for the phone camera (the scanner's camera driver): there is no camera device here.
// Nothing is captured; frames are handed in from outside through feedFrame(Bitmap) or
// feedPreviewFrame(byte[], int, int) and passed to the scanner screen that is previewing.
package com.example.sqmobile.home.ui.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

/**
 * The scanner's camera, one per app. {@link #init(Context)} takes the screen size, from which
 * {@link #getFramingRect()} places the square viewfinder in the middle of the screen. A screen that
 * scans calls {@link #startPreview(FrameCallback)} and {@link #stopPreview()}; while it previews, each
 * frame fed in reaches it as a ZXing {@link LuminanceSource} on the feeding thread.
 */
public final class CameraManager {

    /** Receives the frames fed in while previewing. */
    public interface FrameCallback {
        /**
         * @param source  the frame's brightness, ready for a ZXing reader
         * @param picture the frame as a picture, or null for a raw preview frame
         */
        void onFrame(LuminanceSource source, Bitmap picture);
    }

    private static final CameraManager INSTANCE = new CameraManager();

    private int screenWidth;
    private int screenHeight;
    private Rect framingRect;
    private FrameCallback previewCallback;

    private CameraManager() {
    }

    /** Takes the screen size from the context; call it before the scanner screen shows. */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        synchronized (INSTANCE) {
            if (INSTANCE.screenWidth != metrics.widthPixels || INSTANCE.screenHeight != metrics.heightPixels) {
                INSTANCE.screenWidth = metrics.widthPixels;
                INSTANCE.screenHeight = metrics.heightPixels;
                INSTANCE.framingRect = null;
            }
        }
    }

    public static CameraManager get() {
        return INSTANCE;
    }

    /**
     * The viewfinder square on screen: three quarters of the shorter screen side, centred. Null before
     * {@link #init(Context)}.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null && screenWidth > 0 && screenHeight > 0) {
            int side = Math.min(screenWidth, screenHeight) * 3 / 4;
            int left = (screenWidth - side) / 2;
            int top = (screenHeight - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** Starts handing frames to the callback (the scanner screen). */
    public synchronized void startPreview(FrameCallback callback) {
        previewCallback = callback;
    }

    /** Stops handing frames on; frames fed afterwards are dropped. */
    public synchronized void stopPreview() {
        previewCallback = null;
    }

    /**
     * Feeds one frame as a picture.
     *
     * @return whether a screen was previewing and got it
     */
    public boolean feedFrame(Bitmap frame) {
        FrameCallback callback = currentCallback();
        if (callback == null || frame == null) {
            return false;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        callback.onFrame(new RGBLuminanceSource(width, height, pixels), frame);
        return true;
    }

    /**
     * Feeds one raw preview frame in a YUV layout whose first width*height bytes are the brightness
     * plane (NV21, as a camera preview delivers it).
     *
     * @return whether a screen was previewing and got it
     */
    public boolean feedPreviewFrame(byte[] yuv, int width, int height) {
        FrameCallback callback = currentCallback();
        if (callback == null || yuv == null || yuv.length < width * height) {
            return false;
        }
        callback.onFrame(new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false), null);
        return true;
    }

    private synchronized FrameCallback currentCallback() {
        return previewCallback;
    }
}
