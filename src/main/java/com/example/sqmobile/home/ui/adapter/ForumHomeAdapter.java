/*
 * Shows forum posts in a list, one row per ForumMode: avatar, author, content, time, view, like
 * and comment counts, follow state, like icon, and the attached images. getView inflates
 * list_circle_item once per recycled row, keeps a ViewHolder in the view's tag, and rebinds every
 * widget on each call. Taps on the follow button and the like area go to the caller's
 * OnRecyclerItemClickListener with the tapped view and the row position. Taps on the row body or
 * on an image open WebActivity2 with the post's detail page. list is public and read directly, so
 * changes to it show on the next getCount and getView.
 */
package com.example.sqmobile.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.common.view.OnRecyclerItemClickListener;
import com.example.sqmobile.home.ui.entity.ForumMode;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.jereibaselibrary.constant.SystemConfig;
import com.jruilibrary.widget.CircleImageView;
import com.jruilibrary.widget.NoScrollGridView;

import java.util.List;

public class ForumHomeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing data read by position in getCount, getItem and every click handler, so it must not
     * be null and a position must still be valid when a handler runs.
     */
    public List<ForumMode> list;

    /**
     * Optional; when it is null, getView attaches no handler to the follow button or the like
     * area.
     */
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }
    public ForumHomeAdapter(Context context, List<ForumMode> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so ids do not stay with a post when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in the tag is reused, and every widget below is set again so no value from the previous
        // row remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_circle_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null or empty avatar path shows head_moren; otherwise the path is appended to the
        // server base, so "a.jpg" loads SystemConfig.getFullUrl() + "upload/a.jpg".
        if (list.get(position).getMbrImgUrl() != null  &&  !list.get(position).getMbrImgUrl().equals("")){
            Glide.with(context).load( SystemConfig.getFullUrl() + "upload/" +list.get(position).getMbrImgUrl()).into(viewHolder.iv_image);
        }else {
            Glide.with(context).load(R.drawable.head_moren).into(viewHolder.iv_image);
        }
        viewHolder.tv_name.setText(list.get(position).getMbrName());
        viewHolder.tv_title.setText(list.get(position).getForumContent());
        viewHolder.tv_time.setText(list.get(position).getReleaseTime());

        // Concatenating with "" hands setText a String, so a numeric count shows as digits instead
        // of being looked up as a resource id.
        viewHolder.tv_browse.setText("" + list.get(position).getViewNum());
        viewHolder.tv_spot.setText("" + list.get(position).getLikeNum());

        viewHolder.commentNum.setText("" + list.get(position).getCommentNum());
        // Only isFocus 2 gets the followed background, text and colour; any other value shows the
        // follow prompt.
        if (list.get(position).getIsFocus() == 2){
            viewHolder.tv_follow.setBackgroundResource(R.drawable.bg_home_bt12);
            viewHolder.tv_follow.setText("已关注");
            viewHolder.tv_follow.setTextColor(context.getResources().getColor(R.color.jiu));
        }else {
            viewHolder.tv_follow.setBackgroundResource(R.drawable.bg_home_bt11);
            viewHolder.tv_follow.setText("+ 关注");
            viewHolder.tv_follow.setTextColor(context.getResources().getColor(R.color.text49));
        }

        if (list.get(position).getIsLike() == 1){
            viewHolder.iv_spot.setBackgroundResource(R.drawable.dianzan_home_o);
        }else {
            viewHolder.iv_spot.setBackgroundResource(R.drawable.dianzan_home);
        }

        // One attachment shows in the single image view. Two or four use a two-column grid, giving
        // 1×2 or 2×2. Every other count, including 0, 3 and 5, uses three columns with
        // MenuCircleThreeAdapter.
        if (list.get(position).getForumAttchInfo().size() == 1){
            Glide.with(context).load( SystemConfig.getFullUrl() + "upload/" +list.get(position).getForumAttchInfo().get(0).getURLNAME()).error(R.drawable.tuijian_icon).into(viewHolder.iv_icon);
            viewHolder.iv_icon.setVisibility(View.VISIBLE);
            viewHolder.menuGrid.setVisibility(View.GONE);
        }else if (list.get(position).getForumAttchInfo().size() == 2 || list.get(position).getForumAttchInfo().size() == 4){
            viewHolder.iv_icon.setVisibility(View.GONE);
            viewHolder.menuGrid.setVisibility(View.VISIBLE);
            viewHolder.menuGrid.setNumColumns(2);
            MenuCircleAdapter adapter = new MenuCircleAdapter(context, list.get(position).getForumAttchInfo());
            viewHolder.menuGrid.setAdapter(adapter);
        }else {
            viewHolder.iv_icon.setVisibility(View.GONE);
            viewHolder.menuGrid.setVisibility(View.VISIBLE);
            viewHolder.menuGrid.setNumColumns(3);
            MenuCircleThreeAdapter adapter = new MenuCircleThreeAdapter(context, list.get(position).getForumAttchInfo());
            viewHolder.menuGrid.setAdapter(adapter);
        }

        // The handlers capture this call's position and are replaced on every bind, so a recycled
        // row reports its current position; both pass the tapped view so the caller can tell
        // follow from like.
        if (onRecyclerItemClickListener != null) {
            viewHolder.tv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerItemClickListener.onRecyclerItemClick(viewHolder.tv_follow,position);
                }
            });
            viewHolder.ll_dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerItemClickListener.onRecyclerItemClick(viewHolder.ll_dianzan,position);
                }
            });
        }

        // Tapping the row body opens the detail page whose url is UrlH5.H5dynamicDetails followed
        // by the forum id, so id 42 gives that prefix plus "42".
        viewHolder.ll_zong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity2.class);
                intent.putExtra("url", UrlH5.H5dynamicDetails  + list.get(position).getForumId());
                intent.putExtra("title", "卡友圈详情");
                context.startActivity(intent);
            }
        });

        // Any grid cell opens the same post detail as the row body; the tapped cell index i is not
        // used.
        viewHolder.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                Intent intent = new Intent(context, WebActivity2.class);
                intent.putExtra("url", UrlH5.H5dynamicDetails  + list.get(position).getForumId());
                intent.putExtra("title", "卡友圈详情");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Returns the default display's width in pixels, read through the window service.
     */
    public int getScreenWith(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    static class ViewHolder {

        CircleImageView iv_image;
        TextView tv_title;
        TextView tv_name;
        TextView tv_time;
        TextView tv_browse;
        TextView tv_spot;
        TextView tv_follow;
        TextView commentNum;
        ImageView iv_spot;
        ImageView iv_icon;
        NoScrollGridView menuGrid;
        LinearLayout ll_zong;
        LinearLayout ll_dianzan;

        /**
         * ButterKnife fills every field through ForumHomeAdapter$ViewHolder$$ViewInjector; the
         * fields are package-private so that class can assign them.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
