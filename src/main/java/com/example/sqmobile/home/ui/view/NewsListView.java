/*
 * A list view of information articles, built on the same paging base as the message list. The
 * constructor sets the relative URL information/doSearchInformationPage.do and hides the search
 * box. responseHanle parses data.rows into SearchInformationPageMode items. getView fills a
 * recycled row with the article image, title, publish date, view count and like count.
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
import com.example.sqmobile.login.model.SearchInformationPageMode;
import com.jereibaselibrary.constant.SystemConfig;
import com.jereibaselibrary.netowrk.HttpUtils;
import com.jereibaselibrary.tools.JRDataResult;
import com.jereibaselibrary.tools.JSONUtil;
import com.jrfunclibrary.base.BaseListView;

import java.util.List;

/**
 * 资讯列表
 */

public class NewsListView extends BaseListView<SearchInformationPageMode> {
    private String linktype;

    public NewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setUrl("information/doSearchInformationPage.do");
        super.uiSearchView.setVisibility(View.GONE);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_news_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SearchInformationPageMode item = getItem(position);
        // A null item skips binding, so a recycled row keeps whatever it showed for its previous
        // position.
        if (item != null) {
            // The image URL is SystemConfig.getFullUrl() followed by upload/ and the item's image
            // name. Glide shows the morenzhanwei drawable if that load fails.
            Glide.with(context).load(SystemConfig.getFullUrl() + "upload/" + item.getInformationImg())
                    .error(R.drawable.morenzhanwei)
                    .into(holder.img);
            holder.tv_title.setText(item.getInformationTitle());
            holder.tv_time.setText(item.getPublishDate());
            // Counts follow a fixed label and two spaces, so a view count of 12 shows as the
            // label, two spaces, then 12.
            holder.tv_browse.setText("浏览量  " + item.getViewCount());
            holder.tv_spot.setText("点赞  " + item.getLikeCount());
        }

        return convertView;
    }

    @Override
    protected JRDataResult responseHanle(JRDataResult result, HttpUtils resultData) {
        // A null resultData leaves the result untouched; otherwise data.rows is parsed as the item
        // list.
        if (resultData != null) {
            String json = resultData.getObject(String.class, "data.rows");
            JSONUtil jsonUtil = new JSONUtil(json);
            List<SearchInformationPageMode> list = jsonUtil.getList(SearchInformationPageMode.class, "");
            result.setResultObject(list);
        }
        return result;
    }

    static class ViewHolder {
        @InjectView(R.id.img)
        RoundCornerImageView img;
        @InjectView(R.id.tv_title)
        TextView tv_title;
        @InjectView(R.id.tv_time)
        TextView tv_time;
        @InjectView(R.id.tv_browse)
        TextView tv_browse;
        @InjectView(R.id.tv_spot)
        TextView tv_spot;


        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
