/*
 * Binds one MediaInfo item of a short-video stream to a row inflated from jg_little_item, which
 * holds a cover image, a JGLittleVideoUiView with author, title, like, share, comment, follow and
 * relate controls, and an AlbumView. initView looks up the views once and uses LittleVideoConfig
 * to decide which controls are shown and passed to addClickView. bindData fills a whole row, and
 * bindPayload refreshes only the parts named by Integer payload ids. applyLittleType adjusts the
 * relate button and bottom padding for the page type.
 */
package cn.jiguang.vaas.content.ui.little;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.common.util.ScreenUtil;
import cn.jiguang.vaas.content.common.util.ViewUtil;
import cn.jiguang.vaas.content.data.entity.MediaAlbumInfo;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.user.JGUser;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.image.ImageLoader;
import cn.jiguang.vaas.content.ui.album.view.AlbumView;
import cn.jiguang.vaas.content.ui.configs.CommentConfig;
import cn.jiguang.vaas.content.ui.configs.LittleVideoConfig;
import cn.jiguang.vaas.content.ui.stream.StreamItem;
import cn.jiguang.vaas.content.ui.view.JGLittleVideoUiView;
import cn.jiguang.vaas.content.uibase.ui.widget.LikeView;

import java.util.List;

public class LittleVideoViewHolder extends BaseViewHolder<MediaInfo> implements StreamItem<MediaInfo> {
    private ImageView coverImage;
    JGLittleVideoUiView uiView;
    private AlbumView albumView;
    /**
     * Page type, read by the relate check in initView and set by applyLittleType.
     */
    private JGLittleType littleType;
    /**
     * A value of 1 hides the album entry; the default 2, or any other value, shows it whenever the
     * item carries album info.
     */
    private int albumMode = 2;

