// Replacement for the maker's UI library (TemplateTitleBar), written from this project's callers.
package com.jruilibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a back button on the left (it finishes the hosting activity unless a listener
 * is set), a centred title (from the layout's {@code android:text} or {@link #setTitleText}) and an
 * optional action on the right, either a text or an image.
 */
public class TemplateTitleBar extends RelativeLayout {

    private final TextView backView;
    private final TextView titleView;
    private final TextView moreTextView;
    private final ImageView moreImgView;

    public TemplateTitleBar(Context context) {
        this(context, null);
    }

    public TemplateTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        setMinimumHeight(dp(48));

        backView = new TextView(context);
        backView.setText("\u2039");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        backView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        backView.setGravity(Gravity.CENTER);
        backView.setPadding(dp(14), 0, dp(14), 0);
        backView.setContentDescription("返回");
        LayoutParams backLp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        backLp.addRule(ALIGN_PARENT_LEFT);
        backLp.addRule(CENTER_VERTICAL);
        addView(backView, backLp);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.rgb(0x22, 0x22, 0x22));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMaxWidth(dp(220));
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(titleView, titleLp);

        moreTextView = new TextView(context);
        moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        moreTextView.setTextColor(Color.rgb(0x1E, 0x6F, 0xD9));
        moreTextView.setGravity(Gravity.CENTER);
        moreTextView.setPadding(dp(14), 0, dp(14), 0);
        moreTextView.setVisibility(GONE);
        LayoutParams moreLp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        moreLp.addRule(ALIGN_PARENT_RIGHT);
        moreLp.addRule(CENTER_VERTICAL);
        addView(moreTextView, moreLp);

        moreImgView = new ImageView(context);
        moreImgView.setPadding(dp(12), dp(12), dp(12), dp(12));
        moreImgView.setVisibility(GONE);
        LayoutParams imgLp = new LayoutParams(dp(48), dp(48));
        imgLp.addRule(ALIGN_PARENT_RIGHT);
        imgLp.addRule(CENTER_VERTICAL);
        addView(moreImgView, imgLp);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence text = a.getText(0);
            a.recycle();
            if (text != null) {
                titleView.setText(text);
            }
        }
    }

    /** Replaces what the back button does (by default it finishes the activity). */
    public void setBackListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    /** Shows a text action on the right; an empty text hides it. */
    public void setMoreTextContextAction(String text, OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            moreTextView.setVisibility(GONE);
            moreTextView.setOnClickListener(null);
            return;
        }
        moreImgView.setVisibility(GONE);
        moreTextView.setText(text);
        moreTextView.setOnClickListener(listener);
        moreTextView.setVisibility(VISIBLE);
    }

    /** Shows an image action on the right; a drawable id of 0 hides it. */
    public void setMoreImgAction(int drawableRes, OnClickListener listener) {
        if (drawableRes == 0) {
            moreImgView.setVisibility(GONE);
            moreImgView.setOnClickListener(null);
            return;
        }
        moreTextView.setVisibility(GONE);
        moreImgView.setImageResource(drawableRes);
        moreImgView.setOnClickListener(listener);
        moreImgView.setVisibility(VISIBLE);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
