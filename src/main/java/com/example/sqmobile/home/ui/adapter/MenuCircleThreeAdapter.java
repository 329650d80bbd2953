/*
 * Supplies an AdapterView with one image per forum attachment bean. getCount sizes the list from
 * the attachments, and getView inflates a row holding a single ImageView, or reuses a recycled one
 * through the ViewHolder kept in its tag. It then has Glide fetch the attachment from the
 * configured server path, with a fallback drawable when loading fails.
 */
package com.example.sqmobile.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.entity.ForumMode;
import com.jereibaselibrary.constant.SystemConfig;

import java.util.List;

public class MenuCircleThreeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private String[] mTitles = new String[]{};
	private List<ForumMode.ForumAttchInfoBean> imBitmaps;
	public MenuCircleThreeAdapter(Context context, List<ForumMode.ForumAttchInfoBean> imBitmaps) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.imBitmaps = imBitmaps;
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows, so getView is never asked to index into it.
		if(imBitmaps!=null && !imBitmaps.isEmpty()){
			return imBitmaps.size();
		}
		return 0;

	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the bean, so callers needing the attachment must index
		// the list they passed in.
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
			// A fresh row is inflated and its holder stored in the tag; a recycled row reuses that
			// holder and skips findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.menu_circle_three_item, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// If getURLNAME returns "a.jpg", the request is getFullUrl() + "upload/a.jpg"; a
			// failed load shows tuijian_icon instead.
			Glide.with(context).load(SystemConfig.getFullUrl() + "upload/" + imBitmaps.get(position).getURLNAME()).error(R.drawable.tuijian_icon).into(holder.imageView);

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

	public final class ViewHolder {
		public ImageView imageView;
	}

}
