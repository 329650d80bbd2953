/*
 * Fills a grid or list of menu entries, each an icon and a name from a ModelItem. A row is
 * inflated from menu_item only when no recycled row is given; otherwise the ViewHolder stored in
 * the view's tag is reused.
 */
package com.example.sqmobile.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.entity.ModelItem;

import java.util.List;

public class MenuAdapter extends BaseAdapter
{
  private Context context;
  private LayoutInflater mInflater;
  private String[] mTitles = new String[0];
  private List<ModelItem> imBitmaps;

  public MenuAdapter(Context context, List<ModelItem> imBitmaps)
  {
    this.context = context;
    this.mInflater = LayoutInflater.from(context);
    this.imBitmaps = imBitmaps;
  }

  public int getCount()
  {
    // A null list and an empty list both give zero entries.
    if ((this.imBitmaps == null) || (this.imBitmaps.isEmpty()))
      return 0;
    return this.imBitmaps.size();
  }

  public Object getItem(int position)
  {
    // Returns the position boxed as an Integer, not the ModelItem.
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

  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    // Any exception during binding is caught and dropped, and the row is returned with whatever
    // was set before it.
    try
    {
      if (convertView == null)
      {
        holder = new ViewHolder();
        convertView = this.mInflater.inflate(R.layout.menu_item, null);
        holder.imageView = ((ImageView)convertView.findViewById(R.id.imageView));
        holder.textView = ((TextView)convertView.findViewById(R.id.textView));
        convertView.setTag(holder);
      }else {
          holder = (ViewHolder)convertView.getTag();
      }
      // getIcon supplies a drawable resource id, so the icon comes from the app's resources with
      // no network load.
      holder.imageView.setImageResource(imBitmaps.get(position).getIcon());
      holder.textView.setText(imBitmaps.get(position).getName());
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
    public TextView textView;

    public ViewHolder()
    {
    }
  }
}
