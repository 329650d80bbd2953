package cn.jiguang.vaas.content.common.ui.widget.jelly;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A frame whose content can be pulled past its ends like jelly: once the content cannot scroll any
 * further, dragging on moves the whole layout (by its scroll, at half the finger's speed) and it
 * springs back on release. Subclasses decide where a pull may start and what a release does. An
 * OnScrollListener hears every move.
 */
public class JellyLayout extends FrameLayout {

    public interface OnScrollListener {
        /**
         * @param content          the pulled content
         * @param pull             how far it is pulled, positive downwards
         * @param scrollY          the layout's scroll: negative while pulled down, positive while
         *                         pulled up, 0 at rest
         * @param oldScrollY       the scroll before this move
         * @param triggerDistance  the pull at which a release acts
         */
        void onScroll(View content, int pull, int scrollY, int oldScrollY, int triggerDistance);
    }

    private static final float DRAG_RATE = 0.5f;
    private static final long SPRING_MILLIS = 200;

    protected final int triggerDistance;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean draggingDown;
    private OnScrollListener scrollListener;
    private ValueAnimator spring;

    public JellyLayout(Context context) {
        this(context, null);
    }

    public JellyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Math.round(64 * getResources().getDisplayMetrics().density);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Whether child is one of the layout's own decorations rather than the pulled content.
     */
    protected boolean isDecor(View child) {
        return false;
    }

    protected View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isDecor(child)) {
                return child;
            }
        }
        return null;
    }

    protected boolean canPullDown() {
        return true;
    }

    protected boolean canPullUp() {
        return true;
    }

    /**
     * Called as the pull moves to scrollY.
     */
    protected void onPulling(int scrollY) {
    }

    /**
     * Called when the finger lets go at scrollY; springs back by default.
     */
    protected void onRelease(int scrollY) {
        springTo(0);
    }

    /**
     * Animates the scroll to y.
     */
    protected void springTo(int y) {
        if (spring != null) {
            spring.cancel();
        }
        if (getScrollY() == y) {
            return;
        }
        spring = ValueAnimator.ofInt(getScrollY(), y).setDuration(SPRING_MILLIS);
        spring.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (int) animation.getAnimatedValue());
            }
        });
        spring.start();
    }

    private boolean startDrag(float dy) {
        View content = getContentView();
        if (dy > 0 && canPullDown() && (getScrollY() < 0 || content == null || !content.canScrollVertically(-1))) {
            draggingDown = true;
        } else if (dy < 0 && canPullUp() && (getScrollY() > 0 || content == null || !content.canScrollVertically(1))) {
            draggingDown = false;
        } else {
            return false;
        }
        dragging = true;
        if (spring != null) {
            spring.cancel();
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && startDrag(dy)) {
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dy = ev.getY() - downY;
                    if (Math.abs(dy) > touchSlop && startDrag(dy)) {
                        lastY = ev.getY();
                    }
                    return true;
                }
                int target = getScrollY() - Math.round((ev.getY() - lastY) * DRAG_RATE);
                lastY = ev.getY();
                target = draggingDown ? Math.min(target, 0) : Math.max(target, 0);
                scrollTo(0, target);
                onPulling(target);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease(getScrollY());
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(getContentView(), -t, t, oldt, triggerDistance);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (spring != null) {
            spring.cancel();
        }
    }
}
