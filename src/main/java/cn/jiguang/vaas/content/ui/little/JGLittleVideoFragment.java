/*
 * Builds its views in code in onCreateContentView, then initView wires them to the presenter, so
 * initView must run after it and while a presenter is set. The presenter owns the list and the
 * current index. The fragment reports a new page only once scrolling settles, and the presenter
 * calls back into playVideo, the paging and loading methods, and the topic and panel views. One
 * MediaPlayerApi, made in initView and released in onDestroyView, is moved into whichever page
 * holder is playing, and onShow pauses or resumes it as the fragment is hidden or shown. The
 * event-bus handlers pass comment, follow and media changes to the presenter.
 */
package cn.jiguang.vaas.content.ui.little;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.adapter.MultiTypeAdapter2;
import cn.jiguang.vaas.content.adapter.ViewHolderFactory;
import cn.jiguang.vaas.content.comment.CommentDialog;
import cn.jiguang.vaas.content.common.event.JGSubscribe;
import cn.jiguang.vaas.content.common.event.ThreadMode;
import cn.jiguang.vaas.content.common.ui.mvp.JGBaseFragment;
import cn.jiguang.vaas.content.common.ui.widget.jelly.JellyLayout;
import cn.jiguang.vaas.content.common.ui.widget.jelly.OnRefreshListener;
import cn.jiguang.vaas.content.common.ui.widget.jelly.RefreshLayout;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.data.entity.TopicList;
import cn.jiguang.vaas.content.listener.OnItemClickListener;
import cn.jiguang.vaas.content.media.MediaInfoHolder;
import cn.jiguang.vaas.content.player.ylplayer.PlayerState;
import cn.jiguang.vaas.content.player.ylplayer.callback.OnPlayerCallBack;
import cn.jiguang.vaas.content.player.ylplayer.ui.PlayerOptions;
import cn.jiguang.vaas.content.provider.ProviderHolder;
import cn.jiguang.vaas.content.relate.RelatedDialog;
import cn.jiguang.vaas.content.sdk.PlayerSettings;
import cn.jiguang.vaas.content.ui.comment.add.AddCommentEvent;
import cn.jiguang.vaas.content.ui.configs.LittleVideoConfig;
import cn.jiguang.vaas.content.ui.cp.CpDetailActivity;
import cn.jiguang.vaas.content.ui.cp.JGCpFollowActivity;
import cn.jiguang.vaas.content.ui.follow.FollowCpHolder;
import cn.jiguang.vaas.content.ui.search.JGSearchActivity;
import cn.jiguang.vaas.content.ui.view.TopContainer;
import cn.jiguang.vaas.content.uibase.ui.widget.LikeView;
import cn.jiguang.vaas.content.wrapper.MediaPlayerApi;
import cn.jiguang.vaas.content.wrapper.PlayerFactory;

import java.util.List;

/**
 * The full-screen little-video pager: one video per page, swiped vertically, the page in view
 * playing. What it lists comes from the LittlePageConfig in the "page_config" argument (see
 * LittleVideoPresenter2, which drives it through the package-visible fields and methods below).
 * <p>
 * Pulling down at the first video refreshes the list, pulling up at the last loads more. A tap on
 * the video pauses or resumes it, a double tap likes it, and the buttons on each page (author,
 * follow, like, comment, share, related, album) go to the presenter. On the followed-creators list
 * a panel of those creators opens at the top; on the recommended list a topic entry shows on
 * the videos that start a topic.
 */
public class JGLittleVideoFragment extends JGBaseFragment<LittleVideoPresenter2> {

    /**
     * Bundle key under which newInstance stores the serialized LittlePageConfig; any reader of the
     * arguments must use the same key.
     */
    private static final String ARG_PAGE_CONFIG = "page_config";

