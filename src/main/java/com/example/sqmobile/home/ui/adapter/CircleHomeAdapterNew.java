/*
 * Fills a list in which each row shows one CircleMode's name above a non-scrolling grid of its
 * plates, and opens a web page when a plate is tapped. Rows are recycled through a ViewHolder kept
 * as the row view's tag. Each bind gives the grid a new MenuCarCircleAdapter and a click listener
 * for that row's position.
 */
package com.example.sqmobile.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.sqmobile.R;
import com.example.sqmobile.common.UrlH5;
import com.example.sqmobile.home.ui.entity.CircleMode;
import com.example.sqmobile.home.ui.ui.WebActivity2;
import com.jruilibrary.widget.NoScrollGridView;

import java.util.List;

public class CircleHomeAdapterNew extends BaseAdapter {
    private Context context;

    public List<CircleMode> list;

    public CircleHomeAdapterNew(Context context, List<CircleMode> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no row to reuse, so one is inflated and its holder is
        // attached as the tag; otherwise the holder from that earlier inflate is taken back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_circle_item_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tv_name.setText(list.get(position).getCodeName());

        // A new grid adapter is made on every bind, because a recycled row may still hold another
        // row's plates.
        MenuCarCircleAdapter adapter = new MenuCarCircleAdapter(context,list.get(position).getPlatList());
        holder.gridview.setAdapter(adapter);

        // The listener is replaced on each bind. At click time it reads list using the captured
        // row position and the tapped grid index p.
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                Intent intent = new Intent(context, WebActivity2.class);
                // plateTypeId and plateTitle come from plate p, while sectorId and codeName come
                // from the row; only the two titles go through UrlH5.queryValue.
                intent.putExtra("url", UrlH5.H5KayouCircle + "?plateTypeId=" + list.get(position).getPlatList().get(p).getPlateTypeId() + "&plateTitle=" + UrlH5.queryValue(list.get(position).getPlatList().get(p).getPlateTitle())+ "&sectorId=" + list.get(position).getCodeId()+ "&codeName=" + UrlH5.queryValue(list.get(position).getCodeName()));
                intent.putExtra("title","卡友圈");
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * Returns the default display's width in pixels, taken from the window service of the given
     * context.
     */
    public int getScreenWith(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }
    static class ViewHolder {
        @InjectView(R.id.tv_name)
        TextView tv_name;

        @InjectView(R.id.gridview)
        NoScrollGridView gridview;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
