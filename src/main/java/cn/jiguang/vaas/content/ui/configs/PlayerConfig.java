package cn.jiguang.vaas.content.ui.configs;

import android.content.Context;

import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.ui.configs.callback.ShareCallback;

/**
 * Options of the video pages (feed, follow feed and video detail), shared process-wide. Comments
 * can be read and written. The host sets its share hook once, on FeedConfig; the share callback
 * handed out here passes to it.
 */
public class PlayerConfig {

    private static volatile PlayerConfig instance;

    private final CommentConfig.CommentType commentType = CommentConfig.CommentType.SHOW_COMMENT_AND_INPUT;

    private final ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onShare(Context context, MediaInfo mediaInfo) {
            FeedConfig.getInstance().onShare(context, mediaInfo);
        }
    };

    private PlayerConfig() {
    }

    public static PlayerConfig getInstance() {
        if (instance == null) {
            synchronized (PlayerConfig.class) {
                if (instance == null) {
                    instance = new PlayerConfig();
                }
            }
        }
        return instance;
    }

    public CommentConfig.CommentType getCommentType() {
        return commentType;
    }

    public ShareCallback getShareCallback() {
        return shareCallback;
    }
}
