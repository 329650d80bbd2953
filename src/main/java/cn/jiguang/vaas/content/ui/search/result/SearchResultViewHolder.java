/*
 * Binds one MediaInfo to a grid card: it sizes the cover, loads the cover image and provider
 * avatar, and shows the title, provider name and formatted like count. setLayoutManager must be
 * called before bind runs, because the cover width comes from that manager.
 */
package cn.jiguang.vaas.content.ui.search.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.common.util.FormatUtil;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.image.ImageLoader;

import java.util.List;

public class SearchResultViewHolder extends BaseViewHolder<MediaInfo> {
    private TextView titleView;
    private ImageView coverView;
    private ViewGroup contentLayout;
    private ImageView playIcon;
    private TextView providerNameView;
    private TextView likeCountView;
    private ImageView avatarView;
    private RelativeLayout headLayout;
    /**
     * Set by the fragment right after construction; bind reads its width.
     */
    private RecyclerView.LayoutManager layoutManager;


    public SearchResultViewHolder(Context context, ViewGroup root, int layoutRes) {
        super(context, root, layoutRes);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void bind(MediaInfo item, List<MediaInfo> payloads) {
        // A null item leaves the views showing whatever was bound to them before.
        if (item == null) return;
        // Cover takes half the list width with a fixed portrait aspect ratio
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        // Half the list width; for example, 1080px gives a 540px cover that is 788px tall after
        // the 1.46 factor and int truncation.
        layoutParams.width = layoutManager.getWidth() / 2;
        layoutParams.height = (int) (layoutParams.width * 1.46);
        coverView.setLayoutParams(layoutParams);
        titleView.setText(item.getTitle());


        ImageLoader.loadImage(coverView, item.getImage());
        // Without a provider, the name is hidden and a default avatar is set, so a recycled card
        // does not keep the previous provider's picture.
        if (item.getProvider() != null) {
            providerNameView.setVisibility(View.VISIBLE);
            providerNameView.setText(item.getProvider().getName());
            ImageLoader.loadAvatar(avatarView,item.getProvider().getAvatar());
        } else {
            providerNameView.setVisibility(View.GONE);
            avatarView.setImageResource(R.drawable.jg_bg_avatar);
        }
        likeCountView.setText(FormatUtil.formatCount(item.getLike_num()));
        // Stores the item on the header layout under jg_media so code reading that tag can get the
        // media.
        headLayout.setTag(R.id.jg_media, item);
    }


    @Override
    protected void bindViews() {
        titleView = itemView.findViewById(R.id.title);
        coverView = itemView.findViewById(R.id.cover);
        contentLayout = itemView.findViewById(R.id.layout_content);
        playIcon = itemView.findViewById(R.id.ic_play);
        providerNameView = itemView.findViewById(R.id.cpname);
        likeCountView = itemView.findViewById(R.id.tv_like_count);
        avatarView = itemView.findViewById(R.id.ic_head);
        headLayout = itemView.findViewById(R.id.rl_head);
    }

}