    public LittleVideoViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.jg_little_item);
    }


    private void bindAlbum(MediaInfo data) {
        // Hide first so a recycled row does not keep the previous item's album when this item has
        // none or mode 1 applies.
        albumView.setVisibility(View.GONE);
        // mode 1 never shows the album entry
        if (albumMode == 1) {
            return;
        }
        MediaAlbumInfo albumInfo = data.getAlbumInfo();
        if (albumInfo != null) {
            albumView.setVisibility(View.VISIBLE);
            albumView.setAlbumTitle(albumInfo.getDisplay());
            albumView.loadImage(albumInfo.getIcon());
            // Only a shown album has its content view passed to addClickView.
            addClickView(albumView.getContentView());
        }
    }

    public void setAlbumMode(int albumMode) {
        this.albumMode = albumMode;
    }

    @Override
    public void bindData(MediaInfo data, List payload) {
        ImageLoader.load(coverImage, data.getFImg());
        uiView.setData(data);
        bindAlbum(data);
        // The follow button appears only if the config enables it, the user is logged in, the item
        // has a provider and that provider is not yet followed; otherwise it is hidden.
        boolean show =
                LittleVideoConfig.getInstance().getFollowShow()
                        && JGUser.getInstance().isLogin()
                        && data.getProvider() != null &&
                        !data.getProvider().isFollowd();
        uiView.setFollowVisible(show);
    }


    /**
     * Applies partial updates: each Integer payload is a view id that says which part to refresh,
     * and any payload of another type is skipped.
     */
    @Override
    public void bindPayload(MediaInfo data, List<MediaInfo> streamItemList, List<Object> payload) {
        super.bindPayload(data, streamItemList, payload);
        for (Object payloadItem : payload) {
            if (payloadItem instanceof Integer) {
                int viewId = (int) payloadItem;
                if (viewId == R.id.jg_payload_like || viewId == R.id.jg_payload_like_an) {
                    uiView.setLike(data.isLike());
                    uiView.setLikeCount(data.getLike_num());
                    // The animated like id adds a 100 ms fade of the like image from alpha 1 down
                    // to 0.1 when the item is now liked, or down to 0.8 when it is not.
                    if (viewId == R.id.jg_payload_like_an) {
                        ViewUtil.fadeAlpha(data.isLike() ? uiView.getImgLike() : uiView.getImgLike(),
                                1, data.isLike() ? 0.1f : 0.8f,
                                100L, null);
                    }
                } else if (viewId == R.id.jg_payload_comment) {
                    uiView.setCommentCount(data.getComment_num());
                } else if (viewId == R.id.jg_payload_follow) {
                    // Same visibility rule as in bindData, recomputed after a follow change so a
                    // freshly followed provider hides the button.
                    boolean isFollowShow =
                            LittleVideoConfig.getInstance().getFollowShow()
                                    && (JGUser.getInstance().isLogin())
                                    && data != null &&
                                    data.getProvider() != null
                                    &&
                                    !data.getProvider().isFollowd();
                    uiView.setFollowVisible(isFollowShow);
                }
            }
        }
    }

    /**
     * The relate button is shown and made clickable only if the config enables it and the type is
     * LITTLE_VIDEO or KS. TOPIC also gets 12 dp of bottom padding, and other types leave the
     * padding unchanged. Nothing happens while uiView or its relate view is null.
     */
    public void applyLittleType(JGLittleType littleType) {
        this.littleType = littleType;
        if (uiView != null && uiView.getRelateView() != null) {
            if (LittleVideoConfig.getInstance().getRelateShow()
                    && (littleType == JGLittleType.LITTLE_VIDEO || littleType == JGLittleType.KS)) {
                uiView.getRelateView().setVisibility(View.VISIBLE);
                addClickView(uiView.getRelateView());
            } else {
                uiView.getRelateView().setVisibility(View.GONE);
            }
            if (littleType == JGLittleType.TOPIC) {
                uiView.setPadding(0, 0, 0, ScreenUtil.dpToPx(12));
            }
        }
    }

    @Override
    protected void initView() {
        coverImage = itemView.findViewById(R.id.little_video_cover);
        uiView = itemView.findViewById(R.id.little_ui_view);
        albumView = itemView.findViewById(R.id.album_view);
        // Author, title and follow are always clickable; like, share, comment and relate depend on
        // the config checks below.
        addClickView(uiView.getAuthorView());
        addClickView(uiView.getTitleView());
        addClickView(uiView.getFollowView());
        boolean showAvatar = LittleVideoConfig.getInstance().showPlayerAvatar();
        uiView.getAvatarView().setVisibility(showAvatar ? View.VISIBLE : View.GONE);
        if (!LittleVideoConfig.getInstance().isLikeShow()) {
            uiView.getLikeView().setVisibility(View.GONE);
        } else {
            addClickView(uiView.getLikeView());
            uiView.getLikeView().setVisibility(View.VISIBLE);
        }

        if (!LittleVideoConfig.getInstance().isShareShow()) {
            uiView.getShareView().setVisibility(View.GONE);
        } else {
            addClickView(uiView.getShareView());
            uiView.getShareView().setVisibility(View.VISIBLE);
        }
        // Comment types are compared by their values. A value equal to SHOW_COMMENT_LIST shows the
        // comment button but hides the input view. A greater value also makes the input view
        // clickable, and a smaller one hides both.
        if (LittleVideoConfig.getInstance().getCommentType().getValue() >= CommentConfig.CommentType.SHOW_COMMENT_LIST.getValue()) {
            addClickView(uiView.getCommentView());
            uiView.getCommentView().setVisibility(View.VISIBLE);

            if (uiView.getCommentInputView() != null && LittleVideoConfig.getInstance().getCommentType().getValue() > CommentConfig.CommentType.SHOW_COMMENT_LIST.getValue()) {
                addClickView(uiView.getCommentInputView());
            } else if (uiView.getCommentInputView() != null) {
                uiView.getCommentInputView().setVisibility(View.GONE);
            }
        } else {
            uiView.getCommentView().setVisibility(View.GONE);
            if (uiView.getCommentInputView() != null) {
                uiView.getCommentInputView().setVisibility(View.GONE);
            }
        }
        // Uses littleType as it stands when initView runs and admits only LITTLE_VIDEO;
        // applyLittleType repeats this check and also admits KS.
        if (LittleVideoConfig.getInstance().getRelateShow() && littleType == JGLittleType.LITTLE_VIDEO) {
            uiView.getRelateView().setVisibility(View.VISIBLE);
            addClickView(uiView.getRelateView());
        } else {
            uiView.getRelateView().setVisibility(View.GONE);
        }

        // A single tap on the like gesture view is dispatched as a click and a double tap as a
        // double click, so the holder's click handling tells the two apart.
        uiView.setLikeGestureListener(new LikeView.OnLikeGestureListener() {
            @Override
            public void onSingleTap() {
                dispatchClick(uiView.getLikeGestureView());
            }

            @Override
            public void onDoubleTap() {
                dispatchDoubleClick(uiView.getLikeGestureView());
            }
        });
    }

    @Override
    public View getItemView() {
        return itemView;
    }
}
