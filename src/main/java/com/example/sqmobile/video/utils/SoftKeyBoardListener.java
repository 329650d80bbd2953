package com.example.sqmobile.video.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from the height of the window's visible area: a
 * global layout listener compares it with the last height, and a change larger than a threshold
 * (150dp) counts as the keyboard. The height passed on is the size of that change in pixels.
 */
public class SoftKeyBoardListener {

    /** Hears the keyboard open and close; the height is in pixels. */
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private final View rootView;
    private final int threshold;
    /** The visible height at the last change; 0 until the first layout pass. */
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        threshold = (int) (150 * activity.getResources().getDisplayMetrics().density);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                if (visibleHeight - height > threshold) {
                    int keyboard = visibleHeight - height;
                    visibleHeight = height;
                    if (listener != null) {
                        listener.keyBoardShow(keyboard);
                    }
                } else if (height - visibleHeight > threshold) {
                    int keyboard = height - visibleHeight;
                    visibleHeight = height;
                    if (listener != null) {
                        listener.keyBoardHide(keyboard);
                    }
                }
            }
        });
    }

    public void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }
}
