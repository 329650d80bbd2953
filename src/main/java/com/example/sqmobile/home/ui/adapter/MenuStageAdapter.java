/*
 * Lists information items from StageMode in rows with a remote image, a title, a view count and a
 * divider. The int type passed at construction picks one of two background and image drawable
 * pairs for every row. getView hides the divider on the final row. If binding fails, it logs and
 * resets the recycled row's text, icon and divider.
 */
package com.example.sqmobile.home.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.entity.StageMode;
import com.jereibaselibrary.constant.SystemConfig;

import java.util.List;

public class MenuStageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private String[] mTitles = new String[]{};
	private List<StageMode.InfoListBean> imBitmaps;
	/**
	 * 1 selects bg_home_bt13 and lxwyd; any other value selects bg_home_bt14 and lxwydh.
	 */
	private int type;
	public MenuStageAdapter(Context context, List<StageMode.InfoListBean> imBitmaps, int type) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.imBitmaps = imBitmaps;
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null or empty list reports no rows.
		if(imBitmaps!=null && !imBitmaps.isEmpty()){
			return imBitmaps.size();
		}
		return 0;

	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself; item data stays in the caller's list.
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
				convertView = mInflater.inflate(R.layout.menu_stage_item, null);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holder.tv_xian = (TextView) convertView.findViewById(R.id.tv_xian);
				holder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// If the image name is "s.jpg", the request is getFullUrl() + "upload/s.jpg", with
			// moren_car shown on error.
			Glide.with(context).load(SystemConfig.getFullUrl() + "upload/" + imBitmaps.get(position).getInformationImg()).error(R.drawable.moren_car).into(holder.iv_icon);
			holder.tv_title.setText(imBitmaps.get(position).getInformationTitle());
			// The view count is followed by a fixed text suffix, so a count of 12 becomes "12"
			// plus that suffix.
			holder.tv_num.setText(imBitmaps.get(position).getViewCount() + "人围观");
			// The type is the same for all rows, so each row gets the same background pair.
			if (type == 1) {
				holder.rl_bg.setBackgroundResource(R.drawable.bg_home_bt13);
				holder.iv_image.setBackgroundResource(R.drawable.lxwyd);
			} else {
				holder.rl_bg.setBackgroundResource(R.drawable.bg_home_bt14);
				holder.iv_image.setBackgroundResource(R.drawable.lxwydh);
			}

			// With 5 items, only position 4 hides the divider tv_xian, so no separator follows the
			// final row.
			if (position == imBitmaps.size() - 1) {
				holder.tv_xian.setVisibility(View.GONE);
			} else {
				holder.tv_xian.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Log.e("MenuStageAdapter", "Failed to bind row " + position, e);
			// Resets only when a holder exists; the divider rule matches the normal path through
			// getCount() - 1.
			if (convertView != null && convertView.getTag() instanceof ViewHolder) {
				ViewHolder stale = (ViewHolder) convertView.getTag();
				stale.tv_title.setText("");
				stale.tv_num.setText("");
				stale.iv_icon.setImageResource(R.drawable.moren_car);
				stale.tv_xian.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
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
	 * Caches the six views that getView fills for one row.
	 */
	public final class ViewHolder {
		public TextView tv_num;
		public TextView tv_xian;
		public TextView tv_title;
		public ImageView iv_icon;
		public ImageView iv_image;
		public RelativeLayout rl_bg;
	}

}
