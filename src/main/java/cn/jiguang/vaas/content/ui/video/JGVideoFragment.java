/*
 * Shows a video detail page: a player sized to the screen width above a list of related videos,
 * with a header for the current video and, when there is one, an album header. The presenter owns
 * the current MediaInfo and the related list. The fragment reads them to build the adapter, and
 * the presenter calls back into the package-private methods to show loading states, cover,
 * provider and related media. Picking a related item, or a new intent arriving through
 * onMediaClick, updates the presenter, reloads and plays in the same player. Event-bus handlers
 * keep comment and follow state in step, and visibility changes switch playback.
 */
package cn.jiguang.vaas.content.ui.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.provider.ProviderHolder;
import cn.jiguang.vaas.content.image.ImageLoader;
import cn.jiguang.vaas.content.common.event.JGSubscribe;
import cn.jiguang.vaas.content.common.event.ThreadMode;
import cn.jiguang.vaas.content.common.ui.mvp.JGBaseFragment;
import cn.jiguang.vaas.content.common.util.Logger;
import cn.jiguang.vaas.content.common.util.ScreenUtil;
import cn.jiguang.vaas.content.common.util.ViewUtil;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.listener.OnItemClickListener;
import cn.jiguang.vaas.content.adapter.MultiTypeAdapter;
import cn.jiguang.vaas.content.adapter.MultiTypeAdapter2;
import cn.jiguang.vaas.content.adapter.AdapterListener;
import cn.jiguang.vaas.content.adapter.ViewHolderFactory;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.holder.AlbumViewHolder;
import cn.jiguang.vaas.content.holder.ItemClickListener;
import cn.jiguang.vaas.content.holder.MediaClickListener;
import cn.jiguang.vaas.content.holder.VideoHeaderHolder;
import cn.jiguang.vaas.content.holder.VideoItemHolder;
import cn.jiguang.vaas.content.player.ylplayer.ui.PlayerControls;
import cn.jiguang.vaas.content.player.ylplayer.ui.PlayerOptions;
import cn.jiguang.vaas.content.reprotlib.ReportManager;
import cn.jiguang.vaas.content.reprotlib.body.UserEvent;
import cn.jiguang.vaas.content.ui.album.AlbumPopFragment;
import cn.jiguang.vaas.content.ui.comment.add.AddCommentEvent;
import cn.jiguang.vaas.content.ui.configs.FeedConfig;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;
import cn.jiguang.vaas.content.ui.feed.LoadingFooterHolder;
import cn.jiguang.vaas.content.uibase.ui.widget.LoadingView;
import cn.jiguang.vaas.content.wrapper.MediaPlayerApi;
import cn.jiguang.vaas.content.wrapper.PlayerFactory;

