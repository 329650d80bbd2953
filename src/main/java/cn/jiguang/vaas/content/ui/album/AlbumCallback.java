package cn.jiguang.vaas.content.ui.album;

import cn.jiguang.vaas.content.data.entity.MediaInfo;

import java.util.List;

/**
 * Listener of an AlbumDataModel. Its users name the two events differently, so each event has two
 * names: AlbumDataModel calls onMediaListLoaded and onMediaSelected, which by default pass on to
 * onAlbumLoaded and onAlbumMediaSelected. Implement whichever pair suits.
 */
public interface AlbumCallback {

    /**
     * A page of the album arrived. loadType 0 is the page before the list (added at position 0),
     * 1 the page after it. medias are the videos actually added, insertPosition where they went and
     * count how many there are.
     */
    default void onMediaListLoaded(int loadType, List<MediaInfo> medias, int insertPosition, int count) {
        onAlbumLoaded(loadType, medias, insertPosition, count);
    }

    /**
     * A video of the album was picked.
     */
    default void onMediaSelected(MediaInfo media) {
        onAlbumMediaSelected(media);
    }

    default void onAlbumLoaded(int loadType, List<MediaInfo> medias, int insertPosition, int count) {
    }

    default void onAlbumMediaSelected(MediaInfo media) {
    }
}
