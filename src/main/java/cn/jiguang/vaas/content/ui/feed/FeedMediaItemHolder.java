/*
 * Renders one media row in the feed list. The row holds a cover, a title, a provider header, like,
 * comment and share controls, an optional album strip and a follow button. initViews looks up each
 * child view once, applies theme colors and feature switches from the config singletons, and
 * registers the clickable areas through addClickListener and addFollowListener. bind then fills
 * every field from a MediaInfo. bindPayload redraws only the follow, like or comment part named by
 * an integer payload. The like icon and count are drawn the same way by bind and updateLikeState,
 * and the follow label is drawn by updateFollowButton on both paths.
 */
package cn.jiguang.vaas.content.ui.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.image.ImageLoader;
import cn.jiguang.vaas.content.common.util.FormatUtil;
import cn.jiguang.vaas.content.common.util.ScreenUtil;
import cn.jiguang.vaas.content.common.util.ViewUtil;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.reprotlib.ReportManager;
import cn.jiguang.vaas.content.reprotlib.body.UserEvent;
import cn.jiguang.vaas.content.ui.album.view.AlbumViewBottom;
import cn.jiguang.vaas.content.ui.configs.CommentConfig;
import cn.jiguang.vaas.content.ui.configs.FeedConfig;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;
import cn.jiguang.vaas.content.ui.configs.PlayerConfig;
import cn.jiguang.vaas.content.ui.stream.StreamItem;
import cn.jiguang.vaas.content.ui.view.DrawableBuilder;

import java.util.List;

public class FeedMediaItemHolder extends BaseViewHolder<MediaInfo> implements StreamItem<MediaInfo> {

    protected ImageView backView;
    private ImageView cpAvatarView;
    private TextView cpNameView;
    private TextView titleView;
    public ImageView coverView;
    private TextView likeCountView;
    private TextView commentCountView;
    protected TextView followView;
    public ImageView playIcon;
    /**
     * initViews fixes this container to a 16:9 box that is 24dp narrower than the screen.
     */
    public ViewGroup itemContainer;
    private ImageView likeIcon;
    private AlbumViewBottom albumView;


