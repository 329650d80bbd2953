package com.example.sqmobile.video.interfaces;

import android.view.View;

/**
 *
 * 当切换一个新的view的时候的监听事件OnViewPagerListener
 */

public interface OnViewPagerListener {

    /**
     * Receives the first page's view; MainVideoActivity starts playback here and leaves the other
     * two callbacks empty.
     */
    void onInitComplete(View view);
    /**
     * 释放的监听事件
     * @param isNext     是否为下一个
     * @param position   索引值
     * @param itemView   当前view
     */
    void onPageRelease( boolean isNext,int position, View itemView);

    /**
     * 选中的监听事件
     * @param position   索引值
     * @param isBottom   是否为底部
     * @param itemView   当前view
     */
    void onPageSelected( int position, boolean isBottom, View itemView);
}
