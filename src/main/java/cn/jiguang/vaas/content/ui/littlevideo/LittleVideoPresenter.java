/*
 * Connects the short-video fragment to its model. It forwards refresh, load-more and retry
 * requests to the model and turns the model's callbacks into fragment updates. Every view change
 * goes through doUITask and reaches the fragment through ui.get(). initIntentData reads the
 * fragment arguments into showSearch and the model's channel id, and initData then starts the
 * initial load. Taps on items open either the provider page or the full-screen player, starting at
 * the tapped video.
 */
package cn.jiguang.vaas.content.ui.littlevideo;

import android.view.View;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.common.ui.mvp.BasePresenter;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.media.MediaInfoHolder;
import cn.jiguang.vaas.content.ui.cp.CpDetailActivity;
import cn.jiguang.vaas.content.ui.little.JGLittleType;
import cn.jiguang.vaas.content.ui.little.JGLittleVideoActivity;
import cn.jiguang.vaas.content.ui.little.LittlePageConfig;
import cn.jiguang.vaas.content.uibase.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class LittleVideoPresenter extends BasePresenter<KSLittleVideoFragment, LittleVideoModel> {

    /**
     * Filled from the "show_search" argument. The fragment reads it when it builds the top
     * entries.
     */
    boolean showSearch;

    /**
     * Redraws one row on the UI thread. A position of -1, which updateLikeState returns when no
     * item matches, is ignored.
     */
    private void removeItem(final int position) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (position < 0) {
                    return;
                }
                ui.get().adapter.notifyItemUpdated(position);
            }
        });
    }

    void loadInitial() {
        model.loadInitial();
    }

    /**
     * With no items yet, the fragment shows the full-screen no-network state. With items already
     * shown, the full-screen view is set to DISMISS and the list stays visible.
     */
    public void showError(final int code, final String errorCode, final String message) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (model.getMediaList().size() == 0) {
                    ui.get().onError(LoadingView.Type.NONET, message);
                } else {
                    ui.get().onError(LoadingView.Type.DISMISS, message);
                }
            }
        });
    }

    public void onLikeChanged(MediaInfoHolder mediaInfoHolder) {
        if (mediaInfoHolder == null || mediaInfoHolder.getMediaInfo() == null) {
            return;
        }
        removeItem(model.updateLikeState(mediaInfoHolder.getMediaInfo()));
    }

    public void onDataEmpty(final String msg) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                // The refresh indicators are stopped before the toast so the spinner does not keep
                // running after an empty page.
                ui.get().stopRefresh();
                showToast(msg);
            }
        });
    }

    public void onDataLoaded(final boolean refresh, final int positionStart, final int itemCount) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().stopRefresh();
                // A refresh or first load redraws everything. A load-more call only announces the
                // newly appended range, so rows already on screen keep their positions.
                if (refresh) {
                    ui.get().adapter.notifyDataChanged();
                } else {
                    ui.get().adapter.notifyItemsAdded(positionStart, itemCount);
                }
            }

        });

    }

    /**
     * Returns true only when the tapped view has the avatar's ic_head id. In that case it opens
     * the provider's page and the caller skips opening the player.
     */
    public boolean onAvatarClicked(View itemView, int position, MediaInfo data) {
        if (itemView.getId() == R.id.ic_head) {
            CpDetailActivity.start(itemView.getContext(), data.getProvider(), 2);
            return true;
        }
        return false;
    }

    void refresh() {
        model.refresh();
    }

    public void onItemClicked(View itemView, int position, MediaInfo data) {
        // Out-of-range positions, such as the footer or a stale index, are ignored.
        if(position<0||position>=getMediaList().size()){
            return;
        }
        List<MediaInfo> list = getMediaList();
        List<MediaInfo> rList = new ArrayList<>();
        // Copies the tapped item and everything after it, so the player starts at the tapped
        // video. For example, with 10 items, a tap on position 3 passes items 3 to 9, which is 7
        // videos.
        for (int i = 0; i < list.size(); i++) {
            if (i >= position) {
                rList.add(list.get(i));
            }
        }
        LittlePageConfig littlePageConfig = new LittlePageConfig().setLittleType(JGLittleType.KS).setMediaList(rList);
        JGLittleVideoActivity.start(itemView.getContext(), littlePageConfig);
    }

    void loadMore() {
        model.loadMore();
    }

    public List<MediaInfo> getMediaList() {
        return model.getMediaList();
    }

    @Override
    protected void initData() {
        super.initData();
        // The initial page is requested once, when the presenter's data setup runs.
        loadInitial();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        doUITask(new Runnable() {
            @Override
            public void run() {
                // Without arguments, showSearch stays false and the model keeps its empty channel
                // id.
                if(ui.get().getArguments()!=null){
                    showSearch=ui.get().getArguments().getBoolean("show_search");
                    model.setChannelId(ui.get().getArguments().getString("channel_id",""));
                }
            }
        });
    }
}
