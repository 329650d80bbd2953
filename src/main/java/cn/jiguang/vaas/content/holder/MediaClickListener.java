/*
 * Callback for a click on one MediaInfo item, given that item.
 */
package cn.jiguang.vaas.content.holder;

import cn.jiguang.vaas.content.data.entity.MediaInfo;

public interface MediaClickListener {
    void onMediaClick(MediaInfo item);
}
