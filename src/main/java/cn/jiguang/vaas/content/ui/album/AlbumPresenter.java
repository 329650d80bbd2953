/*
 * Connects the album panel to AlbumModel and to the AlbumDataModel it shares with the host
 * activity. During setup it takes the data model from the activity's ViewModel store, registers
 * itself as that model's callback and hands it to AlbumModel, reads the fragment arguments and
 * seeds the list with the current media; initData then requests items before the first and after
 * the last entry. Data model callbacks and errors are wrapped in doUITask and forwarded to the
 * fragment's load state, scroll and toast methods.
 */
package cn.jiguang.vaas.content.ui.album;

import androidx.lifecycle.ViewModelProvider;

import cn.jiguang.vaas.content.common.event.EventBus;
import cn.jiguang.vaas.content.common.ui.mvp.BasePresenter;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.event.MediaSelectedEvent;

import java.util.List;

public class AlbumPresenter extends BasePresenter<AlbumPopFragment, AlbumModel> implements AlbumCallback {
    private int style;
    AlbumDataModel dataModel;

    /**
     * Scoped to the activity rather than the fragment, so the panel and LittleAlbumPresenter work
     * on one data model instance.
     */
    private void bindDataModel() {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ViewModelProvider provider = new ViewModelProvider(ui.get().requireActivity(),
                        ViewModelProvider.AndroidViewModelFactory.getInstance(ui.get().requireActivity().getApplication()));
                dataModel = provider.get(AlbumDataModel.class);
                dataModel.setCallback(AlbumPresenter.this);
                model.setDataModel(dataModel);
            }
        });
    }

    public MediaInfo getCurrentMedia() {
        return model.getCurrentMedia();
    }

    /**
     * Load state is updated before the insert, so a pull direction that has run out is disabled
     * before the new rows are shown.
     */
    public void refreshAndScroll(final int dir, final int size) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().updateLoadState();
                ui.get().refreshAndScroll(dir, size);
            }
        });
    }

    @Override
    public void onMediaListLoaded(int type, List<MediaInfo> results, final int dir, final int size) {
        refreshAndScroll(dir, size);
    }

    @Override
    public void onMediaSelected(MediaInfo info) {
        scrollFragmentToCurrent();
        EventBus.getInstance().post(new MediaSelectedEvent(info));
    }

    public void showError(final Throwable e) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().finishRefresh();
                ui.get().showToast(e.getMessage());
            }
        });
    }

    public int getStyle() {
        return style;
    }

    public void setCurrentMedia(MediaInfo info) {
        model.addMedia(info);
    }

    public void loadFirstPage() {
        List<MediaInfo> mediaInfoList = model.getMediaList();
        if (mediaInfoList != null && mediaInfoList.size() > 0) {
            model.loadPrevious(mediaInfoList.get(0));
        }
    }

    public void loadLastPage() {
        List<MediaInfo> mediaInfoList = model.getMediaList();
        if (mediaInfoList != null && mediaInfoList.size() > 0) {
            model.loadNext(mediaInfoList.get(mediaInfoList.size() - 1));
        }
    }

    public List<MediaInfo> getMediaList() {
        return model.getMediaList();
    }

    public boolean hasMore() {
        return model.hasMore();
    }

    public boolean hasPrevious() {
        return model.hasPrevious();
    }

    /**
     * indexOf relies on equals; a current media missing from the list gives -1, which is clamped
     * so the first row is used.
     */
    public int getCurrentIndex() {
        int index = 0;
        if (model.getCurrentMedia() != null) {
            index = getMediaList().indexOf(model.getCurrentMedia());
        }
        index = Math.max(index, 0);
        return index;
    }

    public void scrollFragmentToCurrent() {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().scrollToCurrent();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Both ends are requested around the seeded item; each call does nothing while the list is
        // empty.
        loadFirstPage();
        loadLastPage();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        bindDataModel();

        // Without arguments the style stays 0 and the current media is whatever the data model
        // already held.
        if (ui.get().getArguments() != null) {
            model.setCurrentMedia((MediaInfo) ui.get().getArguments().getSerializable("current_media"));
            style = ui.get().getArguments().getInt("style");
        }
        model.addMediaIfEmpty(model.getCurrentMedia());
    }

    public AlbumDataModel getDataModel() {
        return dataModel;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }
}
