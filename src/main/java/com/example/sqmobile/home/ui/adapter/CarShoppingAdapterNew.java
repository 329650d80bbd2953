/*
 * Builds the parts-mall list from one CarShoppingMode answer. Each row is a goods group: the outer
 * adapter binds only the title and hands the group's goods list to a MenuCarShoppingAdapter set on
 * the row's GridView. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.example.sqmobile.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.entity.CarShoppingMode;

import java.util.Collections;
import java.util.List;

/**
 * Rows of the parts mall: one per goods group, its title above a two-column grid of the group's
 * goods (MenuCarShoppingAdapter).
 */
public class CarShoppingAdapterNew extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<CarShoppingMode.DataBean> groups;

    public CarShoppingAdapterNew(Context context, CarShoppingMode mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null mode and a null data list both end as an immutable empty list. getCount and
        // getItem therefore need no null checks, and the list shows no rows.
        List<CarShoppingMode.DataBean> data = mode == null ? null : mode.getData();
        this.groups = data == null ? Collections.<CarShoppingMode.DataBean>emptyList() : data;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_car_shopping_new, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.gv_goods = (GridView) convertView.findViewById(R.id.gv_goods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarShoppingMode.DataBean group = groups.get(position);
        holder.tv_title.setText(group.getName());
        // A group without goodsData passes null to MenuCarShoppingAdapter instead of calling
        // getGoodsList on null.
        CarShoppingMode.DataBean.GoodsDataBean goods = group.getGoodsData();
        // A new inner adapter is set on every bind, recycled rows included, so the grid always
        // shows the goods of the group now at this position.
        holder.gv_goods.setAdapter(new MenuCarShoppingAdapter(context,
                goods == null ? null : goods.getGoodsList()));
        return convertView;
    }

    static class ViewHolder {
        TextView tv_title;
        GridView gv_goods;
    }
}
