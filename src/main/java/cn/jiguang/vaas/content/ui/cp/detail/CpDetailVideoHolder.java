/*
 * Shows one media item as a list row with its title, provider name, rounded cover and duration.
 * initView looks up the views and colors the title with the theme color. bind fills them and
 * leaves the row unchanged when the item is null.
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
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.image.ImageLoader;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;

import java.util.List;

/**
 * 视频详细的Holder
 *
 */
public class CpDetailVideoHolder extends BaseViewHolder<MediaInfo> {
    public TextView titleView;
    public TextView providerName;
    public ImageView cover;
    private TextView durationView;

    public CpDetailVideoHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.jg_item_cp_pgc);
    }

    @Override
    public void bind(MediaInfo data, List<MediaInfo> payloads) {
        if (data != null) {
            titleView.setText(data.getTitle());
            Provider provider = data.getProvider();
            // A missing provider or a null name shows empty text instead.
            String name = provider == null ? "" : data.getProvider().getName();
            providerName.setText(name == null ? "" : name);

            // The cover gets 5 dp rounded corners and the horizontal video placeholder.
            ImageLoader.loadRounded(cover, data.getImage(), ScreenUtil.dpToPx(5), R.drawable.jg_ui_bg_video_place_holder);

            // The duration is cast to whole seconds before formatting, so any fraction is dropped.
            durationView.setText(FormatUtil.formatSeconds((int) data.getDuration()));
        }
    }

    @Override
    public void initView() {
        cover = (ImageView) itemView.findViewById(R.id.still);
        titleView = (TextView) itemView.findViewById(R.id.tv_ad_title);
        titleView.setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());

        providerName = (TextView) itemView.findViewById(R.id.tv_ad_desc);
        durationView = (TextView) itemView.findViewById(R.id.tv_duration);
    }
}
