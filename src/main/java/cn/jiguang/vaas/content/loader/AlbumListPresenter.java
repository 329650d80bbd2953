/*
 * Pages through the episodes of the album that the current video belongs to, feeding them into the
 * shared little-video pager. The base pager calls requestMediaList, which asks the server for the
 * page before the first item or after the last item. That answer goes to an activity-scoped
 * AlbumDataModel, which reports back through onAlbumLoaded. onAlbumLoaded then prepends or appends
 * the episodes to the presenter's media list and updates the loading indicators. setPresenter or
 * attachPresenter must run first: until then dataModel is null and every load request is skipped.
 */
package cn.jiguang.vaas.content.loader;

import androidx.lifecycle.ViewModelProvider;

import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.common.ui.mvp.BasePresenter;
import cn.jiguang.vaas.content.data.entity.MediaAlbumInfo;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.ui.album.AlbumCallback;
import cn.jiguang.vaas.content.ui.album.AlbumDataModel;
import cn.jiguang.vaas.content.ui.little.LittlePageConfig;
import cn.jiguang.vaas.content.ui.little.LittleVideoPresenter;
import cn.jiguang.vaas.content.ui.little.LittleVideoPresenter2;

import java.util.HashMap;
import java.util.List;

/**
 * 基于专辑的列表加载
 */
public class AlbumListPresenter extends LittleVideoPresenter implements AlbumCallback {
    /**
     * Stays null until attachPresenter finds a host activity. onAlbumLoaded reads it without a
     * check, relying on being reached through the callback registered in initDataModel.
     */
    private AlbumDataModel dataModel;

    /**
     * The first or last loaded media is the anchor: its album id and episode order number say
     * where the next page starts. Without album info the call returns silently and the pager
     * receives no new items.
     */
    private void loadAlbum(MediaInfo mediaInfo, int loadType) {
        //开始加载专辑视频列表
        if (mediaInfo == null || mediaInfo.getAlbumInfo() == null) return;

        MediaAlbumInfo album = mediaInfo.getAlbumInfo();
        // For example, a last item with order 12 and loadType 1 sends album_id, order_num "12" and
        // load_type "1".
        requestAlbumPage(album.getAlbum_id(), album.getOrder_num(), loadType);
    }

    private void requestAlbumPage(String albumId, int orderNum, int loadType) {
        // The request API takes only string values, so the numbers are converted here.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("album_id", albumId);
        maps.put("order_num", String.valueOf(orderNum));
        maps.put("load_type", String.valueOf(loadType));
        VideoApi.INSTANCE.getMediaByParams(maps, new ReportingCallback<MediaList>() {
            @Override
            public void onSuccess(MediaList data) {
                onMediaList(data);
            }

            public void onMediaList(MediaList mediaList) {
                // A null list or null data shows a toast instead. An empty but non-null list is
                // still passed to the model.
                if (null != mediaList && null != mediaList.getData()) {
                    dataModel.onPageLoaded(loadType, mediaList.getData());
                } else {
                    presenter.showToast("\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                }
            }

            @Override
            public void onError(int errorCode, String msg, String msg2) {
                // Only the second message argument is shown to the user.
                presenter.showToast(msg2);
            }
        });

    }

    private void initDataModel() {
        // Without a host activity no model is created, so loadPrevious and loadNext do nothing
        // afterwards.
        if (null == presenter.getHostActivity()) return;

        // With the activity as ViewModelProvider owner, every get in the same activity returns the
        // same AlbumDataModel instance, so other album views share its state.
        dataModel = new ViewModelProvider(presenter.getHostActivity(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(presenter.getHostActivity().getApplication()))
                .get(AlbumDataModel.class);
        // Registers this object so the model's results and album selections come back to
        // onAlbumLoaded and onAlbumMediaSelected.
        dataModel.setCallback(this);
    }

    @Override
    protected void onMediaSelected(int position, MediaInfo media) {
        super.onMediaSelected(position, media);
        if (null != dataModel) {
            // Keeps the model's current media in step with the pager, so a later prepend can
            // scroll back to it.
            dataModel.setCurrentMedia(media);
        }
    }

    @Override
    protected void requestMediaList(int loadType, ReportingCallback<MediaList> callback, LittlePageConfig config) {
        // Page load type 0 maps to loadNext and type 1 to loadPrevious. Album results return
        // through onAlbumLoaded; the callback answers at once (as an error, adding nothing) so the
        // pager's one-request-at-a-time flag is cleared for the next pull.
        if (loadType == 0) {
            loadNext();
        } else if (loadType == 1) {
            loadPrevious();
        }
        callback.onError(0, "0", "");
    }

    @Override
    public void onAlbumLoaded(int loadType, List<MediaInfo> mediaInfos, int afterCount, int total) {
        // Null or empty results leave the list unchanged, but the loading state below is still
        // refreshed.
        if (null != mediaInfos && !mediaInfos.isEmpty()) {
            if (loadType == 0) {
                // Prepending shifts every existing index. For example, with the current video at
                // index 0, inserting 5 episodes moves it to index 5; onDataLoaded(false, 0, 5)
                // reports that insertion.
                presenter.getMediaList().addAll(0, mediaInfos);
                //通知页面
                presenter.onDataLoaded(false, 0, mediaInfos.size());
                // The pager stays on the chosen video, which the inserted episodes pushed down.
                presenter.scrollToMedia(dataModel.currentMedia);

            } else if (loadType == 1) {
                // The size is read before addAll, so it marks where the new items start. For
                // example, 10 existing items plus 4 new ones gives onDataLoaded(false, 10, 4).
                int oldCount = presenter.getMediaList().size();
                presenter.getMediaList().addAll(mediaInfos);
                //通知页面
                presenter.onDataLoaded(false, oldCount, mediaInfos.size());
            }
        }
        //通知加载状态
        presenter.updateLoadingState(dataModel.previousState, dataModel.nextState);
    }

    @Override
    public void onAlbumMediaSelected(MediaInfo media) {
        // An episode chosen from the album view moves the pager to that media.
        presenter.scrollToMedia(media);
    }

    public void attachPresenter(LittleVideoPresenter2 models) {
        // Calls super.setPresenter directly because this class's setPresenter calls back into
        // attachPresenter, which would recurse forever. The presenter must be set before
        // initDataModel reads its host activity.
        super.setPresenter(models);
        initDataModel();
    }


    public void loadPrevious() {
        if (null != dataModel) {
            // Anchored on the first media with type 0, whose result onAlbumLoaded inserts at the
            // front.
            loadAlbum(dataModel.getFirstMedia(), 0);
        }
    }

    public void loadNext() {
        if (null != dataModel) {
            // Anchored on the last media with type 1, whose result onAlbumLoaded appends at the
            // end.
            loadAlbum(dataModel.getLastMedia(), 1);
        }
    }

    @Override
    public void setPresenter(LittleVideoPresenter2 basePresenter) {
        // Redirects every presenter assignment through attachPresenter, so the data model is built
        // whenever a presenter is set.
        attachPresenter(basePresenter);
    }
}
