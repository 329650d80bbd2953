/*
 * Binds one MediaInfo into a list row that has a cover image, a title, a duration and a provider
 * name. The constructor sizes the cover from the screen width less the container's padding, so
 * every row's cover has the same 16:9 size. bind then loads the rounded cover, fills the text and
 * hides the provider name when provider data is incomplete.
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
import cn.jiguang.vaas.content.common.util.ScreenUtil;
import cn.jiguang.vaas.content.common.util.StringUtil;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.image.ImageLoader;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;

import java.util.List;

public class VideoItemHolder extends BaseViewHolder<MediaInfo> {

    public TextView cpNameView;
    public ImageView coverView;
    public TextView durationView;
    public TextView titleView;
    public ImageView cpAvatarView;

    public VideoItemHolder(Context context, ViewGroup container) {
        super(context, container, R.layout.jg_item_media_detail);
        // A null container counts as having zero padding on both sides.
        int paddingLeft = container == null ? 0 : container.getPaddingLeft();
        int paddingRight = container != null ? container.getPaddingRight() : 0;
        // The cover takes 35% of the usable width, and its height is nine sixteenths of that
        // width. For example, with a 1080 px screen and no padding, the width is 378 and the
        // height is 378*9/16 = 212.
        int width = (int) ((ScreenUtil.getScreenWidth() - paddingLeft - paddingRight) * 0.35);
        int height = width * 9 / 16;
        // coverView is read right after super returns, so it must already have been found by then.
        ViewGroup.LayoutParams params = coverView.getLayoutParams();
        params.width = width;
        params.height = height;
        coverView.setLayoutParams(params);
    }

    @Override
    protected void initViews() {
        cpNameView = itemView.findViewById(R.id.tv_cp_name);
        titleView = itemView.findViewById(R.id.tv_media_title);
        titleView.setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());
        coverView = itemView.findViewById(R.id.iv_media_cover);
        cpAvatarView = itemView.findViewById(R.id.iv_cp_head);
        durationView = itemView.findViewById(R.id.tv_video_time);
    }

    @Override
    public void bind(MediaInfo item, List<MediaInfo> payloads) {
        if (item == null) {
            return;
        }
        titleView.setText(item.getTitle());
        // The cover gets 5 dp rounded corners, and the placeholder drawable is used for the image.
        ImageLoader.loadRounded(coverView, item.getImage(), ScreenUtil.dpToPx(5), R.drawable.jg_ui_bg_video_place_holder);
        // The provider name shows only when the provider exists and both its id and its name are
        // non-empty. Otherwise the view is hidden, so a recycled row cannot keep an old name.
        if (item.getProvider() != null && !TextUtils.isEmpty(item.getProvider().getId()) && !TextUtils.isEmpty(item.getProvider().getName())) {
            cpNameView.setVisibility(View.VISIBLE);
            cpNameView.setText(item.getProvider().getName());
        } else {
            cpNameView.setVisibility(View.GONE);
        }
        // The duration from MediaInfo is passed through StringUtil.formatDuration before display.
        durationView.setText(StringUtil.formatDuration(item.getDuration()));
    }
}
