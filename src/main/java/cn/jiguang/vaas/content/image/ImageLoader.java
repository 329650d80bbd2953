/*
 * Wraps Glide requests behind static calls: each call checks its view or context, builds request
 * options (placeholder, circle crop, rounded corners or the nested blur) and starts the load. The
 * blur is a BitmapTransformation that shrinks the source onto a pooled bitmap and then runs
 * sliding-window box passes over its pixel array. Its radius and sampling form its cache identity.
 */
package cn.jiguang.vaas.content.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Loads images into views with Glide. The real operations are load (optionally with a
 * placeholder), loadAvatar (circle), loadRounded (rounded corners), loadBlur and preload; the other
 * names are the callers' aliases for them. A placeholder of 0 means none. Nothing is loaded into a
 * null view.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(ImageView view, String url) {
        load(view, url, 0);
    }

    public static void load(ImageView view, String url, int placeholder) {
        if (view == null) {
            return;
        }
        // Glide.with(view) ties the request to the lifecycle of the view's screen, so the request
        // is dropped when that screen goes away.
        RequestBuilder<?> request = Glide.with(view).load(url);
        if (placeholder != 0) {
            // One resource serves as both placeholder and error image, so a failed load still
            // shows it.
            request = request.apply(RequestOptions.placeholderOf(placeholder).error(placeholder));
        }
        request.into(view);
    }

    public static void loadAvatar(ImageView view, String url) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    /**
     * Center-cropped with corners of radius pixels.
     */
    public static void loadRounded(ImageView view, String url, int radius, int placeholder) {
        if (view == null) {
            return;
        }
        // Cropping first lets the corners round the final shape; Glide's RoundedCorners rejects a
        // radius of 0 or less, so 0 becomes 1.
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1)));
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(view).load(url).apply(options).into(view);
    }

    /**
     * Blurred by radius pixels after shrinking the image by sampling (at least 1).
     */
    public static void loadBlur(ImageView view, String url, int radius, int sampling) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(url).apply(RequestOptions.bitmapTransform(new BlurTransformation(radius, sampling))).into(view);
    }

    /**
     * Fetches url into Glide's caches without showing it.
     */
    public static void preload(Context context, String url) {
        if (context == null) {
            return;
        }
        // The application context keeps the preload alive beyond any single screen.
        Glide.with(context.getApplicationContext()).load(url).preload();
    }

    public static void loadImage(ImageView view, String url) { load(view, url); }
    public static void display(ImageView view, String url, int placeholder) { load(view, url, placeholder); }
    public static void loadWithPlaceholder(ImageView view, String url, int placeholder) { load(view, url, placeholder); }
    public static void loadRoundedImage(ImageView view, String url, int radius) { loadRounded(view, url, radius, 0); }
    public static void loadRoundImage(ImageView view, String url, int radius) { loadRounded(view, url, radius, 0); }

    /**
     * Box blur (three passes, close to a Gaussian) of the image shrunk by the sampling factor.
     */
    static final class BlurTransformation extends BitmapTransformation {
        private static final String ID = "cn.jiguang.vaas.content.image.BlurTransformation";

        private final int radius;
        private final int sampling;

        BlurTransformation(int radius, int sampling) {
            this.radius = Math.max(radius, 1);
            this.sampling = Math.max(sampling, 1);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
            // For example, a 1080x720 source with sampling 4 gives 270x180; a source narrower than
            // the sampling would give 0 and is held at 1.
            int width = Math.max(source.getWidth() / sampling, 1);
            int height = Math.max(source.getHeight() / sampling, 1);
            Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Scaling the canvas by 1/sampling draws the whole source into the smaller bitmap, and
            // the filter flag smooths that downscale.
            canvas.scale(1f / sampling, 1f / sampling);
            canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] buffer = new int[pixels.length];
            // Each pass blurs rows from pixels into buffer and then columns from buffer back into
            // pixels, so the result ends in pixels.
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, buffer, width, height, radius, true);
                boxBlur(buffer, pixels, width, height, radius, false);
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }

        /**
         * One box-blur pass along rows (horizontal) or columns, from src into dst.
         */
        private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
            int lines = horizontal ? height : width;
            int length = horizontal ? width : height;
            for (int line = 0; line < lines; line++) {
                // The first window covers positions 0..radius clipped to the line. For example,
                // radius 2 on a 10-pixel line sums positions 0, 1 and 2 with count 3, so edges
                // average fewer pixels instead of padding.
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int i = -radius; i <= radius; i++) {
                    if (i >= 0 && i < length) {
                        int c = src[index(line, i, width, horizontal)];
                        // The unsigned shift keeps an opaque alpha from turning negative.
                        a += c >>> 24; r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
                        count++;
                    }
                }
                for (int i = 0; i < length; i++) {
                    // The window for i always holds i itself, so count is at least 1. After
                    // writing, the pixel leaving (i-radius) is subtracted and the one entering the
                    // next window (i+radius+1) is added.
                    dst[index(line, i, width, horizontal)] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                    int out = i - radius;
                    if (out >= 0) {
                        int c = src[index(line, out, width, horizontal)];
                        a -= c >>> 24; r -= (c >> 16) & 0xFF; g -= (c >> 8) & 0xFF; b -= c & 0xFF;
                        count--;
                    }
                    int in = i + radius + 1;
                    if (in < length) {
                        int c = src[index(line, in, width, horizontal)];
                        a += c >>> 24; r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
                        count++;
                    }
                }
            }
        }

        private static int index(int line, int i, int width, boolean horizontal) {
            // Pixels are row-major; for columns, line is the x and i the y.
            return horizontal ? line * width + i : i * width + line;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Radius and sampling enter the disk key so that differently blurred results of one
            // image are cached apart.
            messageDigest.update((ID + radius + "," + sampling).getBytes(Charset.forName("UTF-8")));
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hash follow the same two values, which Glide's memory cache key relies
            // on.
            return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                    && ((BlurTransformation) o).sampling == sampling;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() + radius * 1000 + sampling;
        }
    }
}
