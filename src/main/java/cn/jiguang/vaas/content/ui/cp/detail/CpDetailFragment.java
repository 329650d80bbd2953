/*
 * Builds a creator's home page as a 3-column grid: a header holder at adapter position 0, the
 * presenter's media list after it, and a loading footer at the end. The presenter owns the data
 * (media list, page, video type, provider) and receives header clicks and load-more requests. The
 * package-private methods updateSpan, setLoading, notifyItemChanged, updateHeader and
 * updateProvider refresh the view when that data changes. Follow and like events from the EventBus
 * arrive through the two subscriber methods. The title strip doubles as a hidden trigger that
 * copies debug identifiers to the clipboard after repeated taps.
 */
package cn.jiguang.vaas.content.ui.cp.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.common.event.JGSubscribe;
import cn.jiguang.vaas.content.common.event.ThreadMode;
import cn.jiguang.vaas.content.common.executor.Dispatcher;
import cn.jiguang.vaas.content.common.ui.mvp.JGBaseFragment;
import cn.jiguang.vaas.content.common.util.DeviceIdHelper;
import cn.jiguang.vaas.content.common.util.FSDevice;
import cn.jiguang.vaas.content.common.util.Logger;
import cn.jiguang.vaas.content.common.util.ScreenUtil;
import cn.jiguang.vaas.content.common.util.ToastUtil;
import cn.jiguang.vaas.content.coroutine.CancelableTask;
import cn.jiguang.vaas.content.coroutine.CoroutineScheduler;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.provider.ProviderHolder;
import cn.jiguang.vaas.content.media.MediaInfoHolder;
import cn.jiguang.vaas.content.listener.OnItemClickListener;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.adapter.ItemTypeProvider;
import cn.jiguang.vaas.content.adapter.LoadMoreListener;
import cn.jiguang.vaas.content.adapter.MultiTypeAdapter2;
import cn.jiguang.vaas.content.adapter.ViewHolderFactory;
import cn.jiguang.vaas.content.ui.configs.FeedConfig;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;
import cn.jiguang.vaas.content.ui.feed.LoadingFooterHolder;
import cn.jiguang.vaas.content.ui.little.JGLittleType;
import cn.jiguang.vaas.content.ui.little.JGLittleVideoActivity;
import cn.jiguang.vaas.content.ui.little.LittlePageConfig;

/**
 * 负责展示 cp 主页
 * 需要展示 header 和 video recycleView
 */
public final class CpDetailFragment extends JGBaseFragment<CpDetailPresenter> {

    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    MultiTypeAdapter2<MediaInfo> adapter;
    /**
     * Created once in initView. The header factory returns this same instance, so the adapter
     * always uses it as its header.
     */
    CpDetailHeadHolder headerAdapter;
    /**
     * Exists only after the adapter creates the footer. footerLoading keeps the wanted style so a
     * footer created later starts correctly.
     */
    LoadingFooterHolder footerHolder;
    boolean footerLoading = true;
    ImageView backgroundView;

