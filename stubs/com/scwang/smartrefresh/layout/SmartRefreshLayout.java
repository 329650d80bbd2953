// Replacement for SmartRefreshLayout 1.0.x (not served), written from this project's callers.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * Wraps one content view (its first child from XML). Pulling the content down while it is at
 * its top shows a header and, once pulled past the header's height and released, starts a
 * refresh; pulling up at its bottom does the same with a footer and load-more. The listener is
 * told every step. {@link #autoRefresh()} and {@link #autoLoadmore()} start the same refresh or
 * load-more without a gesture; {@link #finishRefresh()} / {@link #finishLoadmore()} close them.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /**
     * The stub moves header and content linearly by half the finger distance with no upper bound,
     * unlike SmartRefreshLayout, which damps the pull past the header height and stops it at a
     * maximum drag rate.
     */
    private static final float DRAG_RATE = 0.5f;

    private final TextHeader header;
    private final TextFooter footer;
    private final int headerHeight;
    private final int footerHeight;
    private final int touchSlop;

    private View content;
    private RefreshState state = RefreshState.None;
    private OnMultiPurposeListener listener;
    private int spinner;
    private ValueAnimator animator;

    private float initialY;
    private boolean dragging;
    private boolean draggingDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = Math.round(60 * density);
        footerHeight = Math.round(50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextHeader(context);
        footer = new TextFooter(context);
        updateTexts();
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnMultiPurposeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public boolean autoRefresh() {
        // Unlike SmartRefreshLayout, which animates the header open and reports Refreshing and
        // onRefresh only when that animation ends, this stub passes through the pull states at
        // once and calls onRefresh while the header is still starting to move.
        if (state != RefreshState.None || findContent() == null) {
            return false;
        }
        setState(RefreshState.PullDownToRefresh);
        setState(RefreshState.ReleaseToRefresh);
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadmore() {
        if (state != RefreshState.None || findContent() == null) {
            return false;
        }
        setState(RefreshState.PullUpToLoad);
        setState(RefreshState.ReleaseToLoad);
        startLoadmore();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Unlike SmartRefreshLayout, which holds the finished state for a short delay before
        // closing the header, this stub goes from RefreshFinish straight to None, so the finished
        // text is replaced in the same call. It also always reports success as true.
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            if (listener != null) {
                listener.onHeaderFinish(header, true);
            }
            setState(RefreshState.None);
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        // Load-more closes the same way, from LoadFinish straight to None with success true, with
        // no delay holding the finished state.
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            if (listener != null) {
                listener.onFooterFinish(footer, true);
            }
            setState(RefreshState.None);
            animateSpinner(0);
        }
        return this;
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        if (listener != null) {
            listener.onHeaderStartAnimator(header, headerHeight, headerHeight);
        }
        animateSpinner(headerHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        setState(RefreshState.Loading);
        if (listener != null) {
            listener.onFooterStartAnimator(footer, footerHeight, footerHeight);
        }
        animateSpinner(-footerHeight);
        if (listener != null) {
            listener.onLoadmore(this);
        }
    }

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        RefreshState old = state;
        state = newState;
        updateTexts();
        if (listener != null) {
            listener.onStateChanged(this, old, newState);
        }
    }

    private void updateTexts() {
        switch (state) {
            case ReleaseToRefresh:
                header.setText("释放立即刷新");
                break;
            case Refreshing:
                header.setText("正在刷新...");
                break;
            case RefreshFinish:
                header.setText("刷新完成");
                break;
            case ReleaseToLoad:
                footer.setText("释放立即加载");
                break;
            case Loading:
                footer.setText("正在加载...");
                break;
            case LoadFinish:
                footer.setText("加载完成");
                break;
            case PullDownToRefresh:
                header.setText("下拉可以刷新");
                break;
            case PullUpToLoad:
                footer.setText("上拉加载更多");
                break;
            default:
                break;
        }
    }

    // ----- gesture -----

    private boolean canStartDrag(float dy) {
        View target = findContent();
        if (target == null || !isEnabled() || state != RefreshState.None) {
            return false;
        }
        if (dy > touchSlop && !target.canScrollVertically(-1)) {
            draggingDown = true;
            return true;
        }
        if (dy < -touchSlop && !target.canScrollVertically(1)) {
            draggingDown = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartDrag(ev.getY() - initialY)) {
                    dragging = true;
                    initialY = ev.getY();
                    cancelAnimator();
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
                initialY = ev.getY();
                dragging = false;
                return isEnabled();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (canStartDrag(ev.getY() - initialY)) {
                        dragging = true;
                        initialY = ev.getY();
                        cancelAnimator();
                    }
                    return true;
                }
                pull((ev.getY() - initialY) * DRAG_RATE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void pull(float offset) {
        if (draggingDown) {
            int value = Math.max(0, Math.round(offset));
            moveSpinner(value);
            setState(value >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            if (listener != null) {
                listener.onHeaderPulling(header, value / (float) headerHeight, value, headerHeight, headerHeight);
            }
        } else {
            int value = Math.min(0, Math.round(offset));
            moveSpinner(value);
            setState(-value >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            if (listener != null) {
                listener.onFooterPulling(footer, -value / (float) footerHeight, -value, footerHeight, footerHeight);
            }
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            if (listener != null) {
                listener.onHeaderReleased(header, headerHeight, headerHeight);
            }
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            if (listener != null) {
                listener.onFooterReleased(footer, footerHeight, footerHeight);
            }
            startLoadmore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }

    // ----- spinner (the vertical offset of header, content and footer) -----

    private void moveSpinner(int value) {
        spinner = value;
        header.setTranslationY(value);
        footer.setTranslationY(value);
        View target = findContent();
        if (target != null) {
            target.setTranslationY(value);
        }
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void animateSpinner(final int target) {
        cancelAnimator();
        if (spinner == target) {
            return;
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                moveSpinner(value);
                if (target == 0 && listener != null) {
                    if (value > 0) {
                        listener.onHeaderReleasing(header, value / (float) headerHeight, value, headerHeight, headerHeight);
                    } else if (value < 0) {
                        listener.onFooterReleasing(footer, -value / (float) footerHeight, -value, footerHeight, footerHeight);
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    // ----- children and layout -----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureHeaderFooter();
    }

    private void ensureHeaderFooter() {
        if (header.getParent() == null) {
            addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        }
        if (footer.getParent() == null) {
            addView(footer, new MarginLayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
        }
    }

    private View findContent() {
        if (content != null && content.getParent() == this) {
            return content;
        }
        content = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                content = child;
                break;
            }
        }
        return content;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureHeaderFooter();
        View target = findContent();
        int contentWidth = 0;
        int contentHeight = 0;
        if (target != null && target.getVisibility() != GONE) {
            measureChildWithMargins(target, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) target.getLayoutParams();
            contentWidth = target.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = target.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(Math.max(contentWidth + getPaddingLeft() + getPaddingRight(),
                getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(contentHeight + getPaddingTop() + getPaddingBottom(),
                getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        header.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        footer.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        View target = findContent();
        if (target != null && target.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) target.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            target.layout(cl, ct, cl + target.getMeasuredWidth(), ct + target.getMeasuredHeight());
        }
        header.layout(left, top - headerHeight, left + header.getMeasuredWidth(), top);
        footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footerHeight);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /** The built-in header: one line of text that follows the state. */
    private static final class TextHeader extends TextView implements RefreshHeader {
        TextHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextColor(Color.DKGRAY);
            setText("下拉可以刷新");
        }

        @Override
        public View getView() {
            return this;
        }
    }

    /** The built-in footer: one line of text that follows the state. */
    private static final class TextFooter extends TextView implements RefreshFooter {
        TextFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextColor(Color.DKGRAY);
            setText("上拉加载更多");
        }

        @Override
        public View getView() {
            return this;
        }
    }
}
