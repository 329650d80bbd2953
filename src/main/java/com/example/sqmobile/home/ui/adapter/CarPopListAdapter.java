/*
 * Shows a list of MyCarEntity that the caller supplies, as item_car_pop_list rows. Recycled rows
 * are reused through a ViewHolder kept in each row's tag. typenum searches the same list the rows
 * show, so the caller can find the default car's position.
 */
package com.example.sqmobile.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.entity.MyCarEntity;

import java.util.List;

/**
 * Rows of the user's cars: licence number, VIN and a tick on the car marked default
 * (isDefault == 1).
 */
public class CarPopListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<MyCarEntity> list;

    public CarPopListAdapter(Context context, List<MyCarEntity> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Index of the first car marked default, or -1 when none is.
     */
    public int typenum() {
        // The loop is bounded by getCount, so a null list returns -1 without any lookup. When
        // several cars are marked default, the lowest index wins: isDefault values 0,1,1 return 1.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getIsDefault() == 1) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_car_pop_list, parent, false);
            holder = new ViewHolder();
            holder.tv_license = (TextView) convertView.findViewById(R.id.tv_license);
            holder.tv_vin = (TextView) convertView.findViewById(R.id.tv_vin);
            holder.cb_default = (CheckBox) convertView.findViewById(R.id.cb_default);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyCarEntity car = list.get(position);
        holder.tv_license.setText(car.getLicenseNo());
        // A null VIN leaves the field blank rather than showing the "VIN: " prefix alone. Any
        // other value, even an empty one, gets the prefix.
        holder.tv_vin.setText(car.getVin() == null ? "" : "VIN: " + car.getVin());
        // Set on every bind, ticked or not, because a recycled row keeps the tick state of the car
        // it showed before.
        holder.cb_default.setChecked(car.getIsDefault() == 1);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_license;
        TextView tv_vin;
        CheckBox cb_default;
    }
}
