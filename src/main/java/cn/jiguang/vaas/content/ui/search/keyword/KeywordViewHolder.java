/*
 * Binds a SearchEntity to one keyword row by showing its spannable text in the title view.
 */
package cn.jiguang.vaas.content.ui.search.keyword;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;

import java.util.List;

public class KeywordViewHolder extends BaseViewHolder<SearchEntity> {
    TextView titleView;


    public KeywordViewHolder(Context context, ViewGroup root, int layoutRes) {
        super(context, root, layoutRes);
    }

    @Override
    public void bind(SearchEntity item, List<SearchEntity> payloads) {
        titleView.setText(item.getSpannableText());
    }


    @Override
    protected void bindViews() {
        // bind depends on titleView, so this lookup of text_title must have run before bind is
        // called.
        titleView = itemView.findViewById(R.id.text_title);
    }

}
