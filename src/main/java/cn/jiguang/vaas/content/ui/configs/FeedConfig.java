/*
 * Holds app-wide feed UI settings and host-app callbacks in one singleton that is created on first
 * use. Setters store display flags, title tab size and colors, and callback objects; many of them
 * return this, so calls can be chained off getInstance(). onClick lets a host item-click listener
 * claim a tap, and onShare forwards to the share callback when one is set. The static jump methods
 * give the host listener the first chance at an item and otherwise open VideoActivity. Settings
 * are plain fields, so a change applies to whatever reads them next.
 */
package cn.jiguang.vaas.content.ui.configs;

import android.content.Context;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.ui.configs.callback.CommentCallback;
import cn.jiguang.vaas.content.ui.configs.callback.FollowCallback;
import cn.jiguang.vaas.content.ui.configs.callback.LikeCallback;
import cn.jiguang.vaas.content.ui.configs.callback.OnAvatarClickListener;
import cn.jiguang.vaas.content.ui.configs.callback.OnRelateVideoListener;
import cn.jiguang.vaas.content.ui.configs.callback.ShareCallback;
import cn.jiguang.vaas.content.ui.video.VideoActivity;

public class FeedConfig {

    /**
     * Allowed values for mPlayerStyle. setPlayerStyle stores any int without checking it against
     * these values.
     */
    public static final int STYLE_NATIVE = 0;
    public static final int STYLE_FEED_PLAY = 1;

    /**
     * Set through setOnItemClickListener and used only by onClick. It may be null.
     */
    private OnClickListener mClickListener;

    private int mPlayerStyle = STYLE_FEED_PLAY;

    private boolean likeShow = true;

    private boolean avatarClickable = true;
    private boolean followShow = true;
    private boolean shareShow = true;
    /**
     * Off by default. setFeedPlayAuto turns automatic playback on.
     */
    private boolean feedPlayAuto = false;
    private boolean followChannelAvailable = false; // 按频道关注
    private boolean swipeRefreshEnable = true;

    private boolean showPlayerAvatar = true;
    private boolean videoDetailShowInLock = false;

    private boolean useIndicator = true;
    private int titleTextSize = 18;
    /**
     * These defaults are R.color resource ids, not ARGB values. The color setters store whatever
     * int they are given.
     */
    private int titleSelectColor = R.color.jg_3B98FC;
    private int titleUnSelectColor = R.color.jg_color_6;
    private int feedBackgroundColor = R.color.white;

    private OnAvatarClickListener onAvatarClickListener;
    private OnRelateVideoListener onRelateVideoListener;

    private ShareCallback shareCallBack;
    private FollowCallback followCallback;
    private LikeCallback likeCallback;
    private CommentCallback commentCallback;


    /**
     * Has no access modifier, so code in this package can read it directly as well as through
     * getOnFeedScrollListener.
     */
    FeedScrollListener feedScrollListener;

    private static FeedConfig mInstance;

    /**
     * Creates the instance on the first call and returns the same one after that. The second null
     * check inside the class lock keeps two threads that both saw null from building two
     * instances.
     */
    public static FeedConfig getInstance() {

        if (mInstance == null) {
            synchronized (FeedConfig.class) {
                if (mInstance == null) {
                    mInstance = new FeedConfig();
                }
            }
        }
        return mInstance;
    }

    public int getPlayerStyle() {
        return mPlayerStyle;
    }

    /**
     * Returns this so it can be chained with the other fluent setters.
     */
    public FeedConfig setPlayerStyle(int style) {
        mPlayerStyle = style;
        return this;
    }

    public void setOnFeedScrollListener(FeedScrollListener feedScrollListener) {
        this.feedScrollListener = feedScrollListener;
    }

    public boolean isLikeShow() {
        return likeShow;
    }


    public boolean isShareShow() {
        return shareShow;
    }

    public boolean getFeedPlayAuto() {
        return feedPlayAuto;
    }

    public FeedConfig setFeedPlayAuto(boolean feedPlayAuto) {
        this.feedPlayAuto = feedPlayAuto;
        return this;
    }

    public boolean showPlayerAvatar() {
        return showPlayerAvatar;
    }

    public void setShowPlayerAvatar(boolean showPlayerAvatar) {
        this.showPlayerAvatar = showPlayerAvatar;
    }

    public boolean isVideoDetailShowInLock() {
        return videoDetailShowInLock;
    }

    public void setVideoDetailShowInLock(boolean videoDetailShowInLock) {
        this.videoDetailShowInLock = videoDetailShowInLock;
    }

    public boolean getFollowChannelAvailable() {
        return followChannelAvailable;
    }

    /**
     * 设置是否按照频道关注
     * @param followChannelAvailable
     */
    public void setFollowChannelAvailable(boolean followChannelAvailable) {
        this.followChannelAvailable = followChannelAvailable;
    }

