/*
 * Binds one Provider into an avatar image and a name label inside a row inflated from
 * jg_follow_head_holder. initViews looks up both views and bindData fills them without null
 * checks, so bindData depends on initViews having run first. The bound Provider is also stored on
 * itemView under the jg_cp tag, so code holding only the view can read the item back.
 */
package cn.jiguang.vaas.content.ui.follow;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;
import cn.jiguang.vaas.content.data.entity.Provider;
import cn.jiguang.vaas.content.image.ImageLoader;

import java.util.List;

public class FollowCpHolder extends BaseViewHolder<Provider> {
    private ImageView avatarView;
    private TextView nameView;

    public FollowCpHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.jg_follow_head_holder);
    }

    @Override
    public void bindData(Provider data, List<Provider> payloads) {
        nameView.setText(data.getName());
        ImageLoader.loadAvatar(avatarView, data.getAvatar());
        itemView.setTag(R.id.jg_cp, data);
        // The colour is set again on every bind, so a reused row always ends up with this grey
        // name colour.
        nameView.setTextColor(ContextCompat.getColor(nameView.getContext(), R.color.jg_9F9F9F));
    }

    @Override
    protected void initViews() {
        avatarView = itemView.findViewById(R.id.image_avatar);
        nameView = itemView.findViewById(R.id.nick_name);
    }
}
