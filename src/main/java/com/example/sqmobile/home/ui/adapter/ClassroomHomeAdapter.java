/*
 * Binds a list of SearchSpareOilRoom entries that the caller supplies to list_classroom_item rows.
 * Each bind loads the entry's picture through Glide into a rounded image view and fills the title,
 * description, date and view-count texts. Recycled rows are reused through a ViewHolder stored in
 * the row's tag.
 */
package com.example.sqmobile.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.common.RoundCornerImageView;
import com.example.sqmobile.login.model.SearchSpareOilRoom;
import com.jereibaselibrary.constant.SystemConfig;

import java.util.List;

/**
 * Short home list of fuel-saving classroom entries, in the same row layout as the full
 * ClassroomListView: picture, title, description, publish date and view count.
 */
public class ClassroomHomeAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference; a null list gives zero rows through getCount.
     */
    private final List<SearchSpareOilRoom> list;

    public ClassroomHomeAdapter(Context context, List<SearchSpareOilRoom> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The one stored context serves both this inflater and the Glide.with call below.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_classroom_item, parent, false);
            holder = new ViewHolder();
            holder.img = (RoundCornerImageView) convertView.findViewById(R.id.img);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchSpareOilRoom item = list.get(position);
        // The image address joins three parts with no separator added: the server base from
        // SystemConfig.getFullUrl, then "upload/", then the entry's file name. When the load
        // fails, Glide shows morenzhanwei instead. The request is issued on every bind, so a
        // recycled row's image view is pointed at the entry now at this position.
        Glide.with(context).load(SystemConfig.getFullUrl() + "upload/" + item.getSpareImg())
                .error(R.drawable.morenzhanwei).into(holder.img);
        holder.tv_title.setText(item.getSpareTitle());
        holder.tv_name.setText(item.getSpareDescribe());
        holder.tv_time.setText(item.getPublishDate());
        holder.tv_num.setText("浏览量  " + item.getViewCount());
        return convertView;
    }

    static class ViewHolder {
        RoundCornerImageView img;
        TextView tv_title;
        TextView tv_name;
        TextView tv_time;
        TextView tv_num;
    }
}
