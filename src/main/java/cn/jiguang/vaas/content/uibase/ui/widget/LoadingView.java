/*
 * Builds its children in code: a spinner, and a vertical group holding a message and a retry
 * button, both centred. setType picks which of them shows, or hides the whole view. The view
 * starts in LOADING.
 */
package cn.jiguang.vaas.content.uibase.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Full-page state view laid over a page's content: a spinner while LOADING, a message with a retry
 * button for NONET and NODATA (the button calls the RetryListener), and gone for DISMISS. It
 * takes the touches over the content while it shows.
 */
public class LoadingView extends FrameLayout {

    public enum Type {
        LOADING,
        NONET,
        NODATA,
        DISMISS
    }

    public interface RetryListener {
        void onRetry();
    }

    private final ProgressBar spinner;
    private final LinearLayout messageLayout;
    private final TextView messageText;
    private RetryListener retryListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable makes this view consume touches, so the content beneath gets no taps
        // while it shows.
        setClickable(true);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        messageLayout = new LinearLayout(context);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        messageText = new TextView(context);
        messageText.setTextColor(Color.parseColor("#999999"));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageText.setGravity(Gravity.CENTER);
        messageLayout.addView(messageText);

        TextView retryButton = new TextView(context);
        // Density is rounded to a whole number, so sizes are whole multiples. For example, density
        // 2.75 rounds to 3, so 24 becomes 72 px.
        int dp = Math.round(getResources().getDisplayMetrics().density);
        retryButton.setText("重试");
        retryButton.setTextColor(Color.WHITE);
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        retryButton.setBackgroundColor(Color.parseColor("#3B98FC"));
        retryButton.setPadding(24 * dp, 8 * dp, 24 * dp, 8 * dp);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = 12 * dp;
        messageLayout.addView(retryButton, buttonParams);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the button does nothing.
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        addView(messageLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A new view shows the spinner until the caller sets another type.
        setType(Type.LOADING);
    }

    public void setType(Type type) {
        // A null type hides the view just as DISMISS does. The children keep their visibility, and
        // the next non-DISMISS type sets both of them again.
        if (type == null || type == Type.DISMISS) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        spinner.setVisibility(type == Type.LOADING ? VISIBLE : GONE);
        messageLayout.setVisibility(type == Type.LOADING ? GONE : VISIBLE);
        // NONET gets the network message. Every other type gets the no-data text, including
        // LOADING, where the message group stays hidden anyway.
        messageText.setText(type == Type.NONET ? "网络错误，请检查网络后重试" : "暂无数据");
    }

    public void showLoading() {
        setType(Type.LOADING);
    }

    public void dismiss() {
        setType(Type.DISMISS);
    }

    public void setOnRetryListener(RetryListener listener) {
        // Passing null removes the listener.
        retryListener = listener;
    }
}
