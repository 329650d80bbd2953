/*
 * Shows vehicles as list rows with an image, a name, a purpose line and an enquiry count, built on
 * BaseListView. setUrl gives the base list its vehicle search endpoint. responseHanle turns the
 * reply's data.rows array into SearchVehicleByMode items set on the result. getView renders each
 * item, reusing rows through ViewHolder, whose fields the injector fills.
 */
package com.example.sqmobile.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.common.RoundCornerImageView;
import com.example.sqmobile.login.model.SearchVehicleByMode;
import com.jereibaselibrary.constant.SystemConfig;
import com.jereibaselibrary.netowrk.HttpUtils;
import com.jereibaselibrary.tools.JRDataResult;
import com.jereibaselibrary.tools.JSONUtil;
import com.jrfunclibrary.base.BaseListView;

import java.util.List;

/**
 * 描述： 新增主页列表
 */
public class StarHomeListView extends BaseListView<SearchVehicleByMode> {
    private String linktype;

    public StarHomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUrl("ec/vehicle/doSearchVehicleByProps.do");
        // The base list's search view is hidden, so this list offers no search input.
        uiSearchView.setVisibility(GONE);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated and its holder stored as the tag only when there is nothing to
        // recycle; a recycled row returns its holder through getTag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_star_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchVehicleByMode item = getItem(position);
        // A null item leaves whatever a recycled row showed before.
        if (item != null) {

            if (item.getImgs() != null && !item.getImgs().equals("")) {
                // Imgs holds comma-separated file names and only the first is shown; for example
                // "a.jpg,b.jpg" loads the configured base URL plus "upload/a.jpg", with the
                // placeholder drawable on error.
                String[] strings = item.getImgs().split(",");
                // A value made only of commas, such as ",", splits into an empty array, so the
                // placeholder is shown instead.
                if (strings.length != 0) {
                    Glide.with(context).load(SystemConfig.getFullUrl() + "upload/" + strings[0]).error(R.drawable.morenzhanwei).into(holder.img);
                } else {
                    Glide.with(context).load(R.drawable.morenzhanwei).into(holder.img);
                }

            } else {
                Glide.with(context).load(R.drawable.morenzhanwei).into(holder.img);
            }

            holder.tv_title.setText(item.getName());
            // A null or empty purpose hides the line. Visibility is set in both branches because a
            // recycled row may still carry the other state.
            if (item.getUse() != null && !item.getUse().equals("")) {
                holder.tv_purpose.setVisibility(VISIBLE);
                holder.tv_purpose.setText("用途：" + item.getUse());
            } else {
                holder.tv_purpose.setVisibility(GONE);
            }
            // The enquiry count follows the same rule and is shown between a label and a count
            // suffix.
            if (item.getEnquiryNum() != null && !item.getEnquiryNum().equals("")) {
                holder.tv_inquiry.setVisibility(VISIBLE);
                holder.tv_inquiry.setText("询价：" + item.getEnquiryNum() + "次" );
            }else {
                holder.tv_inquiry.setVisibility(GONE);
            }
        }
        return convertView;
    }

    @Override
    protected JRDataResult responseHanle(JRDataResult oResult, HttpUtils oHttpUtils) {
        // Without an HTTP helper the result is returned unchanged.
        if (oHttpUtils != null) {
            // The rows come from data.rows in the reply and become the result object as a
            // SearchVehicleByMode list.
            String jsonObject = oHttpUtils.getObject(String.class, "data.rows");
            JSONUtil os = new JSONUtil(jsonObject);
            List<SearchVehicleByMode> lists = os.getList(SearchVehicleByMode.class, "");
            oResult.setResultObject(lists);
        }
        return oResult;
    }

    /**
     * Keeps one row's views so a recycled row needs no new lookups; the constructor fills them by
     * id.
     */
    static class ViewHolder {
        RoundCornerImageView img;
        TextView tv_title;
        TextView tv_purpose;
        TextView tv_inquiry;


        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
