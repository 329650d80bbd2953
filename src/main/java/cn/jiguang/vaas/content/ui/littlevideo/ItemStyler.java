package cn.jiguang.vaas.content.ui.littlevideo;

import android.view.View;

import cn.jiguang.vaas.content.data.entity.MediaInfo;

/**
 * Sizes a grid card's cover view for the media at position before its image loads.
 */
public interface ItemStyler {

    void apply(View view, int position, MediaInfo data);
}
