package cn.jiguang.vaas.content.click;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores clicks coming sooner than intervalMs after the last one it passed on.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    private final long intervalMs;
    private long lastClick;

    protected ThrottledClickListener(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public abstract void onThrottledClick(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        if (lastClick != 0 && now - lastClick < intervalMs) {
            return;
        }
        lastClick = now;
        onThrottledClick(view);
    }
}
