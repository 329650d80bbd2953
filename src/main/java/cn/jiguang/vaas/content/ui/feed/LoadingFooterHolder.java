/*
 * Footer row below the feed that shows a spinner or a status text, depending on the Style passed
 * to updateStyle. bind does nothing, so the row's look changes only through updateStyle.
 */
package cn.jiguang.vaas.content.ui.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.common.ui.widget.LoadingView;
import cn.jiguang.vaas.content.adapter.BaseViewHolder;

import java.util.List;

public class LoadingFooterHolder extends BaseViewHolder<Object> {
    public static enum Style {
        NONE,
        LOADING,
        NO_DATA,
        NO_NET,
    }

    private ViewGroup rootLayout;
    private LoadingView loadingView;
    private TextView loadingText;

    public LoadingFooterHolder(Context context, ViewGroup view) {
        super(context, view, R.layout.feed_loading_footer);
    }

    @Override
    protected void findViews() {
        rootLayout = itemView.findViewById(R.id.root_layout);
        loadingView = itemView.findViewById(R.id.loading);
        loadingText = itemView.findViewById(R.id.loading_text);
        // The spinner is drawn in the channel title color.
        loadingView.setColors(new int[]{ContextCompat.getColor(itemView.getContext(), R.color.jg_pgc_channel_title)});
    }

    @Override
    public void bind(Object data, List payloads) {

    }

    /**
     * Each call first restores the visible loading look and then applies the style. NONE hides the
     * whole row, while NO_DATA and NO_NET hide the spinner and show their own text.
     */
    public void updateStyle(Style style) {
        rootLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingText.setText("加载中...");
        if (style == Style.NONE) {
            //不展示
            rootLayout.setVisibility(View.GONE);
            return;
        }
        if (style == Style.LOADING) {
            //展示loading样式
            loadingView.setVisibility(View.VISIBLE);
            loadingText.setText("加载中...");
            return;
        }
        if (style == Style.NO_DATA) {
            //展示没有数据样式
            loadingView.setVisibility(View.GONE);
            loadingText.setText("已经到底了~");
            return;
        }
        if (style == Style.NO_NET) {
            //展示没有网络样式
            loadingView.setVisibility(View.GONE);
            loadingText.setText("网络错误");
            return;
        }
    }
}
