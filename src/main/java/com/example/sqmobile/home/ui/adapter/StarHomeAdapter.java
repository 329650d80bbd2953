/*
 * Feeds a list widget one row per SearchVehicleByMode, using the list_star_item layout. Rows are
 * recycled through a ViewHolder tag. Each bind sets the image, title, and the optional purpose and
 * inquiry lines. Every optional view is explicitly shown or hidden, so a reused row never shows a
 * previous item's content.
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
import com.example.sqmobile.login.model.SearchVehicleByMode;
import com.jereibaselibrary.constant.SystemConfig;

import java.util.List;

public class StarHomeAdapter extends BaseAdapter {

    private Context context;//上下文
    public List<SearchVehicleByMode> list;//集合

    public StarHomeAdapter(Context context, List<SearchVehicleByMode> list) {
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_star_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // imgs holds comma-separated file names, and only the first is loaded: "a.jpg,b.jpg" loads
        // upload/a.jpg. If imgs is null, empty or only commas, the default image is loaded instead,
        // so a reused row doesn't keep the image it last had.
        if (list.get(position).getImgs() != null && !list.get(position).getImgs().equals("")) {
                // 只显示第一张图片
                String[] shopImg = list.get(position).getImgs().split(",");
                if (shopImg.length != 0){
                    Glide.with(context).load(SystemConfig.getFullUrl() + "upload/" + shopImg[0])
                            .error(R.drawable.morenzhanwei).into(holder.img);
                } else {
                    Glide.with(context).load(R.drawable.morenzhanwei).into(holder.img);
                }
        } else {
            Glide.with(context).load(R.drawable.morenzhanwei).into(holder.img);
        }
        // tv_x is bound but never written here, so it keeps the layout's content.
        holder.tv_title.setText(list.get(position).getName());
        // The purpose line is shown only for a non-null, non-empty use. Otherwise it is set to
        // GONE so it takes no space, and it is made VISIBLE again on the next item that has one.
        if (list.get(position).getUse() != null && !list.get(position).getUse().equals("")){
            holder.tv_purpose.setVisibility(View.VISIBLE);
            holder.tv_purpose.setText("用途："+list.get(position).getUse());//用途
        }else {
            holder.tv_purpose.setVisibility(View.GONE);
        }
        // The inquiry count is a string placed between a label and a suffix, so "5" shows as
        // "询价：5次". A null or empty value hides the line.
        if (list.get(position).getEnquiryNum() != null && !list.get(position).getEnquiryNum().equals("")){
            holder.tv_inquiry.setVisibility(View.VISIBLE);
            holder.tv_inquiry.setText("询价："+list.get(position).getEnquiryNum()+"次");//询价次数
        }else {
            holder.tv_inquiry.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Returns the default display's width in pixels, read through the given context's
     * WindowManager.
     */
    public int getScreenWith(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        return defaultDisplay.getWidth();
    }

    /**
     * Holds one row's views; the constructor fills them through the matching ViewInjector.
     */
    static class ViewHolder {
        @InjectView(R.id.img)
        RoundCornerImageView img;//首页配图
        @InjectView(R.id.tv_title)
        TextView tv_title;//标题
        @InjectView(R.id.tv_x)
        TextView tv_x;
        @InjectView(R.id.tv_purpose)
        TextView tv_purpose;//用途
        @InjectView(R.id.tv_inquiry)
        TextView tv_inquiry;//询价次数

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
