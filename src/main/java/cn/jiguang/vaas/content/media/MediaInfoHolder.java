/*
 * Wraps one MediaInfo, passed to the constructor and returned unchanged by getMediaInfo.
 */
package cn.jiguang.vaas.content.media;

import cn.jiguang.vaas.content.data.entity.MediaInfo;

public class MediaInfoHolder {
    MediaInfo mediaInfo;

    public MediaInfoHolder(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }
}
