package com.example.sqmobile.video.utils;

import android.content.Context;

/**
 * Screen size helper for the video pager.
 */
public class GetScreenWinth {

    /** The height of the screen in pixels. */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
