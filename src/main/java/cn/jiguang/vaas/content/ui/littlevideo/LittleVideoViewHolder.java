/*
 * Binds one media item into a feed cell: cover image, title, provider name and avatar, like icon
 * and count. An optional ItemStyler first resizes the cover for the current grid layout. findViews
 * looks up the child views once and applies the theme colours. bind then fills those views for
 * each item. The avatar is registered as a separately clickable view, so taps on it can be told
 * apart from taps on the rest of the cell.
 */
package cn.jiguang.vaas.content.ui.littlevideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.common.util.FormatUtil;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.image.ImageLoader;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;

import java.util.List;

public class LittleVideoViewHolder extends BaseViewHolder<MediaInfo> {

    public ImageView cover;

    public ViewGroup contentLayout;

    public TextView providerName;

    public TextView likeCount;

    public ImageView avatar;

    public RelativeLayout headLayout;

    public ImageView likeIcon;

    /**
     * Set by the fragment's item factory to match its layout manager. When it is null, the cover
     * keeps its layout size.
     */
    private ItemStyler styler;

    private TextView titleView;

    private View infoContainer;

    public LittleVideoViewHolder(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void bind(MediaInfo data, List<MediaInfo> datas) {
        if (data == null) {
            return;
        }
        if (styler != null) {
            // The cover is resized before its image is loaded into it.
            styler.apply(cover, position, data);
        }
        // The info bar is hidden for video type 2 and for clips taller than 1.5 times their width.
        // For example, a 1080 × 1920 clip gives 1920 / 1080 ≈ 1.78 and hides the bar, while a
        // square clip gives 1.0 and keeps it.
        if (data.getVideo_type() == 2 || item.getVideo_h() * 1.0f / item.getVideo_w() > 1.5f) {
            infoContainer.setVisibility(View.GONE);
        } else {
            infoContainer.setVisibility(View.VISIBLE);
        }
        likeIcon.setImageResource(data.isLike()? R.drawable.icon_heart_red:R.drawable.jg_ic_cp_video_like);
        ImageLoader.load(cover, data.getImage());
        if (data.getProvider() != null) {
            providerName.setVisibility(View.VISIBLE);
            providerName.setText(data.getProvider().getName());
            ImageLoader.loadAvatar(avatar, data.getProvider().getAvatar());
        } else {
            // Without a provider, the name is hidden and the avatar shows the default placeholder.
            providerName.setVisibility(View.GONE);
            avatar.setImageResource(R.drawable.jg_bg_avatar);
        }
        titleView.setText(data.getTitle());
        likeCount.setText(FormatUtil.formatCount(data.getLike_num()));
        // The item is tagged onto the head area under R.id.jg_media, where code holding that view
        // can read it back.
        headLayout.setTag(R.id.jg_media, data);

    }

    public void setStyler(ItemStyler styler) {
        this.styler = styler;
    }

    @Override
    protected void findViews() {
        itemView.setBackgroundColor(JGUIConfig.getInstance().getTheme().getItemColor());
        infoContainer = itemView.findViewById(R.id.info_container);
        likeIcon = itemView.findViewById(R.id.im_like);
        titleView = itemView.findViewById(R.id.tv_title);
        titleView.setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());
        cover = itemView.findViewById(R.id.cover);
        contentLayout = itemView.findViewById(R.id.layout_content);
        providerName = itemView.findViewById(R.id.cpname);
        providerName.setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());
        likeCount = itemView.findViewById(R.id.tv_like_count);
        avatar = itemView.findViewById(R.id.ic_head);
        headLayout = itemView.findViewById(R.id.rl_head);
        // With video source 2, the logo is shown and the source text is hidden. Any other value
        // leaves both as the layout defines them.
        if(JGUIConfig.getInstance().getVideoSource()== 2){
            itemView.findViewById(R.id.ic_logo).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.tv_source).setVisibility(View.GONE);

        }
        // The avatar has the ic_head id that LittleVideoPresenter.onAvatarClicked checks to open
        // the provider page.
        addClickableView(avatar);
    }
}
