/*
 * A list view that shows the member's messages. The constructor points the inherited paging list
 * at the relative URL mbr/doSearchMbrMsgList.do and hides its search box. responseHanle turns each
 * response's data.rows value into MsgEntity objects, and getView binds one entity to a recycled
 * row. setLinktype adds a link_type filter and refreshes the list. Static helpers count whole days
 * between two yyyy-MM-dd strings and test whether that gap is more than 30 days.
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

import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.entity.MsgEntity;
import com.jereibaselibrary.netowrk.HttpUtils;
import com.jereibaselibrary.tools.JRDataResult;
import com.jereibaselibrary.tools.JSONUtil;
import com.jrfunclibrary.base.BaseListView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息列表
 */

public class MyMsgListView extends BaseListView<MsgEntity> {

    private String linktype;

    /**
     * Stores the readItem callback in itemProvider.
     */
    public void setType(readItem itemProvider) {
        this.itemProvider = itemProvider;
    }

    readItem itemProvider;

    public interface readItem {
        void getItem(int position);

    }

    public MyMsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setUrl("mbr/doSearchMbrMsgList.do");
        super.uiSearchView.setVisibility(View.GONE);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Reuses the holder kept in a recycled row's tag. Only a fresh row is inflated and given a
        // holder, which is what lets the tag cast below succeed.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_msg_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MsgEntity item = getItem(position);
        holder.msgtitle.setText(item.getMessageTypeName());
        holder.msgContent.setText(item.getTitle());
        holder.date.setText(item.getSendDate());

        return convertView;
    }

    @Override
    protected JRDataResult responseHanle(JRDataResult result, HttpUtils resultData) {
        // When resultData is null, the incoming result is returned unchanged. Otherwise the
        // data.rows value is read as a JSON string and parsed with an empty path into the
        // MsgEntity list stored on the result.
        if (resultData != null) {
            String json = resultData.getObject(String.class, "data.rows");
            JSONUtil jsonUtil = new JSONUtil(json);
            List<MsgEntity> list = jsonUtil.getList(MsgEntity.class, "");
            result.setResultObject(list);
        }
        return result;
    }

    /**
     * Holds a row's views and is cached in the row tag, so getView binds without looking the views
     * up again.
     */
    static class ViewHolder {
        @InjectView(R.id.date)
        TextView date;
        @InjectView(R.id.msgicon)
        ImageView msgicon;
        @InjectView(R.id.msgtitle)
        TextView msgtitle;
        @InjectView(R.id.msgContent)
        TextView msgContent;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public String getLinktype() {
        return linktype;
    }

    public void setLinktype(String linktype) {
        this.linktype = linktype;
        // The link_type param is put before refreshing is switched on, so the reload started here
        // can send the new value.
        putParam("link_type", linktype);
        setRefreshing(true);
    }

    /**
     * 获取距离天数
     */
    private static int margin(String startDate, String endDate) {
        ParsePosition pos1 = new ParsePosition(0);
        ParsePosition pos2 = new ParsePosition(0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The ParsePosition overload reads from index 0 and ignores any text after the date.
        Date dt1 = simpleDateFormat.parse(startDate, pos1);
        Date dt2 = simpleDateFormat.parse(endDate, pos2);
        long time1 = dt1.getTime();
        long time2 = dt2.getTime();
        // The millisecond gap is divided by 86,400,000 and truncated toward zero: dates 31 days
        // apart give 2,678,400,000 / 86,400,000 = 31, and an end before the start gives a negative
        // count.
        return (int) ((time2 - time1) / (1000 * 3600 * 24));
    }

    /**
     * 是否过期一个月
     */
    public static boolean expireMonth(String start, String end) {
        // True only for a gap of 31 days or more; exactly 30 days gives false.
        return margin(start, end) > 30;
    }
}
