package cn.jiguang.vaas.content.ui.configs;

import android.content.Context;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.sdk.PlayerSettings;
import cn.jiguang.vaas.content.ui.configs.callback.FollowCallback;
import cn.jiguang.vaas.content.ui.configs.callback.LikeCallback;
import cn.jiguang.vaas.content.ui.configs.callback.OnAvatarClickListener;
import cn.jiguang.vaas.content.ui.configs.callback.ShareCallback;

/**
 * Options of the little-video pages (vertical pager and two-column grid), shared process-wide.
 * The host sets its hooks and the like/share/follow/avatar/swipe-refresh switches once, on
 * FeedConfig, and they are read from there. Looping follows the server's loopNum
 * (PlayerSettings). The rest are this surface's own values:
 * - comments can be read and written;
 * - ksStyle 0 is the even grid, 1 the staggered grid;
 * - related videos are offered;
 * - channel titles are 16dp, white when selected and grey otherwise (colour resource ids);
 * - dpTitleBottom is the title's distance from the bottom in dp; a page may change it while shown.
 */
public class LittleVideoConfig {

    private static volatile LittleVideoConfig instance;

    private final CommentConfig.CommentType commentType = CommentConfig.CommentType.SHOW_COMMENT_AND_INPUT;
    private final int ksStyle = 0;
    private final boolean relateShow = true;
    private final int titleTextSize = 16;
    private final int titleSelectColor = R.color.white;
    private final int titleUnSelectColor = R.color.jg_9F9F9F;
    private volatile int dpTitleBottom = 0;

    private final ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onShare(Context context, MediaInfo mediaInfo) {
            FeedConfig.getInstance().onShare(context, mediaInfo);
        }
    };

    private LittleVideoConfig() {
    }

    public static LittleVideoConfig getInstance() {
        if (instance == null) {
            synchronized (LittleVideoConfig.class) {
                if (instance == null) {
                    instance = new LittleVideoConfig();
                }
            }
        }
        return instance;
    }

    public CommentConfig.CommentType getCommentType() {
        return commentType;
    }

    public int getKsStyle() {
        return ksStyle;
    }

    public boolean getRelateShow() {
        return relateShow;
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }

    public int getTitleSelectColor() {
        return titleSelectColor;
    }

    public int getTitleUnSelectColor() {
        return titleUnSelectColor;
    }

    public int getDpTitleBottom() {
        return dpTitleBottom;
    }

    public void setDpTitleBottom(int dpTitleBottom) {
        this.dpTitleBottom = dpTitleBottom;
    }

    /**
     * True when the server asks for videos to repeat (loopNum above 0); the pager then stays on a
     * finished video instead of moving on.
     */
    public boolean isVideoLoop() {
        return PlayerSettings.getLoopNum() > 0;
    }

    public boolean isLikeShow() {
        return FeedConfig.getInstance().isLikeShow();
    }

    public boolean isShareShow() {
        return FeedConfig.getInstance().isShareShow();
    }

    public boolean getFollowShow() {
        return FeedConfig.getInstance().getFollowShow();
    }

    public boolean showPlayerAvatar() {
        return FeedConfig.getInstance().showPlayerAvatar();
    }

    public boolean isSwipeRefreshEnable() {
        return FeedConfig.getInstance().isSwipeRefreshEnable();
    }

    public FollowCallback getFollowCallback() {
        return FeedConfig.getInstance().getFollowCallback();
    }

    public LikeCallback getLikeCallback() {
        return FeedConfig.getInstance().getLikeCallback();
    }

    public OnAvatarClickListener getOnAvatarClickListener() {
        return FeedConfig.getInstance().getOnAvatarClickListener();
    }

    public ShareCallback getShareCallback() {
        return shareCallback;
    }
}
