/*
 * Shows a list of MsgTypeEntity that the caller supplies, as item_msg_type rows, recycling rows
 * through a ViewHolder in the view's tag. Each bind sets the type name, then uses getNum to decide
 * whether the count badge appears and what it reads.
 */
package com.example.sqmobile.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.entity.MsgTypeEntity;

import java.util.List;

/**
 * Rows of the message types: the type's name and, when there are unread messages, their count in
 * a red badge (99+ above 99).
 */
public class MsgTypeAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<MsgTypeEntity> list;

    public MsgTypeAdapter(Context context, List<MsgTypeEntity> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
            convertView = inflater.inflate(R.layout.item_msg_type, parent, false);
            holder = new ViewHolder();
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MsgTypeEntity entity = list.get(position);
        holder.tv_type.setText(entity.getType());
        int num = entity.getNum();
        // Zero or negative counts hide the badge. For example, 5 shows "5", 99 shows "99" and 100
        // shows "99+".
        if (num > 0) {
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.tv_num.setText(num > 99 ? "99+" : String.valueOf(num));
        } else {
            // GONE, not INVISIBLE, so the badge takes no space. It is set explicitly because a
            // recycled row may still show the badge of the row it held before.
            holder.tv_num.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_type;
        TextView tv_num;
    }
}
