/*
 * Renders one album entry as a list row: a rounded cover, the title prefixed by the album's order
 * text, the formatted duration and the like count, with a translucent background when the entry is
 * the data model's current media. The creating factory calls setCoverSize and setDataModel on each
 * new holder, and initViews looks up the child views that onBind then fills.
 */
package cn.jiguang.vaas.content.ui.album;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.common.util.FormatUtil;
import cn.jiguang.vaas.content.common.util.ScreenUtil;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.image.ImageLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class AlbumItemHolder extends BaseViewHolder<MediaInfo> {
    private RelativeLayout itemRoot;
    private ImageView imgAlbumItem;
    private TextView titleText;
    private TextView timeText;
    private TextView likeNumText;
    /**
     * Shared with the panel's presenter and read on every bind to decide the highlight; while it
     * is null no row is highlighted.
     */
    private AlbumDataModel dataModel;


    public AlbumItemHolder(Context context, ViewGroup root, int layoutRes) {
        super(context, root, layoutRes);
    }

    /**
     * Matches by video id rather than object identity, so a copied or reloaded instance of the
     * current entry still counts as selected.
     */
    private boolean isSelected(MediaInfo element) {
        return dataModel != null && dataModel.currentMedia != null && TextUtils.equals(dataModel.currentMedia.getVideo_id(), element.getVideo_id());
    }

    /**
     * Only style 1 shrinks the cover to 120 by 68 dp by editing the view's existing layout params;
     * any other value, such as the 2 used by the album screen, keeps the layout's size.
     */
    public void setCoverSize(@Style int style) {
        if (imgAlbumItem == null) {
            return;
        }
        if (style == 1) {
            ViewGroup.LayoutParams layoutParams = imgAlbumItem.getLayoutParams();
            layoutParams.width = ScreenUtil.dpToPx(120);
            layoutParams.height = ScreenUtil.dpToPx(68);
        }
    }

    @Override
    public void onBind(final MediaInfo element, List<MediaInfo> allElements) {
        if (element == null) {
            return;
        }
        ImageLoader.loadRoundedImage(imgAlbumItem, element.getImage(), ScreenUtil.dpToPx(3));
        // Without album info the prefix is empty and the title shows alone; otherwise the order
        // text is joined to the title with no separator.
        String str = (element.getAlbumInfo() == null) ? "" : element.getAlbumInfo().getOrder_desc();

        titleText.setText(str + element.getTitle());
        // The cast drops any fractional seconds before formatting.
        timeText.setText(FormatUtil.formatSeconds((int) element.getDuration()));
        likeNumText.setText(FormatUtil.formatCount(element.getLike_num()));
        // Highlight the item that is currently playing
        itemRoot.setBackgroundColor(Color.parseColor(isSelected(element) ? "#33ffffff" : "#00000000"));
    }

    @Override
    protected void initViews() {
        itemRoot = itemView.findViewById(R.id.item_root);
        imgAlbumItem = itemView.findViewById(R.id.img_album_item);
        titleText = itemView.findViewById(R.id.item_album_title);
        timeText = itemView.findViewById(R.id.item_album_time);
        likeNumText = itemView.findViewById(R.id.item_album_likenum);
    }

    public void setDataModel(AlbumDataModel dataModel) {
        this.dataModel = dataModel;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {

    }
}
