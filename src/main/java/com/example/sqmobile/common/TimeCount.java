package com.example.sqmobile.common;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The resend countdown of an SMS-code button: while it runs the button is disabled and shows the
 * seconds left; when it ends the button's own text and state come back.
 */
public class TimeCount extends CountDownTimer {

    private final TextView button;
    private final CharSequence idleText;

    public TimeCount(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.idleText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setText(idleText.length() > 0 ? idleText : "重新获取");
        button.setEnabled(true);
        button.setClickable(true);
    }
}
