/*
 * Lists plates, showing an image, title and intro from each PlateMode entry, and reuses rows
 * through a ViewHolder kept in each view's tag. getView binds the three views, then posts a task
 * that trims the intro to two lines once the text has been laid out.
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
import com.example.sqmobile.home.ui.entity.PlateMode;
import com.jereibaselibrary.constant.SystemConfig;

import java.util.List;

public class InformationHomeAdapter extends BaseAdapter
{
  private Context context;
  private LayoutInflater mInflater;
  private String[] mTitles = new String[0];
  private List<PlateMode> imBitmaps;

  public InformationHomeAdapter(Context context, List<PlateMode> imBitmaps)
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
    // Returns the position boxed as an Integer, not the PlateMode at that position.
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
    // Any exception thrown while binding is caught and discarded, and the view is returned as it
    // stands.
    try
    {
      if (convertView == null)
      {
        holder = new ViewHolder();
        convertView = this.mInflater.inflate(R.layout.information_home_item, null);
        holder.imageView = ((ImageView)convertView.findViewById(R.id.imageView));
        holder.tv_name = ((TextView)convertView.findViewById(R.id.tv_name));
        holder.tv_title = ((TextView)convertView.findViewById(R.id.tv_title));
        convertView.setTag(holder);
      }else {
          holder = (ViewHolder)convertView.getTag();
      }

      // moren_car shows when the image fails to load.
      Glide.with(context)
              .load( SystemConfig.getFullUrl() + "upload/" +imBitmaps.get(position).getPlateImg())
              .error(R.drawable.moren_car)
              .into(holder.imageView);
      holder.tv_name.setText(imBitmaps.get(position).getPlateTitle());
      holder.tv_title.setText(imBitmaps.get(position).getPlateIntro());
      // Posted so it runs after layout, when getLineCount and getLayout reflect the text just set.
      holder.tv_title.post(new Runnable() {
        public void run() {

          if (holder.tv_title.getLineCount()>2){
            int lineEnd = holder.tv_title.getLayout().getLineEnd(1);//这里写1代表显示2行，写2代表显示3行，类推
            // getLineEnd(1) is the offset just past the second line, and two characters are
            // dropped to make room for the ellipsis. If line two ends at offset 40, the text
            // becomes characters 0 to 37 plus "...".
            String text = holder.tv_title.getText().subSequence(0, lineEnd - 2) + "...";
            holder.tv_title.setText(text);
          }

        }
      });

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
    public TextView tv_name;
    public TextView tv_title;

    public ViewHolder()
    {
    }
  }
}
