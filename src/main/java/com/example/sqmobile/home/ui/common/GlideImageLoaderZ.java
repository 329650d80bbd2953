package com.example.sqmobile.home.ui.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.sqmobile.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader: loads each slide's image URL with Glide. A failed load shows the
 * morenzhanwei placeholder.
 */
public class GlideImageLoaderZ extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).error(R.drawable.morenzhanwei).into(imageView);
    }
}
