/*
 * The content's translationY is the only position value: animations and finger drags both write it
 * through setOffset, which also derives the background dim from it. Every slide goes through one
 * shared animator that the next slide cancels, so only the newest open or close moves the content,
 * and only a close that runs to its end reaches the listener. Touches are handled only while
 * status is Open: onInterceptTouchEvent takes a downward drag away from children that cannot
 * scroll further up, and onTouchEvent moves the content and decides on release.
 */
package cn.jiguang.vaas.content.common.ui.dialog.bottomsheet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Bottom-sheet container: its content (the first child) sits at the bottom over a dimmed
 * background. open() slides the content up, close() slides it down and then tells the close
 * listener. Dragging the content down by more than a third of its height, or tapping the dimmed
 * area, closes it; a shorter drag springs back.
 */
public class DraggableLayout extends FrameLayout {

    /**
     * Told once the content has slid away after close().
     */
    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Background alpha, out of 255, when the content is fully shown; setOffset scales it down as
     * the content slides away.
     */
    private static final int DIM_ALPHA = 0x66;
    private static final long ANIM_MS = 250;

    /**
     * Set at the start of open and close, before any animation runs, so it holds the state last
     * asked for rather than the finished one.
     */
    public LayoutStatus status = LayoutStatus.Close;

    private OnCloseListener closeListener;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;

    public DraggableLayout(Context context) {
        this(context, null);
    }

    public DraggableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public void open() {
        status = LayoutStatus.Open;
        final View content = content();
        if (content == null) {
            return;
        }
        if (content.getHeight() == 0) {
            // Not laid out yet: start hidden below and slide up once the height is known.
            content.setTranslationY(10000);
            post(new Runnable() {
                @Override
                public void run() {
                    // Skipped if close ran before this posted runnable, so a quick open then close
                    // does not slide the content back up; starting from the measured height
                    // instead of 10000 keeps the slide to the visible distance.
                    if (status == LayoutStatus.Open) {
                        slideTo(content.getHeight(), 0, false);
                    }
                }
            });
            return;
        }
        // Starts from the current offset, so opening during a close or after a drag turns the
        // content back without a jump.
        slideTo(content.getTranslationY(), 0, false);
    }

    public void close() {
        status = LayoutStatus.Close;
        View content = content();
        if (content == null) {
            notifyClosed();
            return;
        }
        slideTo(content.getTranslationY(), content.getHeight(), true);
    }

    private void slideTo(float from, float to, final boolean closing) {
        if (animator != null) {
            // Cancelling fires the old animator's cancel and end callbacks; its own cancelled flag
            // keeps an interrupted close from telling the listener.
            animator.cancel();
        }
        final View content = content();
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(ANIM_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset(content, (Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (closing && !cancelled) {
                    notifyClosed();
                }
            }
        });
        animator.start();
    }

    /**
     * Moves the content down by offset pixels and dims the background by how much of it shows.
     */
    private void setOffset(View content, float offset) {
        content.setTranslationY(offset);
        // At least 1 to avoid dividing by zero before layout. For example, height 600 and offset
        // 300 give shown 0.5 and alpha (int)(102 * 0.5) = 51; offsets at or beyond the height give
        // 0, and negative ones give 102.
        int height = Math.max(content.getHeight(), 1);
        float shown = 1f - Math.min(Math.max(offset / height, 0f), 1f);
        setBackgroundColor(Color.argb((int) (DIM_ALPHA * shown), 0, 0, 0));
    }

    private void notifyClosed() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || status != LayoutStatus.Open) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A downward move past the touch slop is taken from the children unless one under
                // the finger can still scroll up; downY is reset so the offset starts from zero
                // instead of jumping by the slop.
                if (dy > touchSlop && !canScrollUp(content, ev.getX(), ev.getY())) {
                    dragging = true;
                    downY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || status != LayoutStatus.Open) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                // Claiming the down, which arrives here when no child took it, sends the rest of
                // the gesture to onTouchEvent.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only a gesture that went down at or below the content's laid-out top can drag
                // it; a press on the dimmed area above can only end as a tap.
                if (!dragging && downY >= content.getTop() && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    downY = ev.getY();
                }
                if (dragging) {
                    setOffset(content, Math.max(0f, ev.getY() - downY));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // For example, with height 600 a release at offset 250 is past 200 and closes,
                    // while one at 150 springs back to 0.
                    if (content.getTranslationY() > content.getHeight() / 3f) {
                        close();
                    } else {
                        slideTo(content.getTranslationY(), 0, false);
                    }
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() < content.getTop()) {
                    close();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Whether a view under (x, y), in this layout's coordinates, can still scroll its content
     * towards the top; the drag then belongs to that view.
     */
    private boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int[] origin = new int[2];
            int[] self = new int[2];
            getLocationInWindow(self);
            // Going from the last child to the first, only the first visible child containing the
            // point is followed.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                child.getLocationInWindow(origin);
                float left = origin[0] - self[0];
                float top = origin[1] - self[1];
                if (x >= left && x < left + child.getWidth() && y >= top && y < top + child.getHeight()) {
                    return canScrollUp(child, x, y);
                }
            }
        }
        return false;
    }
}
