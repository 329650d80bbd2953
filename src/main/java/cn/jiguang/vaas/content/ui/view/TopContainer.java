package cn.jiguang.vaas.content.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jiguang.vaas.content.R;
import cn.jiguang.vaas.content.image.ImageLoader;

/**
 * The bar above the little-video grid holding entries (web page, search), each showing its icon,
 * side by side from the left.
 */
public class TopContainer extends LinearLayout {

    public TopContainer(Context context) {
        this(context, null);
    }

    public TopContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * The entry shows the icon at iconUrl, or a plain grey placeholder where it can't be loaded.
     */
    public void addEntry(String iconUrl, View.OnClickListener listener) {
        ImageView entry = new ImageView(getContext());
        entry.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.load(entry, iconUrl, R.drawable.jg_bg_button_grey);
        entry.setOnClickListener(listener);
        LayoutParams params = new LayoutParams(0, dp(32), 1f);
        if (getChildCount() > 0) {
            params.leftMargin = dp(8);
        }
        addView(entry, params);
    }
}
