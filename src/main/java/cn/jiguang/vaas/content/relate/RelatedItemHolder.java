/*
 * Binds one related video to a grid cell, showing a rounded cover and a title. The cover is sized
 * for a two-column grid.
 */
package cn.jiguang.vaas.content.relate;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.common.util.ScreenUtil;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.image.ImageLoader;

import java.util.List;

public class RelatedItemHolder extends BaseViewHolder<MediaInfo> {
    private ImageView coverImage;
    private TextView titleView;


    public RelatedItemHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.jg_item_relate);
    }

    @Override
    public void bind(MediaInfo mediaInfo, List<MediaInfo> payload) {
        if (mediaInfo == null) {
            return;
        }
        // The cover load is skipped for a null image; the title is set either way.
        if(mediaInfo.getImage()!=null) {
            ImageLoader.loadRoundImage(coverImage, mediaInfo.getImage(), ScreenUtil.dpToPx(5));
        }
        titleView.setText(mediaInfo.getTitle());
    }

    @Override
    protected void initViews() {
        coverImage = itemView.findViewById(R.id.img_relate_item);
        titleView = itemView.findViewById(R.id.item_relate_title);
        // Subtracts 10 dp for spacing, then gives each of two columns half of the rest.
        int width = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(10);
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        layoutParams.width = width / 2;
        // Height is 1.46 times the width. For example, a 1080 px screen at density 3 gives 1080 −
        // 30 = 1050, so the width is 525 and the height (int)(766.5) = 766.
        layoutParams.height = (int) (layoutParams.width * 1.46);
        coverImage.setLayoutParams(layoutParams);

    }
}
