/*
 * Shows a list of CodeMode names with one highlighted row whose index is kept in tnum. The
 * constructor sets the first highlight, and textcolor moves it and calls notifyDataSetChanged so
 * visible rows redraw. getView styles the row whose index equals tnum in text06 bold and every
 * other row in jiu normal.
 */
package com.example.sqmobile.home.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.entity.CodeMode;

import java.util.List;

public class TypeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * The highlighted row index. It is not range-checked, so -1 or an index past the end
     * highlights no row.
     */
    private int tnum = 0;
    List<CodeMode> codeList;


    public TypeAdapter(Context context, List<CodeMode> codeList, int position) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.codeList = codeList;
        tnum = position;
    }

    @Override
    public int getCount() {

        // A null or empty list gives zero rows, so getView is not asked for any.
        if (codeList != null && !codeList.isEmpty())
            return codeList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the CodeMode at that position.
        return position;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }


    public final class ViewHolder {
        public TextView textView;
        public View view;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Any exception while binding is caught and ignored. convertView is still returned, and it
        // is null if inflation itself threw.
        try {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_type, null);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(codeList.get(i).getCodeName());

            // 选中项加粗并高亮
            if (tnum == i) {
                holder.textView.setTextColor(context.getResources()
                        .getColor(R.color.text06));
                holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.textView.setTextColor(context.getResources()
                        .getColor(R.color.jiu));
                holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } catch (Exception e) {
        }
        return convertView;
    }

    public LayoutInflater getmInflater() {
        return mInflater;
    }

    /**
     * Only rows inflated after the swap use the new inflater; existing rows are kept.
     */
    public void setmInflater(LayoutInflater mInflater) {
        this.mInflater = mInflater;
    }

    /**
     * Moves the highlight and asks attached views to redraw, which runs getView again for the
     * visible rows.
     */
    public void textcolor(int position) {
        this.tnum = position;
        this.notifyDataSetChanged();
    }

}
