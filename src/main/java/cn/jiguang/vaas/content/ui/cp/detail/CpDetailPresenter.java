/*
 * Connects the provider detail fragment and its model. initIntentData reads the Provider and
 * VideoType arguments into the model. initData shows the header, sets the grid span and starts
 * both the profile load and the first page load. Callbacks from the model run on the UI thread
 * through doUITask. A follow tap first goes to an external follow callback, then a login check,
 * then event reporting, and finally the model's toggle.
 */
package cn.jiguang.vaas.content.ui.cp.detail;

import android.os.Bundle;
import android.view.View;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.common.ui.mvp.BasePresenter;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.media.MediaInfoHolder;
import cn.jiguang.vaas.content.reprotlib.ReportManager;
import cn.jiguang.vaas.content.reprotlib.body.UserEvent;
import cn.jiguang.vaas.content.ui.configs.FeedConfig;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;

import java.util.List;

/**
 * 单个Cp 详情页面 通知UI和model更新数据
 *
 */
public class CpDetailPresenter extends BasePresenter<CpDetailFragment, CpDetailModel> {

    /**
     * Set from the arguments and read only by isInitialVertical. The other getters read
     * model.videoType.
     */
    int videoType;

    private void updateListCount(final int index) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                // -1 means the item is not in the list, so no row is refreshed.
                if (index < 0) {
                    return;
                }

                ui.get().notifyItemChanged(index);
            }
        });
    }

    private void followProvider(Provider provider) {
        if (provider == null) return;

        // An external follow callback that returns true takes over the click, and nothing else
        // happens here.
        if (FeedConfig.getInstance().getFollowCallback() != null
                && FeedConfig.getInstance().getFollowCallback().onFollowClick(provider.getId())) {
            return;
        }

        // When the user is not logged in, the host's login callback (if one is set) is asked to
        // log in, and the follow is not toggled.
        if (!JGUser.getInstance().isLogin()) {
            if (JGUIConfig.getInstance().getLoginCallback() != null) {
                JGUIConfig.getInstance().getLoginCallback().onNeedLogin();
            }
            return;
        }

        // The report carries the state from before the toggle: 1 means the provider was already
        // followed.
        ReportManager.getInstance().report(UserEvent.CLICK_FOLLOW, provider.getId(), "", provider.isFollowd() ? 1 : 0);
        model.toggleFollow(provider);
    }

    void loadMore() {
        model.loadMedia();
    }

    public void onMediaRangeInserted(final int start, final int length) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                // The loading footer follows hasMore, so it stays on only while another page may
                // exist.
                ui.get().setLoading(model.hasMore);
                ui.get().adapter.onItemsInserted(start, length);
            }
        });
    }


    public void onViewClick(final View view) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                // Only the follow button's id is handled; clicks on any other view are ignored.
                if (view.getId() == R.id.tv_follow) {
                    followProvider(getProvider());
                }
            }
        });
    }

    void onMediaUpdated(MediaInfoHolder holder) {
        if (holder == null || holder.getMediaInfo() == null) {
            return;
        }
        MediaInfo mediaInfo = holder.getMediaInfo();
        int index = model.updateMediaLike(mediaInfo);
        updateListCount(index);
    }

    public void showFirstMedia(final MediaInfo mediaInfo) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().headerAdapter.loadCover(mediaInfo);
            }
        });
    }

    public void showProvider(final Provider provider) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().updateHeader(provider);
            }
        });
    }

    public void onLoadError(final String errorMessage) {
        // The message shown is always the fixed network-error text, whatever error string is
        // passed in.
        showToast("网络连接错误");
    }

    public List<MediaInfo> getMediaList() {
        return model.mediaList;
    }

    //是否展示是横竖排列的视频
    public boolean isVerticalVideo() {
        return model.videoType == 2;
    }

    public boolean isInitialVertical() {
        return videoType == 2;
    }

    //视频数据的类型
    public int getVideoType() {
        return model.videoType;
    }

    //是否还有更多数据
    public boolean hasMore() {
        return model.hasMore;
    }

    public Provider getProvider() {
        return model.provider;
    }

    //当前请求页数的页码
    public int getPage() {
        return model.page;
    }

    @Override
    protected void initData() {
        super.initData();
        // The header first shows the provider from the arguments. The profile request and the
        // first page request then start without waiting for each other.
        ui.get().updateHeader(model.provider);
        ui.get().updateSpan(model.videoType);
        model.loadCpInfo();

        loadMore();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        doUITask(new Runnable() {
            @Override
            public void run() {
                // Reads the "Provider" and "VideoType" keys. VideoType defaults to 0, and nothing
                // is set when there are no arguments.
                Bundle bundle = ui.get().getArguments();
                if (bundle != null) {
                    Provider provider = (Provider) bundle.getSerializable("Provider");
                    model.provider = Provider.copyFrom(provider);
                    model.videoType = bundle.getInt("VideoType", 0);
                    videoType = model.videoType;
                }
            }
        });
    }
}
