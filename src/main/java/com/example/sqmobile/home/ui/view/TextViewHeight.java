package com.example.sqmobile.home.ui.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Sizes the empty spacer at the top of an immersive tab to the height of the status bar, so the
 * tab's own header starts below it.
 */
public class TextViewHeight {

    /**
     * For a spacer inside a LinearLayout.
     */
    public static void gaodu(Activity activity, TextView textView) {
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight(activity)));
    }

    /**
     * For a spacer inside a RelativeLayout; keeps its alignment rules.
     */
    public static void gaodurel(Activity activity, TextView textView) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        params.height = statusBarHeight(activity);
        textView.setLayoutParams(params);
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