public final class JGVideoFragment extends JGBaseFragment<VideoPresenter2>
        implements MediaClickListener {

    private RecyclerView recyclerView;
    private ImageView coverImage;
    private FrameLayout playerLayout;
    private LoadingView loadingView;
    /**
     * Taken over from PlayerFactory when a player for the current video already exists, otherwise
     * created in initView; released in onDestroyView.
     */
    private MediaPlayerApi player;
    private MultiTypeAdapter adapter;
    /**
     * A single header instance built in setupAdapter and returned by the header factory, so
     * bindMedia and bindProvider reach the same object the list shows.
     */
    private VideoHeaderHolder relatedAdapter;
    /**
     * Set only when the adapter creates the album header, so it stays null for videos without an
     * album.
     */
    private AlbumViewHolder headerHolder;
    RelativeLayout rootLayout;
    private AlbumPopFragment albumFragment;

    public static JGVideoFragment newInstance() {
        return new JGVideoFragment();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.jg_fragment_video_new, null);
    }

    @Override
    public void initView(View rootView) {
        rootView.setBackgroundColor(JGUIConfig.getInstance().getTheme().getBackgroundColor());
        rootLayout = rootView.findViewById(R.id.root_layout);
        recyclerView = rootView.findViewById(R.id.ui_recycler_relation);
        coverImage = rootView.findViewById(R.id.iv_media_cover);
        playerLayout = rootView.findViewById(R.id.player_layout);
        rootView.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        // 设置视频容器宽度为屏幕宽度
        int screenWidth = ScreenUtil.getScreenWidth();
        // Keeps a 16:9 frame; integer division floors, so a 1080-pixel width gives 9720 / 16 = 607
        // pixels of height.
        int videoHeight = (screenWidth * 9) / 16;
        ViewGroup.LayoutParams params = playerLayout.getLayoutParams();
        params.width = screenWidth;
        params.height = videoHeight;
        playerLayout.setLayoutParams(params);

        loadingView = rootView.findViewById(R.id.ui_loading);
        // An existing player for this video id is moved into this page's container, so playback
        // can carry on instead of restarting. Otherwise a new non-looping player is built on the
        // layout.
        MediaPlayerApi api = null;
        if(presenter.currentMediaInfo() != null) {
            api = PlayerFactory.findByVideoId(presenter.currentMediaInfo().getVideo_id());
        }
        if (api != null) {
            player = api;
            player.setContainer(playerLayout);
            player.setAnchorView(playerLayout, R.id.iv_media_cover);
            player.setController(new PlayerOptions()
                    .setRadius(28)
                    .setControls(new PlayerControls()));
        } else {
            player = PlayerFactory.createFromView(playerLayout)
                    .setLooping(false)
                    .setController(new PlayerOptions()
                            .setRadius(28)
                            .setControls(new PlayerControls()));
        }
        player.setPage("PAGE_DETAIL");
        loadingView.setOnRetryListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                presenter.loadVideo();
            }
        });
        setupAdapter();
    }

    private void setupAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        
        // Items use VideoItemHolder. A click switches playback to that item, scrolls back to the
        // top and notifies any listener set in FeedConfig. Each attached item reports an exposure
        // with its position.
        MultiTypeAdapter2 adapter2 = new MultiTypeAdapter2<MediaInfo>().setViewHolderFactory(new ViewHolderFactory<MediaInfo>() {
            @Override
            public BaseViewHolder<MediaInfo> create(Context context,
                                                    ViewGroup parent, int viewType) {
                return new VideoItemHolder(context, parent);
            }
        }).setOnItemClickListener(new OnItemClickListener<MediaInfo>() {
            @Override
            public void onItemClick(View v, int p, MediaInfo mediaInfo) {
                onMediaClick(mediaInfo);
                scrollToTop();
                if (FeedConfig.getInstance().getOnRelateVideoListener() != null && mediaInfo != null) {
                    FeedConfig.getInstance().getOnRelateVideoListener().onRelateClick(mediaInfo.getVideo_id());
                }
            }
        }).setAdapterListener(new AdapterListener<VideoItemHolder>() {
            @Override
            public void onViewAttached(VideoItemHolder holder) {
                if (holder.getData() != null) {
                    ReportManager.getInstance().reportExposure(holder.getData(), holder.getItemPosition());
                }
            }

            @Override
            public void onViewDetached(VideoItemHolder holder) {

            }
        });

        relatedAdapter = new VideoHeaderHolder(getContext(), recyclerView);
        // Headers appear in the order added: the related-media header first, then the album header
        // only when the presenter has an album, and finally a footer fixed to the NO_DATA style.
        adapter = new MultiTypeAdapter().setItemTypes(new MultiTypeAdapter2[]{
                adapter2
        }).addHeader(new ViewHolderFactory<Object>() {
            @Override
            public BaseViewHolder<Object> create(Context context, ViewGroup parent,
                                                 int viewType) {
                relatedAdapter.setClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        presenter.onViewClick(view, position);
                    }
                });
                return relatedAdapter;
            }
        });
        if (presenter.hasAlbum()) {
            adapter.addHeader(new ViewHolderFactory<Object>() {
                @Override
                public BaseViewHolder<Object> create(Context context, ViewGroup parent,
                                                     int viewType) {
                    headerHolder = new AlbumViewHolder(context, parent);
                    headerHolder.setClickListener(new ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            showAlbumPopup();
                        }
                    });
                    return headerHolder;
                }
            });
        }

        adapter.addFooter(new ViewHolderFactory<Object>() {
            @Override
            public BaseViewHolder<Object> create(Context context, ViewGroup parent,
                                                 int viewType) {
                LoadingFooterHolder holder = new LoadingFooterHolder(context, parent);
                holder.updateStyle(LoadingFooterHolder.Style.NO_DATA);
                return holder;
            }
        });
        // The adapter is given the presenter's list; hideLoading later calls refresh so changes
        // the presenter makes show up.
        adapter.setData(presenter.getVideoList());
        recyclerView.setAdapter(adapter);
    }

    private void scrollToTop() {
        if (recyclerView != null) {
            // While a layout pass is in progress the scroll is posted to run after it, rather than
            // requested in the middle of that pass.
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(0);
                    }
                });
            } else {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    private void showAlbumPopup() {
        MediaInfo info = presenter.currentMediaInfo();
        if(info != null && info.getAlbumInfo() != null) {
            // The popup fragment is created and placed into the album container once; later opens
            // only show the same instance, which onBackPressed closes.
            if (albumFragment == null) {
                albumFragment = AlbumPopFragment.newInstance(1, info);
                ViewUtil.FragmentSwitcher.from(getChildFragmentManager())
                        .withAnimations()
                        .replaceFragment(R.id.album_frag_content, albumFragment); // 替换布局
            } else {
                ViewUtil.FragmentSwitcher.from(getChildFragmentManager())
                        .withAnimations()
                        .showFragment(albumFragment); // 显示 Fragment
            }
            ReportManager.getInstance().reportEvent(UserEvent.ALBUM_CLICK,
                    info.getReferpage(), info.getAlbumInfo().getAlbum_id(), info.getVideo_id());
        }

    }

    @Override
    public void onMediaClick(MediaInfo mediaInfo) {
        // A null item is ignored, which also covers onNewIntent passing along an intent without
        // media.
        if(mediaInfo == null) {
            return;
        }
        // The presenter is updated first so that loadVideo, onVisible and playVideo all work on
        // the newly picked media.
        presenter.updateMediaInfo(mediaInfo);
        presenter.loadVideo();
        presenter.onVisible();
        playVideo(presenter.currentMediaInfo());
    }

    @Override
    protected boolean useEvent() {
        return true;
    }

    @JGSubscribe(threadMode = ThreadMode.MAIN)
    public void onAddCommentEvent(AddCommentEvent event) {
        // Events with empty content are dropped before they reach the presenter.
        if (TextUtils.isEmpty(event.getContent())) {
            return;
        }
        presenter.onCommentEvent(event);
    }

    void updateProvider(Provider provider) {
        if (relatedAdapter != null) {
            relatedAdapter.bindProvider(provider);
        }
    }

    void showLoading(LoadingView.Type type) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setType(type);
        }
    }

    void hideLoading() {
        if (loadingView != null) {
            loadingView.dismiss();
        }
        // Refreshing here makes the list show whatever the presenter loaded while the loading view
        // was up.
        if (adapter != null) {
            adapter.refresh();
        }
    }

    void playVideo(MediaInfo mediaInfo) {
        // Plays only while the fragment is shown and has a player; a media with no video id stops
        // the player instead of loading it.
        if (isShow() && player != null) {
            if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.getVideo_id())) {
                player.stop();
                return;
            }
            player.playMedia(mediaInfo, playerLayout, R.id.iv_media_cover);
        } else {
            Logger.logInfo("JG_VIDEO_DETAIL", "当前状态：" + isShow());
        }
    }

    void setRelatedMedia(MediaInfo media) {
        if (relatedAdapter != null) {
            relatedAdapter.bindMedia(media);
        }
    }

    public void pausePlayer() {
        if (player != null) {
            // Uses the player's reset; resumePlayer below calls start on the same player.
            player.reset();
        }
    }

    public void resumePlayer() {
        if (player != null) {
            player.start();
        }
    }

    @JGSubscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(ProviderHolder holder) {
        // Acts only when the event's provider has the same id as the current video's provider.
        // Even then, it updates only if the followed flag differs: it copies the flag into the
        // current media and rebinds the header.
        if (holder != null && holder.getProvider() != null && presenter.currentMediaInfo() != null
                && presenter.currentMediaInfo().getProvider() != null
                && TextUtils.equals(presenter.currentMediaInfo().getProvider().getId(), holder.getProvider().getId())) {
            if (presenter.currentMediaInfo().getProvider().isFollowd() != holder.getProvider().isFollowd()) {
                presenter.currentMediaInfo().getProvider().setFollowd(holder.getProvider().isFollowd());
                updateProvider(holder.getProvider());
            }
        }
    }

    @Override
    protected void onShow(boolean show) {
        super.onShow(show);
        if (player == null || presenter.currentMediaInfo() == null) {
            return;
        }
        if (show) {
            // When shown, the player first tries to switch to the current media; if that fails,
            // playback is posted to the player layout's queue so it runs after the current pass.
            boolean ret = player.switchTo(presenter.currentMediaInfo());
            if (!ret) {
                playerLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        playVideo(presenter.currentMediaInfo());
                    }
                });
            }
            return;
        }
        player.canPlay(presenter.currentMediaInfo());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        player.release();
    }

    void loadCover(MediaInfo mediaInfo) {
        if (mediaInfo != null) {
            // A null media leaves the current cover as it is.
            ImageLoader.load(coverImage, mediaInfo.getImage(),
                    R.drawable.jg_ui_bg_video_place_holder);
        }
    }

    @Override
    public boolean onBackPressed() {
        // While the player is full screen, the back press is consumed here. An open album
        // popup is closed next. Only after both checks does back fall through.
        if (player.isFullScreen()) {
            return true;
        }
        if (albumFragment != null && albumFragment.isVisible()) {
            albumFragment.close();
            return true;
        }
        return super.onBackPressed();
    }
}
