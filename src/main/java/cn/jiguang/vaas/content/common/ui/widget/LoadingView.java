/*
 * Draws a spinning arc: each frame takes the time since the first draw, turns it into a turn count
 * and an angle, draws a 270-degree arc inset by the stroke width, and asks for the next frame
 * while the view is shown. When the view becomes visible again, onVisibilityChanged restarts that
 * loop.
 */
package cn.jiguang.vaas.content.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small spinner: an arc turning once a second, drawn in the colours given to setColors, one
 * colour per turn in turn. It turns only while shown.
 */
public class LoadingView extends View {

    /**
     * One turn per second, so 2500 ms elapsed gives turn 2 at 180 degrees.
     */
    private static final long TURN_MILLIS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int[] colors = {Color.GRAY};
    /**
     * Negative means not drawn yet; the first onDraw sets it, and it is never reset, so the spin
     * continues from where it left off.
     */
    private long startTime = -1;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2.5f * getResources().getDisplayMetrics().density);
    }

    /**
     * An empty or null array keeps the current colours.
     */
    public void setColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            // Copied, so later writes to the caller's array do not change the colours.
            this.colors = colors.clone();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 24dp by default; resolveSize lets an exact spec win and caps it by an at-most spec.
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        long elapsed = now - startTime;
        int turn = (int) (elapsed / TURN_MILLIS);
        float angle = 360f * (elapsed % TURN_MILLIS) / TURN_MILLIS;
        // Inset by the full stroke width so the stroke and its round caps stay inside the view.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The colour changes once per turn; with 3 colours, turn 4 uses index 1.
        paint.setColor(colors[turn % colors.length]);
        // Canvas angle 0 points right, so subtracting 90 starts the arc at the top; the 270 sweep
        // leaves a quarter-circle gap.
        canvas.drawArc(bounds, angle - 90, 270, false, paint);
        // Ends the frame loop while hidden.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            invalidate();
        }
    }
}
