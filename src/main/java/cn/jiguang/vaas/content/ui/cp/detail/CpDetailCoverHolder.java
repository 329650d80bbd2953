/*
 * Shows one media item as a grid cell with a cover image and a formatted like count. The
 * constructor sizes the cover right away: its width is the screen width divided by the column
 * count, and its height is 1.46 times that width. setVerticalDisplay decides how bind loads the
 * image, so it has to be called before bind to take effect.
 */
package cn.jiguang.vaas.content.ui.cp.detail;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.common.util.FormatUtil;
import cn.jiguang.vaas.content.common.util.ScreenUtil;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.image.ImageLoader;

import java.util.List;

/**
 * Cp 详情页面封面
 *
 */
public class CpDetailCoverHolder extends BaseViewHolder<MediaInfo> {

    private ImageView cover;
    private TextView likeCountView;//封面图上。喜欢的数量

    /**
     * Compared only against 1 in bind. It starts at 0, so until it is set the image loads with the
     * vertical placeholder.
     */
    private int verticalDisplay;
    private final int columns;

    public CpDetailCoverHolder(Context context, ViewGroup parent, int columns) {
        super(context, parent, R.layout.jg_cpdetail_holder);
        this.columns = columns;
        initCover();
    }

    private void initCover() {
        cover = (ImageView) itemView.findViewById(R.id.cover);
        likeCountView = (TextView) itemView.findViewById(R.id.tv_like_count);
        ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
        // Integer division truncates the width. For example, a 1080 px screen with 3 columns gives
        // a width of 360 px and a height of int(360 * 1.46) = 525 px.
        layoutParams.width = ScreenUtil.getScreenWidth() / columns;
        layoutParams.height = (int) (layoutParams.width * 1.46);
        cover.setLayoutParams(layoutParams);
    }


    @Override
    protected void initView() {

    }

    /**
     * 设置是否是竖屏的状态
     */
    public void setVerticalDisplay(int verticalDisplay) {
        this.verticalDisplay = verticalDisplay;
    }

    @Override
    public void bind(MediaInfo data, List<MediaInfo> payloads) {
        if (data == null) {
            return;
        }
        likeCountView.setText(FormatUtil.formatCount(data.getLike_num()));

        // A value of 1 loads the image with no placeholder. Any other value, including the default
        // 0, shows the vertical placeholder drawable while the image loads.
        if (verticalDisplay == 1) {
            ImageLoader.load(cover, data.getImage());
            return;
        }
        ImageLoader.loadWithPlaceholder(cover, data.getImage(), R.drawable.jg_ui_bg_video_place_holder_vertical);
    }
}
