/*
 * Builds the header shown above a video list. initViews runs once: it applies theme colours, reads
 * FeedConfig and JGUIConfig to choose which controls are visible and clickable, and registers
 * click targets. bindMedia then writes the title, provider, like and comment counts for each
 * MediaInfo. bindProvider updates only the follow button and fan line, so it can also be called
 * alone when the provider changes. Each registered click goes to one ItemClickListener with the
 * holder's position, and the clicked view tells the listener which control was pressed.
 */
package cn.jiguang.vaas.content.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.common.util.FormatUtil;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.image.ImageLoader;
import cn.jiguang.vaas.content.ui.configs.CommentConfig;
import cn.jiguang.vaas.content.ui.configs.FeedConfig;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;

import java.util.List;

public class VideoHeaderHolder extends BaseViewHolder<Object> {

    private TextView titleView;
    private TextView cpNameView;
    private View followButton;
    private ImageView avatarView;
    private TextView likeCountView;
    private ImageView likeIcon;
    private TextView commentCountView;

    /**
     * Receives clicks on the follow, avatar, comment, like and share views; while it is null, they
     * are ignored.
     */
    private ItemClickListener clickListener;
    private ImageView howtoLogo;

    private TextView fansView;

    public VideoHeaderHolder(Context context, ViewGroup viewGroup) {
        super(context, viewGroup, getLayoutId());
    }

    private static int getLayoutId() {
        return R.layout.jg_activity_video_header;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void initViews() {
        itemView.setBackgroundColor(JGUIConfig.getInstance().getTheme().getBackgroundColor());
        titleView = itemView.findViewById(R.id.ui_video_title);
        titleView.setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());
        cpNameView = itemView.findViewById(R.id.ui_video_cp_name);
        cpNameView.setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());
        ((TextView)itemView.findViewById(R.id.tv_videos)).setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());
        avatarView = (ImageView) itemView.findViewById(R.id.ui_video_cp_h);
        followButton = itemView.findViewById(R.id.bt_video_follow);
        likeCountView = itemView.findViewById(R.id.tv_like);
        likeCountView.setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());
        likeIcon = itemView.findViewById(R.id.ic_like);
        ((TextView)itemView.findViewById(R.id.tv_share)).setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());
        howtoLogo = itemView.findViewById(R.id.iv_howto_logo);
        fansView = itemView.findViewById(R.id.tv_fans_video);
        // The follow button is registered even though bindProvider may hide it later.
        registerClick(followButton);
        // bindMedia hides the avatar when there is no provider. It restores the configured
        // visibility when a provider is present.
        if (FeedConfig.getInstance().showPlayerAvatar()) {
            avatarView.setVisibility(View.VISIBLE);
        } else {
            avatarView.setVisibility(View.GONE);
        }
        // The avatar is registered only when the config allows it, whether or not it is visible.
        if (FeedConfig.getInstance().getAvatarClickable()) {
            registerClick(avatarView);
        }
        // Only for a video source of 2 is the text_from label swapped for the logo; for any other
        // value both stay as the layout defines them.
        if (JGUIConfig.getInstance().getVideoSource() == 2) {
            itemView.findViewById(R.id.text_from).setVisibility(View.GONE);
            howtoLogo.setVisibility(View.VISIBLE);
        }
        View commentView = itemView.findViewById(R.id.rl_comment);
        // The comment area is bound with the SHOW_COMMENT_LIST type, and it is always registered
        // for clicks.
        cn.jiguang.vaas.content.comment.CommentTypeBinder.bind(commentView, CommentConfig.CommentType.SHOW_COMMENT_LIST.getValue());
        registerClick(commentView);
        commentCountView = itemView.findViewById(R.id.tv_comment);
        commentCountView.setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());
        View likeView = itemView.findViewById(R.id.rl_like);
        // Like and share are registered only when shown, so a hidden control can never reach the
        // listener.
        if (FeedConfig.getInstance().isLikeShow()) {
            likeView.setVisibility(View.VISIBLE);
            registerClick(likeView);
        } else {
            likeView.setVisibility(View.GONE);
        }
        View shareView = itemView.findViewById(R.id.rl_share);
        if (FeedConfig.getInstance().isShareShow()) {
            shareView.setVisibility(View.VISIBLE);
            registerClick(shareView);
        } else {
            shareView.setVisibility(View.GONE);
        }
    }


    @Override
    public void bind(Object item, List payloads) {

    }

    /**
     * A null MediaInfo returns at once and leaves the views as the last bind set them.
     */
    public void bindMedia(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return;
        }
        // A null or empty title becomes an empty string, so the previous item's title does not
        // remain.
        titleView.setText(TextUtils.isEmpty(mediaInfo.getTitle()) ? "" : mediaInfo.getTitle());
        if (mediaInfo.getProvider() != null) {
            bindProvider(mediaInfo.getProvider());
            fansView.setText("粉丝数量 " + FormatUtil.formatCount(mediaInfo.getProvider().getFans()) + "         发布视频 " + FormatUtil.formatCount(mediaInfo.getProvider().getVideos()));
            cpNameView.setVisibility(View.VISIBLE);
            cpNameView.setText(TextUtils.isEmpty(mediaInfo.getProvider().getName()) ? "" : mediaInfo.getProvider().getName());
            // The configured avatar visibility is applied again here because an earlier bind with
            // no provider may have set it to GONE.
            avatarView.setVisibility(FeedConfig.getInstance().showPlayerAvatar() ? View.VISIBLE : View.GONE);
            ImageLoader.loadAvatar(avatarView, mediaInfo.getProvider().getAvatar());

        } else {
            // Without a provider, the name is cleared as well as hidden, so old text cannot show
            // again when it becomes visible.
            cpNameView.setText("");
            cpNameView.setVisibility(View.GONE);
            avatarView.setVisibility(View.GONE);
        }

        likeCountView.setText(FormatUtil.formatCount(mediaInfo.getLike_num()));
        if (mediaInfo.isLike()) {
            likeIcon.setImageResource(R.drawable.jg_ui_ic_video_praised);
        } else {
            likeIcon.setImageResource(R.drawable.jg_ui_ic_video_praise);
        }
        // A count of zero or less shows a fixed label in place of a number. For example, 0 shows
        // the label and 12 shows formatCount(12).
        if (mediaInfo.getComment_num() <= 0) {
            commentCountView.setText("评论");
        } else {
            commentCountView.setText(FormatUtil.formatCount(mediaInfo.getComment_num()));
        }
    }

    /**
     * The follow button shows only when the config enables it, a provider is given and it is not
     * yet followed. For example, a provider that is already followed gets GONE. bindMedia calls
     * this only with a non-null provider.
     */
    public void bindProvider(Provider provider) {
        if (FeedConfig.getInstance().getFollowShow() && provider != null && !provider.isFollowd()) {
            followButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.GONE);
        }
        // The fan and video counts are each passed through formatCount and joined into one line of
        // text.
        fansView.setText("粉丝数量 " + FormatUtil.formatCount(provider.getFans()) + "         发布视频 " + FormatUtil.formatCount(provider.getVideos()));

    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }
}
