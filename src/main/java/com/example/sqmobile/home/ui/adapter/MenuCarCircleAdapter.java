/*
 * Shows a grid of CircleMode.PlatListBean entries, each an image and a title. A cell is inflated
 * from menu_car_circle_item only when no recycled view is given; otherwise the ViewHolder in the
 * view's tag is reused and both views are rebound.
 */
package com.example.sqmobile.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.entity.CircleMode;
import com.jereibaselibrary.constant.SystemConfig;

import java.util.List;

public class MenuCarCircleAdapter extends BaseAdapter
{
  private Context context;
  private LayoutInflater mInflater;
  private String[] mTitles = new String[0];
  private List<CircleMode.PlatListBean> imBitmaps;

  public MenuCarCircleAdapter(Context context, List<CircleMode.PlatListBean> imBitmaps)
  {
    this.context = context;
    this.mInflater = LayoutInflater.from(context);
    this.imBitmaps = imBitmaps;
  }

  public int getCount()
  {
    // A null list and an empty list both give zero cells.
    if ((this.imBitmaps == null) || (this.imBitmaps.isEmpty()))
      return 0;
    return this.imBitmaps.size();
  }

  public Object getItem(int position)
  {
    // Returns the position boxed as an Integer, not the entry.
    return Integer.valueOf(position);
  }

  public LayoutInflater getmInflater()
  {
    return this.mInflater;
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(final int position, View convertView, ViewGroup parent)
  {
    final ViewHolder holder;
    // Exceptions while binding are caught and dropped, so the cell is returned with whatever was
    // set before the failure.
    try
    {
      if (convertView == null)
      {
        holder = new ViewHolder();
        convertView = this.mInflater.inflate(R.layout.menu_car_circle_item, null);
        holder.imageView = ((ImageView)convertView.findViewById(R.id.imageView));
        holder.tv_car_name = ((TextView)convertView.findViewById(R.id.tv_car_name));
        convertView.setTag(holder);
      }else {
          holder = (ViewHolder)convertView.getTag();
      }
      // The image path is appended to SystemConfig.getFullUrl() + "upload/", so "x.png" loads from
      // that base plus "upload/x.png"; moren_car shows when the load fails.
      Glide.with(context)
              .load( SystemConfig.getFullUrl() + "upload/" +imBitmaps.get(position).getPlateImg())
              .error(R.drawable.moren_car)
              .into(holder.imageView);
      holder.tv_car_name.setText(imBitmaps.get(position).getPlateTitle());
    }
    catch (Exception e)
    {
    }

    return convertView;
  }

  public void setmInflater(LayoutInflater mInflater)
  {
    this.mInflater = mInflater;
  }

  public final class ViewHolder
  {
    public ImageView imageView;
    public TextView tv_car_name;

    public ViewHolder()
    {
    }
  }
}
