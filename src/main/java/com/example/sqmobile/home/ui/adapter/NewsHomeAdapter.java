/*
 * Feeds a list widget one row per SearchInformationPageMode, using the list_news_item layout. Rows
 * are recycled: getView inflates a layout and tags it with a new ViewHolder only when no
 * convertView is passed. It then refills the image, title, time, view count and like count from
 * the item at that position. The public list field is read directly by getCount, getItem and
 * getView, so changes to it show up the next time those are called.
 */
package com.example.sqmobile.home.ui.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.common.RoundCornerImageView;
import com.example.sqmobile.login.model.SearchInformationPageMode;
import com.jereibaselibrary.constant.SystemConfig;

import java.util.List;

public class NewsHomeAdapter extends BaseAdapter {

    private Context context;//上下文
    public List<SearchInformationPageMode> list;//集合

    public NewsHomeAdapter(Context context, List<SearchInformationPageMode> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the row count.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an item's id changes if earlier items are
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A reused row already has a holder in its tag from the branch below, so only new rows pay
        // for inflation and view lookup.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_news_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The URL is the configured base, then "upload/", then the item's image file name. For a
        // file "n.jpg" this loads base + "upload/n.jpg", and shows morenzhanwei if loading fails.
        // Loading into the same ImageView replaces whatever a recycled row showed before.
        Glide.with(context).load(SystemConfig.getFullUrl() + "upload/" + list.get(position).getInformationImg())
                .error(R.drawable.morenzhanwei).into(holder.img);
        holder.tv_title.setText(list.get(position).getInformationTitle());
        holder.tv_time.setText(list.get(position).getPublishDate());
        // The count follows a fixed label and two spaces; tv_x is bound but getView never writes
        // it, so it keeps the layout's content.
        holder.tv_browse.setText("浏览量  " + list.get(position).getViewCount());
        holder.tv_spot.setText("点赞  " + list.get(position).getLikeCount());
        return convertView;
    }

    /**
     * Returns the default display's width in pixels, read through the WindowManager of the given
     * context rather than the adapter's own.
     */
    public int getScreenWith(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        return defaultDisplay.getWidth();
    }

    /**
     * Holds one row's views; the constructor fills the annotated package-private fields through
     * the matching ViewInjector.
     */
    static class ViewHolder {
        @InjectView(R.id.img)
        RoundCornerImageView img;//首页配图
        @InjectView(R.id.tv_title)
        TextView tv_title;//标题
        @InjectView(R.id.tv_time)
        TextView tv_time;//发表时间
        @InjectView(R.id.tv_browse)
        TextView tv_browse;//浏览量
        @InjectView(R.id.tv_spot)
        TextView tv_spot;//点赞量
        @InjectView(R.id.tv_x)
        TextView tv_x;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