    RefreshLayout refreshLayout;
    /**
     * The single player for every page, created in initView and set to null in onDestroyView,
     * which is why the methods below check it for null.
     */
    MediaPlayerApi playerEngine;
    RecyclerView recyclerView;
    LittleVideoAdapter multiRecycleAdapter;
    /**
     * viewEmpty and imageLogo start GONE, and this class never changes their visibility.
     */
    View viewEmpty;
    View imageLogo;
    MultiTypeAdapter2<Provider> cpAdapter;
    /**
     * Reloads the whole list; run when the followed creators change.
     */
    final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Checked for null here, as in onShow and the player callback.
            if (presenter != null) {
                presenter.loadMore();
            }
        }
    };

    private LinearLayoutManager layoutManager;
    private ProgressBar loadingView;
    private View cpPanel;
    private TextView topicEnterView;
    private TextView topicInfoView;
    private JellyLayout.OnScrollListener refreshScrollListener;
    /**
     * Set when the user taps to pause and cleared on a tap to resume or when playVideo starts a
     * page. While it is true, neither onShow nor the related-dialog dismiss restarts playback, so
     * the user's pause survives hiding and showing.
     */
    private boolean pausedByUser;

    public static JGLittleVideoFragment newInstance(LittlePageConfig config) {
        JGLittleVideoFragment fragment = new JGLittleVideoFragment();
        Bundle arguments = new Bundle();
        // putSerializable requires the config to be Serializable.
        arguments.putSerializable(ARG_PAGE_CONFIG, config);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Hears the list being pulled (the channel page fades its tab bar with it). May be set before
     * the view exists.
     */
    public void setOnRefreshScrollListener(JellyLayout.OnScrollListener listener) {
        // Stored so that initView can apply it if the view does not exist yet; if the layout
        // already exists, it is applied at once.
        refreshScrollListener = listener;
        if (refreshLayout != null) {
            refreshLayout.setOnScrollListener(listener);
        }
    }

    /**
     * Converts dp to whole pixels with the display density: dp(56) at density 3 gives 168.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);

        refreshLayout = new RefreshLayout(context);
        // An ARGB colour, 0xCC alpha over white, for the refresh hint text.
        refreshLayout.setTextColor(Color.parseColor("#CCFFFFFF"));
        recyclerView = new RecyclerView(context);
        // The RefreshLayout wraps the list, so a pull past either end reaches the
        // OnRefreshListener set in initView.
        refreshLayout.addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(refreshLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        TextView empty = new TextView(context);
        empty.setText("暂无视频");
        empty.setTextColor(Color.parseColor("#99FFFFFF"));
        empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        empty.setVisibility(View.GONE);
        viewEmpty = empty;
        root.addView(empty, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        ImageView logo = new ImageView(context);
        logo.setImageResource(R.drawable.jg_ic_logo);
        logo.setVisibility(View.GONE);
        imageLogo = logo;
        // A 48x16dp logo, 56dp from the top and 12dp from the right.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(dp(48), dp(16), Gravity.RIGHT | Gravity.TOP);
        logoParams.topMargin = dp(56);
        logoParams.rightMargin = dp(12);
        root.addView(logo, logoParams);

        // The topic info pill sits at 56dp and runs to 86dp, since it is 30dp tall. The entry pill
        // starts at 96dp, which leaves a 10dp gap between them.
        topicInfoView = pill(context, 0x66000000);
        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(30), Gravity.LEFT | Gravity.TOP);
        infoParams.topMargin = dp(56);
        infoParams.leftMargin = dp(12);
        root.addView(topicInfoView, infoParams);

        topicEnterView = pill(context, Color.parseColor("#CCFF3B5C"));
        FrameLayout.LayoutParams enterParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(30), Gravity.LEFT | Gravity.TOP);
        enterParams.topMargin = dp(96);
        enterParams.leftMargin = dp(12);
        root.addView(topicEnterView, enterParams);

        // Inflated with root only for its layout params and not attached, then added below with
        // its own params 44dp from the top.
        cpPanel = inflater.inflate(R.layout.jg_layout_fragment_follow_head, root, false);
        cpPanel.setVisibility(View.GONE);
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        panelParams.topMargin = dp(44);
        root.addView(cpPanel, panelParams);

        loadingView = new ProgressBar(context);
        loadingView.setIndeterminate(true);
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // The id lets initView find the container through contentView.findViewById. It stays GONE
        // unless initTopContainer turns it on.
        TopContainer topContainer = new TopContainer(context);
        topContainer.setId(R.id.top_container);
        topContainer.setVisibility(View.GONE);
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(dp(160), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        topParams.topMargin = dp(44);
        root.addView(topContainer, topParams);
        // Children are drawn in the order they were added, so the spinner and the top container
        // lie above the list and the pills.
        return root;
    }

    /**
     * Builds a white, single-line, 30dp-tall label, capped at 240dp and ellipsized. A 15dp corner
     * radius is half the height, so both ends are fully round. It starts GONE.
     */
    private TextView pill(Context context, int color) {
        TextView pill = new TextView(context);
        pill.setTextColor(Color.WHITE);
        pill.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        pill.setGravity(Gravity.CENTER_VERTICAL);
        pill.setSingleLine();
        pill.setMaxWidth(dp(240));
        pill.setEllipsize(TextUtils.TruncateAt.END);
        pill.setPadding(dp(12), 0, dp(12), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dp(15));
        pill.setBackground(background);
        pill.setVisibility(View.GONE);
        return pill;
    }

    @Override
    public void initView(@NonNull View contentView) {
        // Applies any listener stored by setOnRefreshScrollListener before the view existed; it
        // may be null.
        refreshLayout.setOnScrollListener(refreshScrollListener);
        // Mode 1 replaces the list and mode 0 appends to it: LittleVideoPresenter2 sends 1 from
        // loadMore and 0 from refreshData.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadMore();
            }

            @Override
            public void onLoadMore() {
                presenter.refreshData();
            }
        });

        layoutManager = new LinearLayoutManager(contentView.getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // A vertical LinearLayoutManager with a PagerSnapHelper makes each fling settle on exactly
        // one full-screen page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        multiRecycleAdapter = new LittleVideoAdapter();
        multiRecycleAdapter.setItemFactory(new ViewHolderFactory<MediaInfo>() {
            @Override
            public BaseViewHolder<MediaInfo> create(Context context, ViewGroup parent, int viewType) {
                LittleVideoViewHolder holder = new LittleVideoViewHolder(context, parent);
                // Album mode and list type are applied only when a holder is created; this code
                // does not reapply them to holders that already exist.
                holder.setAlbumMode(presenter.getAlbumViewState());
                holder.applyLittleType(presenter.getListType());
                return holder;
            }
        });
        multiRecycleAdapter.setOnItemClickListener(new OnItemClickListener<MediaInfo>() {
            @Override
            public void onItemClick(View view, int position, MediaInfo media) {
                onPageClick(view, position, media);
            }
        });
        recyclerView.setAdapter(multiRecycleAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // The page in view is the first completely visible item once scrolling stops.
                    // Example: swiping from 3 to 4 gives position 4, which differs from
                    // currentIndex 3, so the panel closes and onPageChanged(4) runs. A swipe that
                    // bounces back to 3 makes no call, and NO_POSITION, when no item is fully
                    // visible, is ignored.
                    if (position != RecyclerView.NO_POSITION && position != presenter.getCurrentIndex()) {
                        closeCpPanel();
                        presenter.onPageChanged(position);
                    }
                }
            }
        });

        // The im_next view of the creator panel opens the list of followed creators.
        View allCps = cpPanel.findViewById(R.id.im_next);
        allCps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JGCpFollowActivity.start(v.getContext());
            }
        });
        RecyclerView cpList = cpPanel.findViewById(R.id.recycle_head);
        cpList.setLayoutManager(new LinearLayoutManager(contentView.getContext(), RecyclerView.HORIZONTAL, false));
        cpAdapter = new MultiTypeAdapter2<Provider>();
        cpAdapter.setItemFactory(new ViewHolderFactory<Provider>() {
            @Override
            public BaseViewHolder<Provider> create(Context context, ViewGroup parent, int viewType) {
                return new FollowCpHolder(context, parent);
            }
        });
        cpAdapter.setOnItemClickListener(new OnItemClickListener<Provider>() {
            @Override
            public void onItemClick(View view, int position, Provider provider) {
                // A tap on a creator opens its detail page with the creator's own type; null items
                // do nothing.
                if (provider != null) {
                    CpDetailActivity.start(view.getContext(), provider, provider.getType());
                }
            }
        });
        // The strip takes the presenter's provider list at this point; scrollToOpen checks the
        // same list before showing the panel.
        cpAdapter.setData(presenter.getProviders());
        cpList.setAdapter(cpAdapter);

        topicEnterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopic();
            }
        });
        initTopContainer((TopContainer) contentView.findViewById(R.id.top_container));

        // The looping flag is read once, here, so a later change in the server's loopNum does not
        // reach this engine.
        playerEngine = PlayerFactory.createFromContext(contentView.getContext())
                .setPage("PAGE_LITTLE")
                .setLooping(LittleVideoConfig.getInstance().isVideoLoop())
                .setController(new PlayerOptions());
        playerEngine.setPlayerCallBack(new OnPlayerCallBack() {
            @Override
            public void onPlayerStateChanged(PlayerState state) {
                // Only COMPLETE is forwarded. What follows a finished video is decided in the
                // presenter.
                if (state == PlayerState.COMPLETE && presenter != null) {
                    presenter.onVideoCompleted();
                }
            }
        });
    }

    /**
     * With the top container on, a search entry shows when search is switched on.
     */
    private void initTopContainer(TopContainer topContainer) {
        // Both presenter.isShowTopContainer and the search switch must be on; otherwise the
        // container stays GONE.
        if (!presenter.isShowTopContainer() || !PlayerSettings.isSearchEnabled()) {
            return;
        }
        topContainer.addEntry(PlayerSettings.getSearchHint(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is null once the fragment is detached, so a late tap does nothing.
                if (getActivity() != null) {
                    JGSearchActivity.start(getActivity());
                }
            }
        });
        topContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Taps on the video itself pause or resume it (a double tap likes it); every other button
     * goes to the presenter.
     */
    private void onPageClick(View view, int position, MediaInfo media) {
        if (media == null) {
            return;
        }
        if (view instanceof LikeView) {
            if (((LikeView) view).wasDoubleTap()) {
                // A double tap only ever likes: on an already liked video it does nothing, and it
                // never removes a like.
                if (!media.isLike()) {
                    presenter.toggleLike(position, media);
                }
            } else if (playerEngine != null) {
                // A single tap toggles playback and records whether the pause came from the user.
                if (playerEngine.isPlaying()) {
                    pausedByUser = true;
                    playerEngine.pause();
                } else {
                    pausedByUser = false;
                    playerEngine.start();
                }
            }
            return;
        }
        presenter.onItemClick(view, position, media);
    }

    public void setRefreshEnable(boolean enable) {
        // Needs refreshLayout, so it may be called only after onCreateContentView.
        refreshLayout.setRefreshEnabled(enable);
    }

    public void setLoadMoreEnable(boolean enable) {
        refreshLayout.setLoadMoreEnabled(enable);
    }

    /**
     * Ends a load; pulling down stays on while there are earlier videos, pulling up while there are
     * later ones.
     */
    public void updateLoadingState(boolean hasPrevious, boolean hasMore) {
        // The running load is ended before the flags change. Example: an empty earlier page gives
        // hasPrevious false, which turns pulling down off.
        refreshLayout.finishLoading();
        refreshLayout.setRefreshEnabled(hasPrevious);
        refreshLayout.setLoadMoreEnabled(hasMore);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Plays media in the page at position once that page is laid out.
     */
    public void playVideo(final int position, final MediaInfo media) {
        // The public entry allows one retry after the next layout.
        playVideo(position, media, true);
    }

    private void playVideo(final int position, final MediaInfo media, boolean retry) {
        // Nothing plays while the fragment is hidden; onShow starts the current video when it
        // becomes visible.
        if (playerEngine == null || media == null || !isShow()) {
            return;
        }
        // Returns null when that page is not laid out, which fails the instanceof check.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (!(holder instanceof LittleVideoViewHolder)) {
            // Not laid out yet (the list just changed): tried once more after the next layout.
            if (retry) {
                recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                        // A one-shot listener that removes itself first. The identity check
                        // against getCurrentMedia stops a stale request for a page the user
                        // already left, and retry false caps the attempts at two.
                        v.removeOnLayoutChangeListener(this);
                        if (presenter != null && media == presenter.getCurrentMedia()) {
                            playVideo(position, media, false);
                        }
                    }
                });
            }
            return;
        }
        pausedByUser = false;
        // The engine attaches to this page's item view at the little_video_cover view, and only
        // then are the media events reported.
        playerEngine.playMedia(media, (ViewGroup) holder.itemView, R.id.little_video_cover);
        presenter.reportMediaEvents(position, media);
    }

    public void onCommentClick(int position, MediaInfo media, boolean fromInput) {
        // Needs an attached activity and a media item; otherwise no dialog opens.
        if (getActivity() == null || media == null) {
            return;
        }
        // Opens the comments of this video id with LittleVideoConfig's comment type, on the child
        // fragment manager.
        new CommentDialog(getActivity(), getChildFragmentManager(), media.getVideo_id(),
                LittleVideoConfig.getInstance().getCommentType(), 0).show();
    }

    /**
     * Related videos of the current one, at the end of a related list.
     */
    public void showRelateDialog() {
        MediaInfo current = presenter.getCurrentMedia();
        // With no current video, nothing opens.
        if (current != null) {
            onClickRelate(current.getVideo_id());
        }
    }

    /**
     * The related videos of videoId in a dialog; the video pauses while it shows.
     */
    public void onClickRelate(String videoId) {
        // A detached fragment or an empty video id opens nothing.
        if (getActivity() == null || TextUtils.isEmpty(videoId)) {
            return;
        }
        RelatedDialog dialog = new RelatedDialog(getActivity(), videoId);
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Resumes only if the engine still exists (onDestroyView may have released it
                // while the dialog was open), the fragment is shown and the user had not paused.
                if (playerEngine != null && isShow() && !pausedByUser) {
                    playerEngine.start();
                }
            }
        });
        if (playerEngine != null) {
            // Paused before the dialog shows, so the video stops behind it.
            playerEngine.pause();
        }
        dialog.show();
    }

    /**
     * Opens the panel of followed creators at the top.
     */
    public void scrollToOpen() {
        // Opens only if the panel is hidden and there is at least one creator.
        if (cpPanel.getVisibility() == View.VISIBLE || presenter.getProviders() == null || presenter.getProviders().isEmpty()) {
            return;
        }
        cpPanel.setVisibility(View.VISIBLE);
        // Slides down from 100dp above its place over 200ms; at density 3 it starts 300px up.
        cpPanel.setTranslationY(-dp(100));
        cpPanel.animate().translationY(0).setDuration(200).start();
    }

    private void closeCpPanel() {
        // Hides the panel at once with no animation; this runs on every page change.
        cpPanel.setVisibility(View.GONE);
    }

    private static String topicText(TopicList.TopicEntity topic) {
        List<MediaInfo> videos = topic == null ? null : topic.getVideo_list();
        // The label uses the title of the topic's first video. Example: a first video titled
        // "Cats" gives "#话题 Cats". A missing topic, list, video or title gives the prefix alone.
        String title = videos == null || videos.isEmpty() || videos.get(0) == null ? null : videos.get(0).getTitle();
        return TextUtils.isEmpty(title) ? "#话题" : "#话题 " + title;
    }

    /**
     * On a topic list, names the topic of the video in view.
     */
    public void updateTopicInfoView() {
        TopicList.TopicEntity topic = presenter.findTopicOfCurrent();
        // A video with no topic hides the info pill.
        if (topic == null) {
            topicInfoView.setVisibility(View.GONE);
            return;
        }
        topicInfoView.setText(topicText(topic));
        topicInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the entry to a topic, picked at random for each showing.
     */
    public void showTopicEnterView() {
        TopicList.TopicEntity topic = presenter.pickRandomTopic();
        // When no topic is picked, the entry keeps whatever state it had.
        if (topic == null) {
            return;
        }
        topicEnterView.setText(topicText(topic));
        topicEnterView.setVisibility(View.VISIBLE);
    }

    public void hideTopicEnterView() {
        topicEnterView.setVisibility(View.GONE);
    }

    /**
     * Opens the topic list at the first video of the topic shown in the entry.
     */
    private void openTopic() {
        TopicList topics = presenter.getTopicList();
        if (topics == null || getContext() == null) {
            return;
        }
        // Opens a new pager activity of type TOPIC, starting at the presenter's current topic
        // video, and carries the whole TopicList in extra.
        LittlePageConfig config = new LittlePageConfig()
                .setLittleType(JGLittleType.TOPIC)
                .setNowVideoId(presenter.getCurrentTopicVideoId());
        config.extra = topics;
        JGLittleVideoActivity.start(getContext(), config);
    }

    @Override
    protected boolean useEvent() {
        // Always true here. The @JGSubscribe handlers below are marked for the main thread, where
        // they touch the presenter and its views.
        return true;
    }

    @JGSubscribe(threadMode = ThreadMode.MAIN)
    public void onAddCommentEvent(AddCommentEvent event) {
        MediaInfo current = presenter.getCurrentMedia();
        // Only events for the video in view are passed on. TextUtils.equals treats two null ids as
        // equal.
        if (event != null && current != null && TextUtils.equals(event.getVideoId(), current.getVideo_id())) {
            presenter.onCommentCountChanged(event);
        }
    }

    @JGSubscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(ProviderHolder holder) {
        if (holder != null && holder.getProvider() != null) {
            // A follow change is applied at the current index only.
            presenter.onFollowChanged(presenter.getCurrentIndex(), holder.getProvider());
        }
    }

    @JGSubscribe(threadMode = ThreadMode.MAIN)
    public void onMediaChanged(MediaInfoHolder holder) {
        if (holder != null && holder.getMediaInfo() != null) {
            // A media update goes to the presenter whichever page it belongs to.
            presenter.onMediaUpdated(holder.getMediaInfo());
        }
    }

    /**
     * Shown (resumed, visible page): the video in view goes on (or starts); hidden or paused: it
     * pauses.
     */
    @Override
    protected void onShow(boolean show) {
        super.onShow(show);
        // Before initView or after onDestroyView, nothing is done.
        if (playerEngine == null || presenter == null) {
            return;
        }
        MediaInfo current = presenter.getCurrentMedia();
        if (!show) {
            // Hiding pauses the video and leaves pausedByUser as it was.
            playerEngine.pause();
        } else if (current != null && !pausedByUser && !playerEngine.switchTo(current)) {
            playVideo(presenter.getCurrentIndex(), current);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (playerEngine != null) {
            playerEngine.release();
            // Set to null so that later callbacks, such as the dismiss listener, the layout retry
            // and onShow, skip the released engine.
            playerEngine = null;
        }
    }

    /**
     * The pager's adapter, with the notify calls the presenter makes.
     */
    static class LittleVideoAdapter extends MultiTypeAdapter2<MediaInfo> {

        /**
         * Thin wrappers that let the presenter in this package reach RecyclerView.Adapter's notify
         * methods.
         */
        void notifyAllChanged() {
            notifyDataSetChanged();
        }

        void notifyRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        void notifyItemPayload(int position, Object payload) {
            // The payload lets a holder rebind only part of its page instead of a full rebind.
            notifyItemChanged(position, payload);
        }
    }
}
