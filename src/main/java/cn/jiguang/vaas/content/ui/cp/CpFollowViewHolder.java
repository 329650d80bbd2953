/*
 * Binds one creator row of the follow list. initViews looks up the avatar, name and follow button,
 * applies theme colours and registers the button for clicks; bind then fills these views from a
 * Provider. updateFollowState switches the button between a grey outlined "followed" look and a
 * white-on-red "follow" look. It can also be called on its own to refresh only that state.
 */
package cn.jiguang.vaas.content.ui.cp;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.common.util.ScreenUtil;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.image.ImageLoader;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.ui.configs.JGUIConfig;
import cn.jiguang.vaas.content.ui.view.DrawableBuilder;

import java.util.List;

public class CpFollowViewHolder extends BaseViewHolder<Provider> {
    private ImageView avatarView;
    private TextView nameView;
    private Button followButton;

    public CpFollowViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.jg_follow_viewholder);
    }

    @Override
    public void bind(Provider data, List<Provider> list) {
        ImageLoader.loadAvatar(avatarView, data.getAvatar());
        nameView.setText(data.getName());
        // Goes through updateFollowState so that a full bind and a later state-only refresh draw
        // the button the same way.
        updateFollowState(data.isFollowd());
    }

    public void updateFollowState(boolean isFollowd) {
        if (isFollowd) {
            followButton.setText("已关注");
            // Followed state: grey text on a 2px outline in the theme line colour with 2dp
            // corners. The drawable is built anew on each call.
            followButton.setTextColor(0xFF999999);
            followButton.setBackgroundDrawable(DrawableBuilder.create().setStroke(2, followButton.getContext().getResources().getColor(R.color.jg_line_color)).setCornerRadius(ScreenUtil.dpToPx(2)).build());
        } else {
            followButton.setText("关注");
            followButton.setTextColor(Color.WHITE);
            // Not-followed state: white text on a red rounded drawable resource.
            followButton.setBackgroundResource(R.drawable.jg_bg_eb5842_corner_2);
        }
    }

    @Override
    protected void initViews() {
        itemView.setBackgroundColor(JGUIConfig.getInstance().getTheme().getItemColor());
        avatarView = (ImageView) itemView.findViewById(R.id.image_avatar);
        nameView = (TextView) itemView.findViewById(R.id.tv_nickName);
        nameView.setTextColor(JGUIConfig.getInstance().getTheme().getTitleColor());
        followButton = (Button) itemView.findViewById(R.id.iv_follow);
        // Registering the button sends its clicks to the adapter's item click listener.
        // JGCpFollowActivity then checks the view id iv_follow to tell a follow toggle from a row
        // click.
        registerClickView(followButton);
    }
}
