/*
 * Fills a two-column image grid with a forum post's attachments; ForumHomeAdapter uses it when a
 * post has two or four. Each cell loads one ForumAttchInfoBean image from the server upload path
 * and reuses a ViewHolder kept in the view's tag.
 */
package com.example.sqmobile.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.entity.ForumMode;
import com.jereibaselibrary.constant.SystemConfig;

import java.util.List;

public class MenuCircleAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private String[] mTitles = new String[0];
    private List<ForumMode.ForumAttchInfoBean> imBitmaps;

    public MenuCircleAdapter(Context context, List<ForumMode.ForumAttchInfoBean> imBitmaps) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.imBitmaps = imBitmaps;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero cells.
        int count = 0;
        if (imBitmaps != null && !imBitmaps.isEmpty())
            count = imBitmaps.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the attachment.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public LayoutInflater getmInflater() {
        return mInflater;
    }

    public void setmInflater(LayoutInflater mInflater) {
        this.mInflater = mInflater;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Exceptions during binding are caught and dropped, and the view is returned as it stands.
        try {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.menu_circle_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // URLNAME is appended to SystemConfig.getFullUrl() + "upload/". tuijian_icon shows
            // when the load fails, the same fallback ForumHomeAdapter uses for a single
            // attachment.
            Glide.with(context)
                    .load( SystemConfig.getFullUrl() + "upload/" +imBitmaps.get(position).getURLNAME())
                    .error(R.drawable.tuijian_icon)
                    .into(holder.imageView);
        } catch (Exception e) {
        }
        return convertView;
    }

    public final class ViewHolder {
        public ImageView imageView;
    }

}
