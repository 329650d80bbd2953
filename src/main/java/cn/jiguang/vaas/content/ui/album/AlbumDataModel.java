package cn.jiguang.vaas.content.ui.album;

import androidx.lifecycle.ViewModel;

import cn.jiguang.vaas.content.data.entity.MediaInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The album being browsed, shared by everything in one activity (the album pager, its pop-up
 * list): its videos in album order, the current one, and whether pages remain on either side.
 * Every presenter that shares it registers with setCallback and hears each added page and each
 * selection. Pages go before the list (load type 0) or after it (1); a page adds only videos the
 * list lacks, and an empty page means that side is exhausted. The paging flags have two names each:
 * hasPrevious/previousState for the front, hasMore/nextState for the back.
 */
public class AlbumDataModel extends ViewModel {

    public MediaInfo currentMedia;
    public List<MediaInfo> mediaList = new ArrayList<>();
    public boolean hasPrevious = true;
    public boolean previousState = true;
    public boolean hasMore = true;
    public boolean nextState = true;

    private final List<AlbumCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Registers a listener; registering the same one again changes nothing.
     */
    public void setCallback(AlbumCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public List<MediaInfo> getMediaList() {
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        return mediaList;
    }

    public MediaInfo getFirstMedia() {
        List<MediaInfo> list = getMediaList();
        return list.isEmpty() ? null : list.get(0);
    }

    public MediaInfo getLastMedia() {
        List<MediaInfo> list = getMediaList();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Notes the current video without telling anyone (the pager moved to it).
     */
    public void setCurrentMedia(MediaInfo media) {
        currentMedia = media;
    }

    /**
     * Picks a video and tells every listener. Null clears the selection silently.
     */
    public void selectMedia(MediaInfo media) {
        currentMedia = media;
        if (media == null) {
            return;
        }
        for (AlbumCallback callback : callbacks) {
            callback.onMediaSelected(media);
        }
    }

    public void onPageLoaded(int loadType, List<MediaInfo> page) {
        addMediaList(loadType, page);
    }

    /**
     * Adds a loaded page at its side of the list, updates that side's flags and tells every
     * listener what was added and where.
     */
    public void addMediaList(int loadType, List<MediaInfo> page) {
        List<MediaInfo> list = getMediaList();
        List<MediaInfo> added = new ArrayList<>();
        if (page != null) {
            for (MediaInfo media : page) {
                if (media != null && !list.contains(media) && !added.contains(media)) {
                    added.add(media);
                }
            }
        }
        int insertPosition;
        if (loadType == 0) {
            insertPosition = 0;
            list.addAll(0, added);
            hasPrevious = page != null && !page.isEmpty();
            previousState = hasPrevious;
        } else {
            insertPosition = list.size();
            list.addAll(added);
            hasMore = page != null && !page.isEmpty();
            nextState = hasMore;
        }
        for (AlbumCallback callback : callbacks) {
            callback.onMediaListLoaded(loadType, added, insertPosition, added.size());
        }
    }

    /**
     * Seeds an empty list with the current video, the anchor of the first page requests on both
     * sides, which the album list (AlbumPresenter) sends once it starts.
     */
    public void load() {
        List<MediaInfo> list = getMediaList();
        if (list.isEmpty() && currentMedia != null) {
            list.add(currentMedia);
        }
    }

    /**
     * Forgets every listener; the activity is going away.
     */
    public void release() {
        callbacks.clear();
    }

    @Override
    protected void onCleared() {
        release();
    }
}
