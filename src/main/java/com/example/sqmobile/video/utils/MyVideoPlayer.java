package com.example.sqmobile.video.utils;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * JiaoZi's standard player that also tells a listener when a video has played to its end, so the
 * video pager can move on to the next page.
 */
public class MyVideoPlayer extends JZVideoPlayerStandard {

    /** Hears the end of playback. */
    public interface OnItemClickListener {
        void onItemClick();
    }

    private OnItemClickListener finishListener;

    public MyVideoPlayer(Context context) {
        super(context);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFinishListerer(OnItemClickListener listener) {
        this.finishListener = listener;
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (finishListener != null) {
            finishListener.onItemClick();
        }
    }
}
