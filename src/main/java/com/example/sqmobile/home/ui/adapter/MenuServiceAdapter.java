/*
 * Binds a list of ModelItemNew entries to rows that show a local icon, a name and a title.
 * getCount follows the list size, and getView inflates menu_service_item or reuses a recycled row.
 * It then fills the three views the ViewHolder caches for that row.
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
import com.example.sqmobile.home.ui.entity.ModelItemNew;

import java.util.List;

public class MenuServiceAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private String[] mTitles = new String[]{};
	private List<ModelItemNew> imBitmaps;
	public MenuServiceAdapter(Context context, List<ModelItemNew> imBitmaps) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.imBitmaps = imBitmaps;
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so getView is not called to read from it.
		if(imBitmaps!=null && !imBitmaps.isEmpty()){
			return imBitmaps.size();
		}
		return 0;

	}

	@Override
	public Object getItem(int position) {
		// The position is returned instead of the ModelItemNew; the caller's own list holds the
		// data.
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
			// Inflation and the three view lookups happen once per row view; recycled views carry
			// their holder in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.menu_service_item, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// getIcon is used as a drawable resource id, so the model must hold a valid resource
			// int rather than a URL.
			holder.imageView.setImageResource(imBitmaps.get(position).getIcon());
			holder.tv_name.setText(imBitmaps.get(position).getName());
			holder.tv_title.setText(imBitmaps.get(position).getTitle());
		} catch (Exception e) {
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
	 * Caches the icon, name and title views so rebinding a recycled row needs no lookups.
	 */
	public final class ViewHolder {
		public ImageView imageView;
		public TextView tv_name;
		public TextView tv_title;
	}

}
