/*
 * Holds the data for one provider's detail page and loads it through VideoApi: the paged video
 * list, the provider profile and the follow state. It also toggles following. Results are passed
 * to the presenter, which moves UI work onto the UI thread. The presenter must set provider and
 * videoType before loadMedia or loadCpInfo runs. The provider object is stored in MemoryCache
 * under its id, and follow changes are broadcast on EventBus.
 */
package cn.jiguang.vaas.content.ui.cp.detail;

import android.text.TextUtils;

import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.common.event.EventBus;
import cn.jiguang.vaas.content.common.net.BaseEntity;
import cn.jiguang.vaas.content.common.ui.mvp.PresenterHolder;
import cn.jiguang.vaas.content.common.util.MemoryCache;
import cn.jiguang.vaas.content.data.entity.CpInfo;
import cn.jiguang.vaas.content.data.entity.CpIsFollowEntity;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.MediaList;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.provider.ProviderHolder;
import cn.jiguang.vaas.content.provider.ProviderPlaceholder;
import cn.jiguang.vaas.content.network.ReportingCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个Cp 详情页面数据层 负责加载数据和结果处理
 *
 */
public class CpDetailModel extends PresenterHolder<CpDetailPresenter> {

    Provider provider;

    /**
     * The page number starts at 1 and moves forward only after a page loads successfully.
     */
    int page = 1;

    /**
     * True only when the last page came back full, with 20 items.
     */
    boolean hasMore;
    /**
     * Blocks overlapping page requests. Both callbacks clear it, and onSuccess clears it before
     * checking the result.
     */
    boolean isLoading;

    List<MediaInfo> mediaList = new ArrayList<MediaInfo>();

    int videoType;


    /**
     * 确保列表可用
     */
    private List<MediaInfo> ensureMediaList() {
        if (mediaList == null) {
            mediaList = new ArrayList<MediaInfo>();
        }
        return mediaList;
    }

    /**
     * 更新列表状态 并且反馈位置
     */
    int updateMediaLike(MediaInfo holder) {
        // Finds the first item whose video id matches and copies the like flag and like count onto
        // it. Returns that item's index, or -1 if none matches.
        String vid = holder.getVideo_id();
        List<MediaInfo> mediaList = ensureMediaList();
        for (int i = 0; i < mediaList.size(); i++) {
            if (TextUtils.equals(vid, mediaList.get(i).getVideo_id())) {
                mediaList.get(i).setIsLike(holder.getIsLike());
                mediaList.get(i).setLike_num(holder.getLike_num());
                return i;
            }
        }
        return -1;
    }

    void loadMedia() {
        if (isLoading) {
            return;
        }

        isLoading = true;

        // While the first page is loading there is no further page, so hasMore stays false until
        // the result arrives.
        if (page == 1) {
            hasMore = false;
        }

        VideoApi.DEFAULT.getCpMedia(provider.getId(), videoType, page, 20, new ReportingCallback<MediaList>() {
            @Override
            public void onSuccess(MediaList result) {
                isLoading = false;
                if (result == null || result.getData() == null) {
                    return;
                }

                // For example, a page of 20 items sets hasMore to true, while a page of 13 sets it
                // to false. If the last page holds exactly 20 items, one more request is made and
                // returns fewer.
                hasMore = result.getData().size() >= 20;

                // Checked before page is incremented. The first item of the first page becomes the
                // header cover.
                if (page == 1) {
                    if (result.getData().size() > 0) {
                        presenter.showFirstMedia(result.getData().get(0));
                    }
                }

                page++;
                // The insertion start is the old list size plus one. For example, with 20 items
                // already loaded, the new items are reported as starting at 21.
                int count = mediaList.size() + 1;
                mediaList.addAll(result.getData());
                presenter.onMediaRangeInserted(count, result.getData().size());
            }

            @Override
            public void onError(int errorType, String errorMessage, String errorRawMessage) {
                isLoading = false;
                presenter.onLoadError(errorRawMessage);
            }
        });
    }

