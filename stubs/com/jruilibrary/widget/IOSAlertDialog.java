// Replacement for the maker's UI library (IOSAlertDialog), written from this project's callers.
package com.jruilibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A centred iOS-style alert: title, message and one or two buttons side by side. Used builder-style:
 * {@code new IOSAlertDialog(ctx).builder().setTitle(..).setMsg(..).setPositiveButton(..)} then {@code show()}.
 * A button click runs its listener (if any) and closes the dialog.
 */
public class IOSAlertDialog {

    private static final int BLUE = Color.rgb(0x00, 0x7A, 0xFF);
    private static final int GREY = Color.rgb(0x66, 0x66, 0x66);

    protected final Context context;
    private final int positiveColor;
    private Dialog dialog;
    private TextView titleView;
    private TextView msgView;
    private LinearLayout buttonRow;
    private TextView positiveView;
    private TextView negativeView;

    public IOSAlertDialog(Context context) {
        this(context, BLUE);
    }

    protected IOSAlertDialog(Context context, int positiveColor) {
        this.context = context;
        this.positiveColor = positiveColor;
    }

    /** Builds the dialog's views; call it first. */
    public IOSAlertDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        root.setBackground(bg);
        root.setMinimumWidth(dp(270));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(dp(16), dp(18), dp(16), 0);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        msgView = new TextView(context);
        msgView.setGravity(Gravity.CENTER);
        msgView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        msgView.setPadding(dp(16), dp(12), dp(16), dp(18));
        msgView.setVisibility(View.GONE);
        root.addView(msgView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(46)));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    public IOSAlertDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public IOSAlertDialog setMsg(String msg) {
        msgView.setText(msg);
        msgView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return this;
    }

    public IOSAlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public IOSAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveView = makeButton(TextUtils.isEmpty(text) ? "确定" : text, positiveColor, true, listener);
        return this;
    }

    public IOSAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeView = makeButton(TextUtils.isEmpty(text) ? "取消" : text, GREY, false, listener);
        return this;
    }

    /** Lays out the buttons (negative on the left) and shows the dialog. */
    public void show() {
        buttonRow.removeAllViews();
        if (positiveView == null && negativeView == null) {
            setPositiveButton(null, null);
        }
        if (negativeView != null) {
            buttonRow.addView(negativeView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            if (positiveView != null) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
                buttonRow.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (positiveView != null) {
            buttonRow.addView(positiveView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        dialog.show();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private TextView makeButton(String text, int color, boolean bold, final View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (bold) {
            button.setTypeface(Typeface.DEFAULT_BOLD);
        }
        button.setClickable(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return button;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
