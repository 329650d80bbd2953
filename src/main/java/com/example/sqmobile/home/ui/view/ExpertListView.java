/*
 * Shows a paged list of expert questions, fetched from the "ec/expert/doEcQuesList.do" endpoint
 * through the base list view. The base class sends the request and passes the response to
 * responseHanle, which parses the rows into ExpertListMode items. It then calls getView once per
 * visible row, which recycles row views through a ViewHolder that ButterKnife fills. Each row
 * shows the asker's avatar, name, field, question, view count, time and, only when present, a best
 * answer.
 */
package com.example.sqmobile.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.sqmobile.R;
import com.example.sqmobile.login.model.ExpertListMode;
import com.jereibaselibrary.constant.SystemConfig;
import com.jereibaselibrary.netowrk.HttpUtils;
import com.jereibaselibrary.tools.JRDataResult;
import com.jereibaselibrary.tools.JSONUtil;
import com.jrfunclibrary.base.BaseListView;
import com.jruilibrary.widget.CircleImageView;

/**
 * 专家解惑
 */
public class ExpertListView extends BaseListView<ExpertListMode> {
    private String linktype;

    /**
     * The endpoint path is set before any load, and the base class's search bar is hidden because
     * this list offers no search.
     */
    public ExpertListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUrl("ec/expert/doEcQuesList.do");
        uiSearchView.setVisibility(GONE);
    }


    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; the holder is stored as the
        // view's tag so a recycled row reuses its looked-up views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_expert_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ExpertListMode entity = getItem(position);
        if (entity != null) {
                if (entity.getMbrImgUrl() != null && !entity.getMbrImgUrl().equals("")) {
                    // The stored image path is joined to the configured full base URL plus
                    // "upload/", so "a.jpg" becomes that base followed by "upload/a.jpg". The
                    // error drawable shows if loading fails.
                    Glide.with(context).load(SystemConfig.getFullUrl()+"upload/"+entity.getMbrImgUrl())
                            .error(R.drawable.morenzhanwei)
                            .into(holder.img);
                } else {
                    // The default head image is loaded explicitly so a recycled row never keeps
                    // the previous member's avatar.
                    Glide.with(context).load(R.drawable.head_moren).into(holder.img);
                }
                holder.tv_name.setText(entity.getMbrNickName());
                holder.tv_expertFieldName.setText(entity.getExpertFieldName());
                // Joining with an empty string always passes a String, so a numeric value is shown
                // as text rather than taken as a resource id, and null shows as "null".
                holder.tv_stView.setText(entity.getStView()+"");
                holder.tv_time.setText(entity.getCreateTime()+"");
                holder.tv_wen.setText(entity.getQuesContent());
                // The else branch must stay, because a recycled row may still show the best-answer
                // block of an earlier item.
                if (entity.getBestAnswer() != null && !entity.getBestAnswer().equals("")) {
                    holder.ll_bestAnswer.setVisibility(VISIBLE);
                    holder.tv_bestAnswer.setText(entity.getBestAnswer());
                } else {
                    holder.ll_bestAnswer.setVisibility(GONE);
                }
            }
        return convertView;

    }

    /**
     * Reads the JSON under "data.rows" as a string and parses it into a list of ExpertListMode,
     * set as the result object. When hu is null, dr is returned unchanged.
     */
    @Override
    protected JRDataResult responseHanle(JRDataResult dr, HttpUtils hu) {
        if (hu != null) {
            String str = hu.getObject(String.class, "data.rows");
            JSONUtil util = new JSONUtil(str);
            dr.setResultObject(util.getList(ExpertListMode.class, ""));
        }
        return dr;
    }

    static class ViewHolder {
        CircleImageView img;
        TextView tv_name;
        TextView tv_expertFieldName;
        TextView tv_wen;
        TextView tv_bestAnswer;
        TextView tv_time;
        TextView tv_stView;
        LinearLayout ll_bestAnswer;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
