/*
 * Shows home-page function tiles. Each tile has a name, a picture chosen by matching that name,
 * and a badge drawable picked by the icon flag. The channels and resouceId lists are held by
 * reference, not copied, and swap moves the same entry in both so they stay in step. getView reads
 * only channels.
 */
package com.example.sqmobile.home.ui.adapter;

import android.app.Activity;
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

public class DragAdapter extends BaseAdapter {
	public List<ModelItem> channels;
	public List<Integer> resouceId ;
	private Context context;
	/**
	 * This is a field and is overwritten on each getView call, so during a bind it refers to the
	 * holder of the row being bound.
	 */
	ViewHolder viewHolder = null;
	private boolean icon = true;

	public DragAdapter(Activity context, List<ModelItem> channels, List<Integer> resouceId,boolean icon){
		this.context = context;
		this.channels = channels;
		this.resouceId = resouceId;
		this.icon = icon;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.category_item, null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.text_item);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textView.setText(channels.get(position).getName());
		// One badge drawable is used for all tiles, chosen only by the icon flag given to the
		// constructor.
		if (icon){
			viewHolder.iv_icon.setImageResource(R.drawable.jianshao_home);
		}else {
			viewHolder.iv_icon.setImageResource(R.drawable.zengjia_home);
		}
		// Names are compared exactly. A name that matches none of these eight sets no picture, so
		// the view keeps whatever image it already held.
		if (channels.get(position).getName().equals("智能车检")){
			viewHolder.imageView.setImageResource(R.drawable.chejian_home);
		}else if (channels.get(position).getName().equals("智能控车")){
			viewHolder.imageView.setImageResource(R.drawable.kongche_home);
		}else if (channels.get(position).getName().equals("积分兑换")){
			viewHolder.imageView.setImageResource(R.drawable.jifen_home);
		}else if (channels.get(position).getName().equals("金融管理")){
			viewHolder.imageView.setImageResource(R.drawable.jinrong_home);
		}else if (channels.get(position).getName().equals("专家咨询")){
			viewHolder.imageView.setImageResource(R.drawable.zjzx_home);
		}else if (channels.get(position).getName().equals("防伪查询")){
			viewHolder.imageView.setImageResource(R.drawable.fwcx_home);
		}else if (channels.get(position).getName().equals("节油课堂")){
			viewHolder.imageView.setImageResource(R.drawable.jykt_home);
		}else if (channels.get(position).getName().equals("轨迹查询")){
			viewHolder.imageView.setImageResource(R.drawable.gjcx_home);
		}

		return convertView;
	}

	/**
	 * Moves the entry at currentPosition to nextPosition in both lists by inserting a copy and
	 * then removing the original; equal positions change nothing.
	 */
	public void swap(int currentPosition, int nextPosition) {
		// Example with current 3 and next 1: the copy is inserted at 1, which pushes the original
		// to 4, and index 4 is then removed.
		if (nextPosition < currentPosition) {// 向前拖拽
			ModelItem mChannle = channels.get(currentPosition);// 拖拽项
			resouceId.add(nextPosition, resouceId.get(currentPosition));
			// An int argument selects remove by index, not removal of a matching Integer value.
			resouceId.remove(currentPosition + 1);

			channels.add(nextPosition, mChannle);
			channels.remove(currentPosition + 1);
		} else if (currentPosition < nextPosition) { // 向后拖拽
			ModelItem mChannle = channels.get(currentPosition);// 拖拽项

			resouceId.add(nextPosition + 1, resouceId.get(currentPosition));
			resouceId.remove(currentPosition);

			channels.add(nextPosition + 1, mChannle);
			channels.remove(currentPosition);

		}
	}

	static class ViewHolder{
		public TextView textView;
		public ImageView imageView;
		public ImageView iv_icon;
	}


}
