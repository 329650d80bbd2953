/*
 * Shows gift items from IntegralMode in rows with a remote icon, the gift name, the points needed
 * and a lottery badge. getView reuses rows through a tag-held ViewHolder, loads the icon with
 * Glide from the server's upload path and sets the badge visibility per item. If binding throws,
 * the failure is logged and the row's views are reset to defaults, so a recycled row does not keep
 * the previous gift's data.
 */
package com.example.sqmobile.home.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.entity.IntegralMode;
import com.jereibaselibrary.constant.SystemConfig;

import java.util.List;

public class MenuShoppingAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private String[] mTitles = new String[]{};
	private List<IntegralMode> imBitmaps;
	public MenuShoppingAdapter(Context context, List<IntegralMode> imBitmaps) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.imBitmaps = imBitmaps;
	}

	@Override
	public int getCount() {
		// Zero rows for a null or empty list keeps getView from indexing into it.
		if(imBitmaps!=null && !imBitmaps.isEmpty()){
			return imBitmaps.size();
		}
		return 0;

	}

	@Override
	public Object getItem(int position) {
		// Hands back the position, not the IntegralMode.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.car_life_item, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.iv_chou = (ImageView) convertView.findViewById(R.id.iv_chou);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// For an icon URL "g.png" the request is getFullUrl() + "upload/g.png"; head_moren
			// replaces it when the load fails.
			Glide.with(context).load(SystemConfig.getFullUrl() + "upload/" + imBitmaps.get(position).getIconUrl()).error(R.drawable.head_moren).into(holder.imageView);
			holder.tv_name.setText(imBitmaps.get(position).getGiftName());
			// Concatenating "" forces the CharSequence overload of setText; an int passed directly
			// would be read as a string resource id.
			holder.tv_num.setText(imBitmaps.get(position).getNeedPoints() + "");
			// Both branches set visibility explicitly because a recycled row may still show the
			// badge from an earlier item; only 0 hides it.
			if (imBitmaps.get(position).getIsLottery() == 0) {
				holder.iv_chou.setVisibility(View.GONE);
			} else {
				holder.iv_chou.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Log.e("MenuShoppingAdapter", "Failed to bind gift row " + position, e);
			// When convertView is null or lacks a holder, there is nothing to reset and the row is
			// returned as it is.
			if (convertView != null && convertView.getTag() instanceof ViewHolder) {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				holder.imageView.setImageResource(R.drawable.head_moren);
				holder.tv_name.setText("");
				holder.tv_num.setText("");
				holder.iv_chou.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	/**
	 * Holds the icon, lottery badge, points and name views for one row.
	 */
	public final class ViewHolder {
		public ImageView imageView;
		public ImageView iv_chou;
		public TextView tv_num;
		public TextView tv_name;
	}

}
