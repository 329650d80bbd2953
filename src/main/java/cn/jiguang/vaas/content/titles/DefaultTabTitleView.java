/*
 * Sets up a TabTitleView as one centred line with 10dp on each side, ending in an ellipsis when
 * too long. On selection it also turns bold, and on deselection it turns back to the default
 * typeface.
 */
package cn.jiguang.vaas.content.titles;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;

/**
 * The usual tab title: one centred line with 10dp on each side, bold while selected.
 */
public class DefaultTabTitleView extends TabTitleView {

    public DefaultTabTitleView(Context context) {
        super(context);
        // 10dp in pixels, rounded to the nearest pixel: at density 2.75 this is 27.5, which
        // Math.round makes 28.
        int padding = Math.round(10 * context.getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected() {
        // The parent runs first and sets the colour, so colour and typeface change together.
        super.onSelected();
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected() {
        super.onDeselected();
        setTypeface(Typeface.DEFAULT);
    }
}