    private MultiTypeAdapter2<MediaInfo> createAdapter() {
        return adapter = new MultiTypeAdapter2<MediaInfo>()
                .setItemTypeProvider(new ItemTypeProvider<MediaInfo>() {
                    @Override
                    public int getItemType(MediaInfo mediaInfo, int position) {
                        // Every item gets the presenter's current video type as its view type, so
                        // the item factory picks one holder class for the whole list.
                        return presenter.videoType;
                    }
                }).setLoadMoreThreshold(4)
                .setHeaderFactory(new ViewHolderFactory<Object>() {
                    @Override
                    public BaseViewHolder<Object> create(Context context, ViewGroup viewGroup, int viewType) {
                        // Reuses the header built in initView and forwards its clicks to
                        // presenter.onViewClick.
                        headerAdapter.setClickListener(new CpHeaderClickListener() {
                            @Override
                            public void onClick(View view) {
                                presenter.onViewClick(view);
                            }
                        });
                        return headerAdapter;
                    }
                }).setFooterFactory(new ViewHolderFactory<Object>() {
                    @Override
                    public BaseViewHolder<Object> create(Context context, ViewGroup viewGroup, int viewType) {
                        footerHolder = new LoadingFooterHolder(context, viewGroup);
                        footerHolder.updateStyle(footerLoading ? LoadingFooterHolder.Style.LOADING : LoadingFooterHolder.Style.NO_DATA);
                        return footerHolder;
                    }
                })
                .setItemFactory(new ViewHolderFactory<MediaInfo>() {
                    @Override
                    public BaseViewHolder<MediaInfo> create(Context context, ViewGroup viewGroup, int viewType) {
                        CpDetailCoverHolder holder;
                        // View type 1 gets a CpDetailVideoHolder. Any other type gets a 3-column
                        // cover holder whose vertical display depends on the video type.
                        if (viewType == 1) {
                            return new CpDetailVideoHolder(context, viewGroup);
                        } else {
                            holder = new CpDetailCoverHolder(context, viewGroup, 3);
                            holder.setVerticalDisplay(presenter.getVideoType());
                        }
                        return holder;
                    }
                })
                .setLoadMoreListener(new LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        presenter.loadMore();
                    }

                    @Override
                    public boolean hasMore() {
                        return presenter.hasMore();
                    }
                })
                .setOnItemClickListener(new OnItemClickListener<MediaInfo>() {
                    @Override
                    public void onItemClick(View view, int position, MediaInfo media) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (media == null) {
                            return;
                        }
                        // Position 0 is ignored; only later positions open a video.
                        if (position > 0) {
                            // Vertical videos open the little-video player on this creator's list,
                            // passing the presenter page minus 1, the current media list and the
                            // clicked video id. Other videos go through FeedConfig.jump.
                            if (presenter.isVerticalVideo()) {
                                if (presenter.getProvider() == null) {
                                    return;
                                }
                                LittlePageConfig config = new LittlePageConfig()
                                        .setVideoType(presenter.getVideoType())
                                        .setCpId(presenter.getProvider().getId())
                                        .setNowPage(presenter.getPage() - 1)
                                        .setLittleType(JGLittleType.CP)
                                        .setMediaList(presenter.getMediaList())
                                        .setNowVideoId(media.getVideo_id());
                                JGLittleVideoActivity.start(getActivity(), config);
                            } else {
                                FeedConfig.jump(getActivity(), media);
                            }
                        }
                    }
                });
    }

    /**
     * Stores the provider and video type in the fragment arguments under the same keys
     * CpDetailActivity uses.
     */
    public static CpDetailFragment newInstance(Provider provider, int videoType) {
        CpDetailFragment fragment = new CpDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Provider", provider);
        bundle.putInt("VideoType", videoType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reused by the scroll listener for getLocationOnScreen, so no array is allocated per scroll
     * event.
     */
    private int[] location = new int[2];

    @Override
    public void initView(View view) {
        view.setBackgroundColor(JGUIConfig.getInstance().getTheme().getBackgroundColor());
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        backgroundView = (ImageView) view.findViewById(R.id.img_title_background);
        backgroundView.setBackgroundColor(JGUIConfig.getInstance().getTheme().getBackgroundColor());
        layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header (position 0) and anything after the media items, such as the footer,
                // span all 3 columns; media items take one cell. For example, with 6 media items,
                // positions 1 to 6 are single cells and position 7 is the full-width footer.
                if (position == 0 || position > presenter.getMediaList().size()) {
                    return 3;
                }
                return 1;
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spacing applies only to vertical layouts. The position is shifted by 1 to skip
                // the header. Every view gets a 1dp bottom gap, including the header, because that
                // gap is set before the early return. Cells in the first two columns (index % 3 of
                // 0 or 1) also get a 1dp right gap. For example, adapter position 4 gives index 3,
                // column 0, so it gets a right gap.
                if (presenter.isVerticalVideo()
                        || presenter.isInitialVertical()) {
                    int position = parent.getChildAdapterPosition(view) - 1;
                    outRect.bottom = ScreenUtil.dpToPx(1);
                    if (position < 0) {
                        return;
                    }
                    if (position % 3 < 2) {
                        outRect.right = ScreenUtil.dpToPx(1);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        headerAdapter = new CpDetailHeadHolder(getActivity(), recyclerView);
        adapter = createAdapter();
        adapter.setData(presenter.getMediaList());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (headerAdapter == null) return;
                if (headerAdapter.avatar == null) return;
                // Fades the title background in as the header avatar scrolls up. Above 30dp on
                // screen the alpha is 0. Between 0 and 30dp it is 1 - y/30dp. At a negative y,
                // once scrolled past the top, it stays 1. For example, the avatar at 15dp gives
                // alpha 0.5.
                headerAdapter.avatar.getLocationOnScreen(location);
                float alpha = 1.0f;
                if (location[1] >= 0) {
                    if (location[1] > ScreenUtil.dpToPx(30)) {
                        backgroundView.setAlpha(0);
                        return;
                    }
                    alpha = 1.0f - location[1] * 1.0f / ScreenUtil.dpToPx(30);
                    if (alpha > 1.0f) {
                        alpha = 1.0f;
                    } else if (alpha < 0) {
                        alpha = 0;
                    }
                }
                backgroundView.setAlpha(alpha);
            }
        });
        view.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        view.findViewById(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleClicked();
            }
        });

        // With video source 2 the title strip is hidden, which also removes the tap target for the
        // debug copy.
        if (JGUIConfig.getInstance().getVideoSource() == 2) {
            view.findViewById(R.id.ll_container).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.jg_fragment_cp_deatil, null);
    }

    /**
     * Replaces the initial lookup. For type 2 the header and footer stay full width and media
     * items take single cells. Any other type makes every position span all 3 columns, giving a
     * one-column list. The span choice uses the videoType argument, while the header gets the
     * presenter's video type. The adapter is then refreshed so items rebind under the new spans.
     */
    void updateSpan(final int videoType) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (videoType == 2) {
                    if (position == 0 || position > presenter.getMediaList().size()) {
                        return 3;
                    }
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        headerAdapter.setVideoType(presenter.getVideoType());
        adapter.refresh();
    }

    @JGSubscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(ProviderHolder holder) {
        // Ignores events for other creators by comparing ids with the presenter's provider.
        // TextUtils.equals also treats two null ids as equal.
        if (holder == null) return;
        if (holder.getProvider() == null) return;
        Provider current = presenter.getProvider();
        if (current == null || !TextUtils.equals(current.getId(), holder.getProvider().getId())) {
            return;
        }
        updateProvider(holder.getProvider());
    }

    @JGSubscribe(threadMode = ThreadMode.MAIN)
    public void onGetLikeChangeEvent(MediaInfoHolder mediaInfoHolder) {
        presenter.onMediaUpdated(mediaInfoHolder);
    }

    /**
     * Copies only the fans count and followed flag into the presenter's existing provider and
     * keeps its other fields. The header then redraws its follow state from the incoming provider.
     */
    void updateProvider(Provider provider) {
        Provider old = presenter.getProvider();
        if (old != null) {
            old.setFans(provider.getFans());
            old.setFollowd(provider.isFollowd());
        }
        if (headerAdapter != null) {
            headerAdapter.bindFollowState(provider);
        }
    }

    void setLoading(boolean loading) {
        // Stored so that a footer created after this call starts in the matching style.
        footerLoading = loading;
        if (footerHolder != null) {
            footerHolder.updateStyle(loading ? LoadingFooterHolder.Style.LOADING : LoadingFooterHolder.Style.NO_DATA);
        }
    }

    void notifyItemChanged(int index) {
        if (headerAdapter != null && adapter != null) {
            // Shifts the media index by 1 to account for the header at adapter position 0. For
            // example, media index 2 is adapter position 3.
            adapter.notifyMediaChanged(index + 1);
        }
    }

    void updateHeader(Provider provider) {
        if (headerAdapter != null) {
            headerAdapter.bindProvider(provider);
        }
    }

    @Override
    protected boolean useEvent() {
        return true;
    }

    /**
     * Counts title taps. It resets to 0 only when the delayed task runs, so taps keep adding up
     * across pauses until then.
     */
    private int clickCount = 0;
    private CancelableTask refreshTask;

    // 连续点击超过九次后复制调试信息
    private void onTitleClicked() {
        // From the 10th tap on, each tap turns on Logger output, cancels any pending task and
        // schedules a new one 100 ms later on the main dispatcher. The copy therefore happens
        // once, after the taps pause.
        clickCount++;
        if (clickCount > 9) {
            CancelableTask task = refreshTask;
            if (task != null) {
                task.cancel();
            }
            Logger.enabled = true;
            refreshTask = CoroutineScheduler.instance.submitBackground(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    clickCount = 0;
                    // The fragment may have been detached during the delay, and copyDebugInfo
                    // needs an activity.
                    if (getActivity() == null) {
                        return;
                    }
                    copyDebugInfo();
                }
            }, 100L);
        }
    }

    private void copyDebugInfo() {
        // Puts a plain-text block with accessKey, udid and package name on the clipboard, then
        // shows a toast.
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text",
                "accessKey = " + FSDevice.CachedIds.getSecondaryId() + "\n" +
                        "udid = " + DeviceIdHelper.getInstance().getUdid() + "\n" +
                        "packageName = " + getActivity().getPackageName()));
        ToastUtil.showToast(getActivity(), "粘贴去吧");
    }
}
