/*
 * Paged list of IntegralMode gift items. The constructor sets the request path and the sort
 * parameter and hides the inherited search box. responseHanle parses each response's rows into a
 * list of items. getView renders each item into a recycled row showing an icon, the gift name and
 * the points it needs.
 */
package com.example.sqmobile.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.entity.IntegralMode;
import com.jereibaselibrary.constant.SystemConfig;
import com.jereibaselibrary.netowrk.HttpUtils;
import com.jereibaselibrary.tools.JRDataResult;
import com.jereibaselibrary.tools.JSONUtil;
import com.jrfunclibrary.base.view.BaseListViewPageNew;

import java.util.List;

public class CarLifeListView extends BaseListViewPageNew<IntegralMode> {

    public CarLifeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUrl("ec/pointmall/doLoadPointGiftList.do");
        putParam("sort", "sl:d");
        //隐藏搜索框
        uiSearchView.setVisibility(View.GONE);
    }


    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is created and stored in the tag only for a freshly inflated row; recycled rows
        // take it back from the tag, so views are looked up once per row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.car_life_item,
                    parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IntegralMode mode = getItem(position);
        //头像
        Glide.with(context).load(SystemConfig.getFullUrl() + "upload/" + mode.getIconUrl()).error(R.drawable.moren_car).into(holder.iv_icon);
        //标题
        holder.tv_name.setText(mode.getGiftName());
        //积分
        holder.tv_num.setText(mode.getNeedPoints() + "");

        return convertView;

    }

    /**
     * Holds the row's three views, filled by ButterKnife.inject. Every annotated id must exist in
     * car_life_item.
     */
    static class ViewHolder {
        @InjectView(R.id.iv_icon)
        ImageView iv_icon;
        @InjectView(R.id.tv_num)
        TextView tv_num;
        @InjectView(R.id.tv_name)
        TextView tv_name;


        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    protected JRDataResult responseHanle(JRDataResult result, HttpUtils utils) {
        if (utils != null) {
            utils.getObject(Integer.class, "count").intValue();
            // Only the rows array under data becomes the list set on the result; when utils is
            // null, the result is returned without a list.
            String rows = utils.getObject(String.class, "data.rows");
            List<IntegralMode> list = new JSONUtil(rows).getList(IntegralMode.class, "");
            result.setResultObject(list);
        }
        return result;
    }
}