    void toggleFollow(final Provider provider) {
        // Read before the local flip, so the request carries the state from before the toggle.
        int follow = provider.isFollowd() ? 1 : 0;    //1取消

        // The flipped state is posted on EventBus before the request is sent, so listeners update
        // at once, without waiting for the server.
        Provider providerHolder = provider.updateProvider(provider, !provider.isFollowd());
        EventBus.getInstance().post(new ProviderHolder(providerHolder));
        ProviderPlaceholder providerPlaceholder = new ProviderPlaceholder();
        EventBus.getInstance().post(providerPlaceholder);

        VideoApi.DEFAULT.followCp(provider.getId(), follow, new ReportingCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity object) {
            }

            @Override
            public void onError(int errorType, String errorMessage, String errorRawMessage) {
                // On failure, a provider is posted whose follow state is the negation of the
                // current one, so listeners move back to the earlier state.
                Provider provider1 = provider.updateProvider(provider, !provider.isFollowd());
                EventBus.getInstance().post(new ProviderHolder(provider1));
                ProviderPlaceholder providerPlaceholder = new ProviderPlaceholder();
                EventBus.getInstance().post(providerPlaceholder);
            }
        });
    }


    void loadCpInfo() {
        if (provider == null) {
            return;
        }

        // Profile fields from the server overwrite the shared provider. Values held in the cache
        // then take priority.
        VideoApi.DEFAULT.getCpInfo(provider.getId(), videoType, new ReportingCallback<CpInfo>() {
            @Override
            public void onSuccess(CpInfo object) {
                if (object.getData() != null && provider != null) {
                    provider.setAvatar(object.getData().getAvatar());
                    provider.setName(object.getData().getName());
                    provider.setFans(object.getData().getFans());
                    provider.setVideos(object.getData().getVideos());
                    provider.setAword(object.getData().getAword());
                    provider.setType(object.getData().getType());
                    provider.setLikeNum(object.getData().getLikeNum());
                    provider.setFollowNum(object.getData().getFollowNum());

                    // When a cached provider exists, its follow state always wins. Its fan count
                    // wins only when above 1; its follow, like and video counts win only when
                    // positive. For example, server fans 0 and cached fans 5 give 5.
                    Provider memProvider = MemoryCache.getInstance().get(provider.getId(), Provider.class);
                    if (memProvider != null) {
                        provider.setFollowd(memProvider.isFollowd());

                        if (memProvider.getFans() > 1) {
                            provider.setFans(memProvider.getFans());
                        }

                        if (memProvider.getFollowNum() > 0) {
                            provider.setFollowNum(memProvider.getFollowNum());
                        }

                        if (memProvider.getLikeNum() > 0) {
                            provider.setLikeNum(memProvider.getLikeNum());
                        }

                        if (memProvider.getVideos() > 0) {
                            provider.setVideos(memProvider.getVideos());
                        }
                    }

                    // A followed provider always shows at least one fan.
                    if (provider.isFollowd() && provider.getFans() < 1) {
                        provider.setFans(1);
                    }

                    // The merged provider is put back into the cache, then displayed, and only
                    // after that is the follow state requested.
                    MemoryCache.getInstance().put(provider.getId(), provider);
                    presenter.showProvider(provider);

                    loadFollowState();
                }
            }

            @Override
            public void onError(int errorType, String errorMessage, String errorRawMessage) {

            }
        });
    }

    /**
     * 加载是否关注。
     */
    void loadFollowState() {
        // Follow state is requested only for a logged-in user with a known provider.
        if (!JGUser.getInstance().isLogin()) {
            return;
        }
        if (provider == null) {
            return;
        }
        VideoApi.DEFAULT.isFollowingCp(provider.getId(), new ReportingCallback<CpIsFollowEntity>() {
            @Override
            public void onSuccess(CpIsFollowEntity object) {
                // Only the first entry in cp is used, and islike 1 means followed. Writing the
                // result to the cache lets a later loadCpInfo keep this state.
                if (object.isOk() && object.getData().cp.size() > 0) {
                    provider.setFollowd(object.getData().cp.get(0).islike == 1);
                    MemoryCache.getInstance().put(provider.getId(), provider);
                    presenter.showProvider(provider);
                }
            }

            @Override
            public void onError(int errorType, String errorMessage, String errorRawMessage) {
            }
        });
    }
}
