/*
 * Fetches pages of an album from the video API and stores the results in an AlbumDataModel
 * supplied through setDataModel. loadPrevious and loadNext anchor a request on a media item's
 * album id and order number, with load type 0 for earlier items and 1 for later ones, and a
 * successful response is handed to the data model together with that load type. Failures go to the
 * presenter's showError. Most accessors dereference the data model without a check, so
 * setDataModel must be called before them.
 */
package cn.jiguang.vaas.content.ui.album;

import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.common.ui.mvp.PresenterHolder;
import cn.jiguang.vaas.content.data.entity.MediaAlbumInfo;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.network.ReportingCallback;

import java.util.HashMap;
import java.util.List;

public class AlbumModel extends PresenterHolder<AlbumPresenter> {
    private AlbumDataModel dataModel;

    /**
     * An item without album info sends no request and gets no callback, so nothing ends a running
     * refresh for it.
     */
    private void requestAlbumList(MediaInfo info, int loadType) {
        if (info == null || info.getAlbumInfo() == null) {
            return;
        }

        MediaAlbumInfo albumInfo = info.getAlbumInfo();
        requestAlbumPage(albumInfo.getAlbum_id(), albumInfo.getOrder_num(), loadType);
    }


    private void requestAlbumPage(String albumId, int pos, int loadType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("album_id", albumId);
        params.put("order_num", String.valueOf(pos));
        params.put("load_type", String.valueOf(loadType));
        VideoApi.DEFAULT.getMediaByParams(params, new ReportingCallback() {
            public void handleList(MediaList rsp) {
                if (rsp != null && rsp.getData() != null) {
                    // The new items are passed on with the load type chosen by loadPrevious or
                    // loadNext.
                    dataModel.addMediaList(loadType, rsp.getData());
                } else {
                    // A null body or null data counts as a format error; the message becomes the
                    // toast text.
                    presenter.showError(new Throwable("Json 格式错误"));

                }
            }

            @Override
            public void onError(int code, String desc, String extCode) {
                presenter.showError(new Throwable("网络错误，请稍后再试"));
            }

            @Override
            public void onSuccess(Object o) {
                // Assumes the callback delivers a MediaList; any other type throws at this cast.
                handleList((MediaList) o);
            }
        });
    }


    @Override
    public void onDestroy() {

    }


    public MediaInfo getCurrentMedia() {
        return dataModel.currentMedia;
    }

    public void setDataModel(AlbumDataModel dataModel) {
        this.dataModel = dataModel;
    }

    public List<MediaInfo> getMediaList() {
        return dataModel.getMediaList();
    }

    public void setCurrentMedia(MediaInfo info) {
        dataModel.currentMedia = info;
    }

    public void addMedia(MediaInfo media) {
        if (dataModel != null) {
            dataModel.selectMedia(media);
        }
    }

    /**
     * Seeds an empty list with one item so the first page loads have an anchor; a list that
     * already has items is left alone.
     */
    public void addMediaIfEmpty(MediaInfo media) {
        if (dataModel != null) {
            List<MediaInfo> mediaList = dataModel.getMediaList();
            if (mediaList.isEmpty()) {
                mediaList.add(media);
            }
        }
    }


    public boolean hasMore() {
        return dataModel.hasMore;
    }

    public void loadPrevious(MediaInfo info) {
        requestAlbumList(info, 0);
    }

    public boolean hasPrevious() {
        return dataModel.hasPrevious;
    }

    public void loadNext(MediaInfo info) {
        requestAlbumList(info, 1);
    }
}
