/*
 * Follow-list card built on the feed media holder. For portrait media (ratio at most 1) the
 * constructor resizes the card and gives it a 9:16 cover, and each bind fills the background view
 * with a blurred copy of the media image. Landscape media keeps the inherited layout and hides
 * that background. The inherited follow button and divider line are always hidden.
 */
package cn.jiguang.vaas.content.ui.follow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.image.ImageLoader;
import cn.jiguang.vaas.content.common.util.ScreenUtil;
import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.ui.feed.FeedMediaItemHolder;

import java.util.List;

public class FollowItemHolder extends FeedMediaItemHolder {

    /**
     * Fixed at construction; both the constructor's layout branch and bind's blur step depend on
     * it.
     */
    private final float ratio;

    public FollowItemHolder(Context context, ViewGroup parent , float ratio) {
        super(context, parent);
        this.ratio = ratio;
        // Ratios above 1 keep the parent's sizing, and no blurred background is shown.
        if (ratio > 1.0f) {
            backView.setVisibility(View.GONE);
            return;
        }
        // size the card and a 9:16 cover for portrait media
        ViewGroup.LayoutParams layoutParams = itemContainer.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(24);
        // Worked example: a screen height of 2000 px gives a card height of 900.
        int height = (int) (ScreenUtil.getScreenHeight() * 0.45f);
        layoutParams.height = height;
        itemContainer.setLayoutParams(layoutParams);
        layoutParams = coverView.getLayoutParams();
        // Keeps the cover at 9:16 at the card's height: 900 / 16 * 9 = 506.25, truncated to 506 px
        // wide.
        layoutParams.width = (int) (height / 16f * 9f);
        layoutParams.height = height;
        coverView.setLayoutParams(layoutParams);
        backView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        followView.setVisibility(View.GONE);
        itemView.findViewById(R.id.feed_item_line).setVisibility(View.GONE);
    }

    @Override
    public void bind(MediaInfo mediaInfo , List payloads) {
        super.bind(mediaInfo , payloads);
        // Must match the constructor's condition, because backView is only visible when the ratio
        // is at most 1.
        if (ratio <= 1.0f) {
            ImageLoader.loadBlur(backView , mediaInfo.getImage() , 10 , 2);
        }
    }
}
