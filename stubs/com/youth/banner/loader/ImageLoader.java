// Replacement for Banner 1.x (not served), written from this project's callers.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one slide's image into its view. Subclasses load {@code path} (whatever was passed to
 * {@code Banner.setImages}) into {@code imageView}; they may override {@link #createImageView}
 * to supply their own view type.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
