/*
 * Sets up a list row whose views get fixed translucent grey backgrounds and a grey heart icon,
 * then hands row clicks to an ItemClickListener along with the holder's position. The row takes no
 * data from bind, so it shows only what the layout and initViews set.
 */
package cn.jiguang.vaas.content.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;

import java.util.List;

public class AlbumViewHolder extends BaseViewHolder<Object> {

    /**
     * Receives the row's clicks; while it is null, clicks are dropped.
     */
    private ItemClickListener clickListener;

    public AlbumViewHolder(Context context, ViewGroup container) {
        super(context, container, R.layout.jg_activity_video_album);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void initViews() {
        // The two backgrounds use different alpha values, so the inner content area and the outer
        // row are shaded differently.
        itemView.findViewById(R.id.album_content).setBackgroundColor(Color.parseColor("#44999999"));
        itemView.findViewById(R.id.item_root).setBackgroundColor(Color.parseColor("#22999999"));
        ((ImageView) itemView.findViewById(R.id.img_item_heart)).setImageResource(R.drawable.jg_icon_herat_gry);
        // The whole row is registered as the click target, so onClick gets the root view.
        registerClick(itemView);
    }

    @Override
    public void bind(Object item, List<Object> payloads) {

    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }
}
