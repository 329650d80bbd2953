/*
 * Fills a list of expert questions. Each row shows the asker's avatar, name, field, view count,
 * time and question, plus a best-answer block only when an answer exists. Rows are recycled
 * through a ButterKnife-filled ViewHolder kept as the view's tag, so every bind sets each shown
 * value again. A posted task then trims the question to three lines once layout is done.
 */
package com.example.sqmobile.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.example.sqmobile.R;
import com.example.sqmobile.login.model.ExpertListMode;
import com.jereibaselibrary.constant.SystemConfig;
import com.jruilibrary.widget.CircleImageView;

import java.util.List;

public class ExpertHomeAdapter extends BaseAdapter {
    private Context context;

    public List<ExpertListMode> list;

    public ExpertHomeAdapter(Context context, List<ExpertListMode> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_expert_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For a non-empty name the URL is SystemConfig.getFullUrl() + "upload/" + that name, with
        // morenzhanwei shown on error; otherwise the layout's head_moren is shown.
        if (list.get(position).getMbrImgUrl() != null && !list.get(position).getMbrImgUrl().equals("")){
            Glide.with(context).load(SystemConfig.getFullUrl() + "upload/" + list.get(position).getMbrImgUrl()).error(R.drawable.morenzhanwei).into(holder.img);
        } else {
            Glide.with(context).load(R.drawable.head_moren).into(holder.img);
        }

        holder.tv_name.setText(list.get(position).getMbrNickName());
        holder.tv_expertFieldName.setText(list.get(position).getExpertFieldName());
        // Concatenation turns the value into its string form, so setText treats it as text, and a
        // null value appears as the word null.
        holder.tv_stView.setText(list.get(position).getStView() + "");
        holder.tv_time.setText(list.get(position).getCreateTime() + "");
        holder.tv_wen.setText(list.get(position).getQuesContent());

        // Visibility is set in both branches because a recycled row may still show the previous
        // row's answer block; both null and empty answers hide it.
        if (list.get(position).getBestAnswer() != null && !list.get(position).getBestAnswer().equals("")){
            holder.ll_bestAnswer.setVisibility(View.VISIBLE);
            holder.tv_bestAnswer.setText(list.get(position).getBestAnswer());
        }else {
            holder.ll_bestAnswer.setVisibility(View.GONE);
        }

        // The anonymous Runnable needs an effectively final reference to the holder.
        final ViewHolder finalHolder = holder;
        holder.tv_wen.post(new Runnable() {
            public void run() {
                //tv.getLineCount()此方法必须在控件的Layout初始化结束之后才会生效
                if (finalHolder.tv_wen.getLineCount() > 3) {
                    // Line index 2 is the third line, and getLineEnd gives the character offset
                    // just past its end.
                    int lineEnd = finalHolder.tv_wen.getLayout().getLineEnd(2);
                    //获取显示的内容并将最后两位用省略号代替
                    String text = finalHolder.tv_wen.getText().subSequence(0, lineEnd - 2) + "...";
                    finalHolder.tv_wen.setText(text);
                }
            }
        });
        return convertView;
    }

    /**
     * Reads the default display's width in pixels through the given context's window service.
     */
    public int getScreenWith(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }
    /**
     * Built once per inflated row; its constructor fills all nine annotated fields from that row's
     * view.
     */
    static class ViewHolder {
        @InjectView(R.id.img)
        CircleImageView img;

        @InjectView(R.id.tv_x)
        TextView tv_x;

        @InjectView(R.id.tv_name)
        TextView tv_name;

        @InjectView(R.id.tv_expertFieldName)
        TextView tv_expertFieldName;

        @InjectView(R.id.tv_wen)
        TextView tv_wen;

        @InjectView(R.id.tv_bestAnswer)
        TextView tv_bestAnswer;

        @InjectView(R.id.tv_time)
        TextView tv_time;

        @InjectView(R.id.tv_stView)
        TextView tv_stView;

        @InjectView(R.id.ll_bestAnswer)
        LinearLayout ll_bestAnswer;


        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