    public void setSwipeRefreshEnable(boolean swipeRefreshEnable) {
        this.swipeRefreshEnable = swipeRefreshEnable;
    }

    public boolean isSwipeRefreshEnable() {
        return swipeRefreshEnable;
    }

    public OnAvatarClickListener getOnAvatarClickListener() {
        return onAvatarClickListener;
    }

    public FeedConfig setOnAvatarClickListener(OnAvatarClickListener onAvatarClickListener) {
        this.onAvatarClickListener = onAvatarClickListener;
        return this;
    }

    public CommentCallback getCommentCallback() {
        return commentCallback;
    }

    public FeedConfig setCommentCallback(CommentCallback commentCallback) {
        this.commentCallback = commentCallback;
        return this;

    }

    public FeedConfig setLikeCallback(LikeCallback likeCallback) {
        this.likeCallback = likeCallback;
        return this;
    }

    public LikeCallback getLikeCallback() {
        return likeCallback;
    }

    /**
     * 底图扩展点击事件
     */
    public FeedConfig setOnItemClickListener(OnClickListener listener) {
        mClickListener = listener;
        return this;
    }

    /**
     * Returns false when no listener is set, so callers fall back to their default handling. A
     * true result means the host has handled the tap.
     */
    public boolean onClick(Context context, MediaInfo mediaInfo) {
        return mClickListener != null && mClickListener.onClick(context, mediaInfo);
    }

    /**
     *  自定义分享
     */
    public FeedConfig setShareCallBack(ShareCallback callBack) {
        this.shareCallBack = callBack;
        return this;
    }


    public OnRelateVideoListener getOnRelateVideoListener() {
        return onRelateVideoListener;
    }

    /**
     * 调用自定义分享回调
     */
    public void onShare(Context context, MediaInfo mediaInfo) {
        // With no share callback set, sharing does nothing. There is no fallback.
        if (this.shareCallBack != null) {
            this.shareCallBack.onShare(context, mediaInfo);
        }
    }

    public FeedConfig setTitleTextSize(int textSize) {
        this.titleTextSize = textSize;
        return this;
    }

    public FeedConfig setTitleSelectColor(int color) {
        this.titleSelectColor = color;
        return this;
    }

    public void setUseIndicator(boolean useIndicator) {
        this.useIndicator = useIndicator;
    }

    public boolean isUseIndicator() {
        return useIndicator;
    }

    public int getTitleSelectColor() {
        return titleSelectColor;
    }

    public FeedConfig setTitleUnSelectColor(int color) {
        this.titleUnSelectColor = color;
        return this;
    }

    public int getTitleUnSelectColor() {
        return titleUnSelectColor;
    }

    public void setFollowShow(boolean follow) {
        this.followShow = follow;
    }

    public void setShareShow(boolean shareShow) {
        this.shareShow = shareShow;
    }

    public void setShowLike(boolean likeShow) {
        this.likeShow = likeShow;
    }

    public void setAvatarClickable(boolean clickable) {
        this.avatarClickable = clickable;
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }

    public boolean getFollowShow() {
        return followShow;
    }

    public boolean getAvatarClickable() {
        return avatarClickable;
    }

    public FeedConfig setFollowCallback(FollowCallback callback) {
        this.followCallback = callback;
        return this;
    }

    public FollowCallback getFollowCallback() {
        return followCallback;
    }

    public FeedConfig setOnRelateVideoListener(OnRelateVideoListener onRelateVideoListener) {
        this.onRelateVideoListener = onRelateVideoListener;
        return this;
    }

    public FeedScrollListener getOnFeedScrollListener() {
        return feedScrollListener;
    }

    public FeedConfig setFeedBackgroundColor(int color) {
        this.feedBackgroundColor = color;
        return this;
    }

    public int getFeedBackgroundColor() {
        return feedBackgroundColor;
    }

    /**
     * Example: if the host listener returns true, this returns without opening anything. If the
     * listener is null or returns false, VideoActivity.start opens the item.
     */
    public static void jump(Context context, MediaInfo mediaInfo) {
        if (getInstance().onClick(context, mediaInfo)) return;
        getInstance().getPlayerStyle();
        VideoActivity.start(context, mediaInfo);
    }

    /**
     * Same path as the two-argument jump, but autoPlay is passed through to VideoActivity.start.
     */
    public static void jump(Context context, MediaInfo mediaInfo, boolean autoPlay) {
        if (getInstance().onClick(context, mediaInfo)) return;
        getInstance().getPlayerStyle();
        VideoActivity.start(context, mediaInfo, autoPlay);
    }

    /**
     * Host hook for taps on feed items. Return true to stop the default jump into VideoActivity.
     */
    public interface OnClickListener {

        boolean onClick(Context context, MediaInfo mediaInfo);
    }
}