    public FeedMediaItemHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.jg_feed_media_item);
    }

    /**
     * bindPayload calls this for both like payloads, so a like toggle redraws only the icon and
     * the count. It draws exactly what bind draws for the same fields.
     */
    void updateLikeState(MediaInfo mediaInfo) {
        if (mediaInfo.isLike()) {
            likeIcon.setImageResource(R.drawable.jg_ui_ic_video_praised);
        } else {
            likeIcon.setImageResource(R.drawable.jg_ui_ic_video_praise);
        }
        likeCountView.setText(FormatUtil.formatCount(mediaInfo.getLike_num()));
    }

    @Override
    public void bind(MediaInfo mediaInfo, List<MediaInfo> data) {
        titleView.setText(mediaInfo.getTitle());
        ImageLoader.display(coverView, mediaInfo.getImage(), R.drawable.jg_ui_bg_video_place_holder);
        // The provider counts as absent when it is null or when its id or name is empty. In that
        // case the name is hidden and the avatar is reset to the default drawable, so a reused row
        // does not keep the previous provider's avatar.
        if (mediaInfo.getProvider() == null || TextUtils.isEmpty(mediaInfo.getProvider().getId())
                || TextUtils.isEmpty(mediaInfo.getProvider().getName())) {
            cpNameView.setVisibility(View.GONE);
            cpAvatarView.setImageResource(R.drawable.jg_bg_avatar);
        } else {
            cpNameView.setVisibility(View.VISIBLE);
            cpNameView.setText(mediaInfo.getProvider().getName());
            ImageLoader.loadAvatar(cpAvatarView, mediaInfo.getProvider().getAvatar());
        }
        if (mediaInfo.isLike()) {
            likeIcon.setImageResource(R.drawable.jg_ui_ic_video_praised);
        } else {
            likeIcon.setImageResource(R.drawable.jg_ui_ic_video_praise);
        }
        likeCountView.setText(FormatUtil.formatCount(mediaInfo.getLike_num()));
        // A count of zero or below shows the fixed label text instead of a number. For example, 0
        // shows the label and 12 shows the formatted count 12.
        if (mediaInfo.getComment_num() <= 0) {
            commentCountView.setText("评论");
        } else {
            commentCountView.setText(FormatUtil.formatCount(mediaInfo.getComment_num()));
        }
        if (mediaInfo.getAlbumInfo() != null) {
            albumView.setVisibility(View.VISIBLE);
            albumView.setAlbumTitle(mediaInfo.getAlbumInfo().getDisplay());
            albumView.loadImage(mediaInfo.getAlbumInfo().getIcon());
            // Each bind of a row with album info sends one ALBUM_SHOW report, tagged with the
            // item's refer page, album id and video id.
            ReportManager.getInstance().reportAlbum(UserEvent.ALBUM_SHOW, mediaInfo.getReferpage(), mediaInfo.getAlbumInfo().getAlbum_id(), mediaInfo.getVideo_id());
        } else {
            // The strip is hidden explicitly so that a reused row does not keep showing the album
            // of an earlier item.
            albumView.setVisibility(View.GONE);
        }
        // A null provider is drawn as not followed.
        updateFollowButton(mediaInfo.getProvider());
    }

    @Override
    public void bindPayload(MediaInfo mediaInfo, List<MediaInfo> data, List<Object> payloads) {
        // A partial update is applied only while this holder is bound to the very same MediaInfo
        // object, compared by reference. Otherwise it is dropped, because the views now belong to
        // another item.
        if (item != mediaInfo) {
            return;
        }

        // A null or empty payload list changes nothing.
        if (payloads == null || payloads.size() <= 0)
            return;

        for (Object payload : payloads) {
            // Only Integer payloads are handled, and they are resource ids used as tags. Any other
            // payload type is ignored, and several ids in one list are applied in order.
            if (payload instanceof Integer) {
                int what = (int) payload;
                if (what == R.id.jg_payload_follow || what == R.id.jg_payload_follow_an) {
                    if (what == R.id.jg_payload_follow_an) {
                        // The animated follow variant plays a short shrink, from scale 1 to 0.95
                        // over 100, before the label is redrawn.
                        ViewUtil.scaleAnimate(followView, 1, 0.95f, 100);
                    }
                    updateFollowButton(mediaInfo.getProvider());
                } else if (what == R.id.jg_payload_comment) {
                    if (mediaInfo.getComment_num() <= 0) {
                        commentCountView.setText("评论");
                    } else {
                        commentCountView.setText(FormatUtil.formatCount(mediaInfo.getComment_num()));
                    }

                } else if (what == R.id.jg_payload_like) {
                    updateLikeState(mediaInfo);

                } else if (what == R.id.jg_payload_like_an) {
                    updateLikeState(mediaInfo);
                    // The icon is redrawn first, so isLike() here is the new state. The shrink
                    // goes to 0.1 when the item is now liked and to 0.8 when it is not.
                    ViewUtil.scaleAnimate(likeIcon, 1, mediaInfo.isLike() ? 0.1f : 0.8f, 100);
                }
            }
        }
    }


    /**
     * A followed provider gets the followed label, no background and the followed text color. A
     * null provider or one not followed gets the follow label, the rounded background and the
     * follow text color.
     */
    void updateFollowButton(Provider provider) {
        if (provider != null && provider.isFollowd()) {
            followView.setText("已关注");
            followView.setBackgroundDrawable(null);
            followView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.jg_pgc_followed_text));
        } else {
            followView.setText("+关注");
            followView.setBackgroundResource(R.drawable.jg_bg_eb5842_corner_2);
            followView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.jg_pgc_follow_text));
        }
    }

    @Override
    protected void initViews() {
        // The card background is an 8dp rounded shape in the theme's item color.
        itemView.setBackgroundDrawable(DrawableBuilder.create().radius(ScreenUtil.dpToPx(8)).color(JGUIConfig.getInstance().getTheme().getItemColor()).build());
        backView = itemView.findViewById(R.id.iv_media_back);
        ViewGroup cpHeader = itemView.findViewById(R.id.layout_cp_header);
        cpNameView = itemView.findViewById(R.id.tv_cp_name);
        cpNameView.setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());
        titleView = itemView.findViewById(R.id.tv_media_title);
        titleView.setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());
        addClickListener(titleView);
        coverView = itemView.findViewById(R.id.iv_media_cover);
        cpAvatarView = itemView.findViewById(R.id.iv_cp_head);
        View logo = itemView.findViewById(R.id.iv_howto_logo);
        TextView textFrom = itemView.findViewById(R.id.text_from);
        // When the configured video source equals 2, the text source label is hidden and the logo
        // view is shown in its place. Otherwise both keep their layout visibility.
        if (JGUIConfig.getInstance().getVideoSource() == 2) {
            textFrom.setVisibility(View.GONE);
            logo.setVisibility(View.VISIBLE);
        }

        followView = itemView.findViewById(R.id.jg_feed_follow);
        // The follow listener is attached even when the button is hidden by config.
        if (!FeedConfig.getInstance().getFollowShow()) {
            followView.setVisibility(View.GONE);
        }
        addFollowListener(followView);
        likeIcon = itemView.findViewById(R.id.ic_like);
        ViewUtil.tintImage(likeIcon, JGUIConfig.getInstance().getTheme().getTitleColor());
        ViewUtil.tintImage((ImageView) itemView.findViewById(R.id.ic_comment), JGUIConfig.getInstance().getTheme().getTitleColor());
        ViewUtil.tintImage((ImageView) itemView.findViewById(R.id.ic_share), JGUIConfig.getInstance().getTheme().getTitleColor());
        likeCountView = itemView.findViewById(R.id.tv_like);
        likeCountView.setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());
        commentCountView = itemView.findViewById(R.id.tv_comment);
        commentCountView.setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());
        TextView shareCountView = itemView.findViewById(R.id.tv_share);
        shareCountView.setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());
        ViewGroup likeLayout = itemView.findViewById(R.id.rl_like);
        albumView = itemView.findViewById(R.id.album_bottom_view);
        playIcon = itemView.findViewById(R.id.iv_media_play);
        itemContainer = itemView.findViewById(R.id.layout_item_container);
        View rlComment = itemView.findViewById(R.id.rl_comment);
        final ViewGroup.LayoutParams layoutParams = itemContainer.getLayoutParams();
        // The width is the screen width minus 24dp, and the height is 9/16 of that width in
        // integer division. For example, a 1080px screen at 3x density gives 1080 - 72 = 1008 wide
        // and 1008 * 9 / 16 = 567 tall.
        layoutParams.width = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(24);
        layoutParams.height = layoutParams.width * 9 / 16;
        itemContainer.setLayoutParams(layoutParams);

        cpAvatarView.setVisibility(FeedConfig.getInstance().showPlayerAvatar() ? View.VISIBLE : View.GONE);
        if (FeedConfig.getInstance().getAvatarClickable()) {
            addClickListener(cpHeader);
        } else {
            // With avatar clicks turned off, the header is still made clickable but gets no
            // listener. A tap on it is therefore consumed by the header and does not reach the
            // views behind it.
            cpHeader.setClickable(true);
        }
        View shareLayout = itemView.findViewById(R.id.rl_share);
        // The like and share areas get a click listener only when they are shown.
        if (FeedConfig.getInstance().isLikeShow()) {
            addClickListener(likeLayout);
            likeLayout.setVisibility(View.VISIBLE);
        } else {
            likeLayout.setVisibility(View.GONE);
        }
        if (FeedConfig.getInstance().isShareShow()) {
            addClickListener(shareLayout);
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.GONE);
        }
        // The comment area is shown and clickable only when the configured comment type's value is
        // at or above SHOW_COMMENT_LIST's value.
        if (PlayerConfig.getInstance().getCommentType().getValue() >= CommentConfig.CommentType.SHOW_COMMENT_LIST.getValue()) {
            rlComment.setVisibility(View.VISIBLE);
            addClickListener(rlComment);
        } else {
            rlComment.setVisibility(View.GONE);
        }
    }

    @Override
    public View getItemView() {
        return itemView;
    }
}
