/*
 * Shows a red heart where a double tap lands and tells single taps apart from double taps. Each
 * touch goes through onTouchEvent into a GestureDetector. Its callbacks record lastDoubleTap and
 * then call the listener. A double tap also starts showHeart, whose animator moves heartProgress
 * from 0 to 1 and redraws on every frame. onDraw paints the heart only while heartProgress is
 * below 1.
 */
package cn.jiguang.vaas.content.uibase.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent layer that tells single taps from double taps; a double tap also floats a red
 * heart up from the tapped point.
 */
public class LikeView extends View {

    public interface OnLikeGestureListener {
        void onSingleTap();

        void onDoubleTap();
    }

    /**
     * Length of one heart animation, in milliseconds.
     */
    private static final long HEART_DURATION = 600;

    private final GestureDetector detector;
    private final Paint heartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLikeGestureListener listener;
    /**
     * Set before the listener is called in both callbacks, so a listener that reads wasDoubleTap
     * inside its callback sees the current gesture.
     */
    private boolean lastDoubleTap;
    private float heartX;
    private float heartY;
    /**
     * A value of 1 or more means no heart is showing. Starting at 1 keeps the view blank until the
     * first double tap.
     */
    private float heartProgress = 1f;
    private ValueAnimator heartAnimator;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        heartPaint.setColor(Color.parseColor("#FF3B5C"));
        heartPaint.setTextAlign(Paint.Align.CENTER);
        // The size is given in dp. For example, a density of 2 gives 144 px.
        heartPaint.setTextSize(72 * getResources().getDisplayMetrics().density);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture. Without it the detector drops the rest of the
                // touch sequence and reports no taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This only fires after the double-tap timeout passes with no second tap. Single
                // taps therefore arrive late, but the first half of a double tap is never reported
                // as a single tap.
                lastDoubleTap = false;
                if (listener != null) {
                    listener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                lastDoubleTap = true;
                showHeart(e.getX(), e.getY());
                if (listener != null) {
                    listener.onDoubleTap();
                }
                return true;
            }
        });
    }

    public void setOnLikeGestureListener(OnLikeGestureListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the latest gesture was a double tap, for listeners that get both kinds through one
     * path.
     */
    public boolean wasDoubleTap() {
        return lastDoubleTap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void showHeart(float x, float y) {
        heartX = x;
        heartY = y;
        // Cancels the running heart so two animators never write heartProgress at once. The heart
        // restarts at the new point.
        if (heartAnimator != null) {
            heartAnimator.cancel();
        }
        heartAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(HEART_DURATION);
        heartAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                heartProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        heartAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (heartProgress >= 1f) {
            return;
        }
        // Fades from 255 down to 0. At progress 0.5, the alpha is Math.round(127.5), which is 128.
        heartPaint.setAlpha(Math.round(255 * (1f - heartProgress)));
        // Grows from 0.8 to 1.2 around the tap point. At progress 0.5 the scale is 1.0.
        float scale = 0.8f + 0.4f * heartProgress;
        canvas.save();
        canvas.scale(scale, scale, heartX, heartY);
        // The baseline rises up to 60 px over the animation. The text is centred horizontally by
        // Align.CENTER.
        canvas.drawText("\u2764", heartX, heartY - 60 * heartProgress, heartPaint);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (heartAnimator != null) {
            heartAnimator.cancel();
            // cancel leaves heartProgress at a mid value. Setting it to 1 keeps a re-attached view
            // from drawing a frozen heart.
            heartProgress = 1f;
        }
    }
}
