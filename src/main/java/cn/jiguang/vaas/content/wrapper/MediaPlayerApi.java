/*
 * Extends the basic player contract with media-item operations: starting a MediaInfo inside an
 * anchor view, preloading, cache checks, switching and removal, plus a retain call that counts one
 * more holder of the player.
 */
package cn.jiguang.vaas.content.wrapper;

import android.view.ViewGroup;

import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.player.ylplayer.ui.PlayerController;

public interface MediaPlayerApi extends PlayerApi {

    MediaPlayerApi playMedia(MediaInfo mediaInfo, ViewGroup anchor, int defaultCover);

    MediaPlayerApi setController(PlayerController controller);

    MediaPlayerApi setPage(String page);

    MediaPlayerApi setLooping(boolean looping);

    void prepare(MediaInfo media);

    boolean canPlay(MediaInfo media);

    boolean isCached(MediaInfo media);

    boolean switchTo(MediaInfo mediaInfo);

    boolean removeMedia(MediaInfo media);

    MediaInfo getMediaInfo();

    void retain();
}
