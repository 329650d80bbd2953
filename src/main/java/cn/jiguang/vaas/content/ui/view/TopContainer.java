package cn.jiguang.vaas.content.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar above the little-video grid holding entries (web page, search), each a rounded grey
 * button with its text, side by side from the left.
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

    public void addEntry(String text, View.OnClickListener listener) {
        TextView entry = new TextView(getContext());
        entry.setText(text);
        entry.setTextColor(Color.parseColor("#666666"));
        entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        entry.setGravity(Gravity.CENTER_VERTICAL);
        entry.setSingleLine();
        entry.setPadding(dp(14), 0, dp(14), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E9E9E9"));
        background.setCornerRadius(dp(16));
        entry.setBackground(background);
        entry.setOnClickListener(listener);
        LayoutParams params = new LayoutParams(0, dp(32), 1f);
        if (getChildCount() > 0) {
            params.leftMargin = dp(8);
        }
        addView(entry, params);
    }
}
