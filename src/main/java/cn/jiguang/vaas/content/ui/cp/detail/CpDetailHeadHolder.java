/*
 * Header view for a provider's detail page. It shows the avatar, name, description, counts for
 * likes, follows, fans and videos, a first-video cover and a follow button. The generic bind does
 * nothing; the page fills this holder through bindProvider, loadCover and bindFollowState instead.
 * initView looks up every view and applies theme colors, and the other methods rely on those
 * lookups. Follow-button taps are throttled and then forwarded to whatever listener was set with
 * setClickListener.
 */
package cn.jiguang.vaas.content.ui.cp.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.click.ThrottledClickListener;
import cn.jiguang.vaas.content.common.util.FormatUtil;
import cn.jiguang.vaas.content.common.util.ScreenUtil;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.image.ImageLoader;
import cn.jiguang.vaas.content.ui.configs.FeedConfig;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;
import cn.jiguang.vaas.content.ui.view.DrawableBuilder;

import java.util.List;

/**
 * Cp 详情页面头部。
 *
 */
public class CpDetailHeadHolder extends BaseViewHolder<Object> {

    ImageView avatar;
    private TextView nickName;
    private TextView desc;
    private TextView videosNum;
    private TextView fansNum;
    private TextView followNum;
    private TextView likeNum;
    private ImageView coverImage;
    private CpHeaderClickListener clickListener;
    private TextView followButton;
    /**
     * Only the value 2 matters: it hides the video divider line. Any other value, including the
     * default 1, keeps the line visible.
     */
    private int videoType = 1;
    private View videoLine;

    public CpDetailHeadHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.jg_cpdetail_head);
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
        // If initView has not yet found videoLine, only the value is stored here. initView then
        // applies the same rule to the stored value.
        if (videoLine == null) return;
        videoLine.setVisibility(videoType == 2 ? View.GONE : View.VISIBLE);
    }

    void loadCover(MediaInfo mediaInfo) {
        if (mediaInfo == null) return;
        // A null or empty image URL is ignored, so the cover already shown stays in place.
        if (TextUtils.isEmpty(mediaInfo.getImage())) return;

        ImageLoader.load(coverImage, mediaInfo.getImage());
    }

    void bindProvider(Provider provider) {
        if (provider == null) return;
        ImageLoader.loadAvatar(avatar, provider.getAvatar());
        nickName.setText(provider.getName());
        desc.setText(provider.getAword());
        // A null or empty description is replaced by fixed placeholder text.
        if (TextUtils.isEmpty(provider.getAword())) {
            desc.setText("这个人很懒，什么都没有留下");
        }

        likeNum.setText(FormatUtil.formatCount(provider.getLikeNum()));
        followNum.setText(FormatUtil.formatCount(provider.getFollowNum()));
        fansNum.setText(FormatUtil.formatCount(provider.getFans()));
        videosNum.setText("发布视频 " + FormatUtil.formatCount(provider.getVideos()));
        // The follow button state and the fan count are refreshed together. bindFollowState also
        // writes the fan count, so the two always agree.
        bindFollowState(provider);
    }

    public void setClickListener(CpHeaderClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void bind(Object data, List<Object> payloads) {

    }

    /**
     * Usable on its own after a follow toggle, without rebinding every field. It sets the button
     * text and background, and the fan count, from the provider's current state.
     */
    void bindFollowState(Provider provider) {
        if (provider == null) return;
        if (provider.isFollowd()) {
            followButton.setText("已关注");
            followButton.setBackgroundResource(R.drawable.jg_bg_ccc_corner_4);

        } else {
            followButton.setText("+ 关注");
            followButton.setBackgroundResource(R.drawable.jg_bg_eb5842_corner_4);
        }
        fansNum.setText(FormatUtil.formatCount(provider.getFans()));
    }

    @Override
    protected void initView() {
        likeNum = (TextView) itemView.findViewById(R.id.tv_like_num);
        likeNum.setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());

        followNum = (TextView) itemView.findViewById(R.id.tv_follow_num);
        followNum.setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());

        coverImage = (ImageView) itemView.findViewById(R.id.img_first_cover);

        videosNum = (TextView) itemView.findViewById(R.id.tv_videos);
        videosNum.setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());

        fansNum = (TextView) itemView.findViewById(R.id.tv_fans_num);
        fansNum.setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());

        avatar = (ImageView) itemView.findViewById(R.id.iv_header);

        nickName = (TextView) itemView.findViewById(R.id.nick_name);
        nickName.setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());

        desc = (TextView) itemView.findViewById(R.id.desc);
        followButton = (TextView) itemView.findViewById(R.id.tv_follow);
        // Whether the follow button is visible comes from the global feed config, which is read
        // only once, here.
        if (FeedConfig.getInstance().getFollowShow()) {
            followButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.GONE);
        }

        videoLine = itemView.findViewById(R.id.video_line);

        if (videoType == 2) {
            videoLine.setVisibility(View.GONE);
        } else {
            videoLine.setVisibility(View.VISIBLE);
        }

        // Taps go through a throttled listener with a 1000 ms interval. The listener field is read
        // at tap time, so it can be set after initView. A null listener drops the tap.
        followButton.setOnClickListener(new ThrottledClickListener(1000L) {
            @Override
            public void onThrottledClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        // The background is built in code as a rounded rectangle with an 8 dp radius, filled with
        // the theme background color.
        ImageView coverBackground = (ImageView) itemView.findViewById(R.id.image_cp_background);
        coverBackground.setImageDrawable(
                DrawableBuilder.create().
                        cornerRadius(ScreenUtil.dpToPx(8)).
                        solidColor(JGUIConfig.getInstance().getTheme().getBackgroundColor()).
                        build());
    }

}
