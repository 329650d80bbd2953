/*
 * Shows product entries from a CarShoppingMode goods list, each with an image, name, current
 * price, struck-through second price and part number. A row is inflated from
 * menu_car_shopping_item only when no recycled view is given. Otherwise the ViewHolder in the
 * view's tag is reused and every field is bound again.
 */
package com.example.sqmobile.home.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.entity.CarShoppingMode;
import com.jereibaselibrary.constant.SystemConfig;

import java.util.List;

public class MenuCarShoppingAdapter extends BaseAdapter
{
  private Context context;
  private LayoutInflater mInflater;
  private String[] mTitles = new String[0];
  private List<CarShoppingMode.DataBean.GoodsDataBean.GoodsListBean> imBitmaps;

  public MenuCarShoppingAdapter(Context context, List<CarShoppingMode.DataBean.GoodsDataBean.GoodsListBean> imBitmaps)
  {
    this.context = context;
    this.mInflater = LayoutInflater.from(context);
    this.imBitmaps = imBitmaps;
  }

  public int getCount()
  {
    // A null list and an empty list both give zero rows.
    if ((this.imBitmaps == null) || (this.imBitmaps.isEmpty()))
      return 0;
    return this.imBitmaps.size();
  }

  public Object getItem(int position)
  {
    // Returns the position boxed as an Integer, not the goods entry.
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
    ViewHolder holder;
    // Exceptions during binding are caught and dropped, and the view is returned as it stands.
    try
    {
      if (convertView == null)
      {
        holder = new ViewHolder();
        convertView = this.mInflater.inflate(R.layout.menu_car_shopping_item, null);
        holder.imageView = ((ImageView)convertView.findViewById(R.id.imageView));
        holder.tv_car_name = ((TextView)convertView.findViewById(R.id.tv_car_name));
        holder.tv_minPrice = ((TextView)convertView.findViewById(R.id.tv_minPrice));
        holder.tv_oilPrice = ((TextView)convertView.findViewById(R.id.tv_oilPrice));
        holder.tv_part_no = ((TextView)convertView.findViewById(R.id.tv_part_no));
        convertView.setTag(holder);
      }else {
          holder = (ViewHolder)convertView.getTag();
      }

      Glide.with(context)
              .load( SystemConfig.getFullUrl() + "upload/" +imBitmaps.get(position).getIconUrl())
              .error(R.drawable.moren_car)
              .into(holder.imageView);
      holder.tv_car_name.setText(imBitmaps.get(position).getName());
      // Prices get a ￥ prefix, so a minPrice of 1200 shows as ￥1200.
      holder.tv_minPrice.setText("￥" + imBitmaps.get(position).getMinPrice());
      holder.tv_oilPrice.setText("￥" + imBitmaps.get(position).getOilPrice());

      // setFlags replaces every paint flag with strike-through alone, which clears anti-aliasing.
      // The next line sets anti-aliasing back, so the two calls must stay in this order.
      holder.tv_oilPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
      holder.tv_oilPrice.getPaint().setAntiAlias(true);

      // The part number is shown after the 图号: label.
      holder.tv_part_no.setText("图号:"+imBitmaps.get(position).getPartNo());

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
    public TextView tv_minPrice;
    public TextView tv_oilPrice;
    public TextView tv_part_no;

    public ViewHolder()
    {
    }
  }
}
