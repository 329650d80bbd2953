/*
 * List of SearchSpareOilRoom records loaded from a search endpoint. The constructor sets the
 * request path and hides the inherited search box. responseHanle parses each response's rows into
 * records. getView fills a reusable row with the record's image, title, publish date, view count
 * and description.
 */
package com.example.sqmobile.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.common.RoundCornerImageView;
import com.example.sqmobile.login.model.SearchSpareOilRoom;
import com.jereibaselibrary.constant.SystemConfig;
import com.jereibaselibrary.netowrk.HttpUtils;
import com.jereibaselibrary.tools.JRDataResult;
import com.jereibaselibrary.tools.JSONUtil;
import com.jrfunclibrary.base.BaseListView;

import java.util.List;

public class ClassroomListView extends BaseListView<SearchSpareOilRoom> {

    private String linktype;


    public ClassroomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUrl("information/doSearchSpareOilRoomPage.do");
        //隐藏搜索框
        uiSearchView.setVisibility(View.GONE);
    }

    @Override
    protected JRDataResult responseHanle(JRDataResult result, HttpUtils utils) {
        if (utils != null) {
            // Rows arrive as a JSON string under data.rows and are parsed into the list set on the
            // result; a null utils leaves the result unchanged.
            String rows = utils.getObject(String.class, "data.rows");
            List<SearchSpareOilRoom> searchSpareOilRoomList = new JSONUtil(rows).getList(SearchSpareOilRoom.class, "");
            result.setResultObject(searchSpareOilRoomList);
        }
        return result;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row gets a new holder stored in its tag; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_classroom_item,
                    parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SearchSpareOilRoom searchBeanse = getItem(position);

        // A null item skips all binding, so the row keeps whatever its inflated or recycled views
        // already show.
        if (searchBeanse!=null){
            // The image URL is the server base URL plus "upload/" plus the record's image path;
            // morenzhanwei is shown if the load fails.
            Glide.with(context).load(SystemConfig.getFullUrl()+"upload/"+searchBeanse.getSpareImg()).error(R.drawable.morenzhanwei).into(holder.img);
            holder.tv_title.setText(searchBeanse.getSpareTitle());
            holder.tv_time.setText(searchBeanse.getPublishDate());
            // String concatenation turns the count into text before it is passed to setText.
            holder.tv_num.setText(""+searchBeanse.getViewCount());
            holder.tv_name.setText(""+searchBeanse.getSpareDescribe());

        }
        return convertView;
    }

    /**
     * Holds the row's five views. ButterKnife.inject fills them from list_classroom_item, and each
     * annotated id must be present there.
     */
    static class ViewHolder {
        @InjectView(R.id.img)
        RoundCornerImageView img;
        @InjectView(R.id.tv_title)
        TextView tv_title;
        @InjectView(R.id.tv_time)
        TextView tv_time;
        @InjectView(R.id.tv_name)
        TextView tv_name;
        @InjectView(R.id.tv_num)
        TextView tv_num;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
