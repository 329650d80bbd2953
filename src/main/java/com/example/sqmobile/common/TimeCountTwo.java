package com.example.sqmobile.common;

import android.widget.TextView;

/**
 * The resend countdown of the forgot-password SMS-code button; it counts down as {@link TimeCount} does.
 */
public class TimeCountTwo extends TimeCount {

    public TimeCountTwo(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval, button);
    }
}
