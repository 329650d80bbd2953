package cn.jiguang.vaas.content.uibase.ui.tabindicator.navigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import cn.jiguang.vaas.content.indicator.PagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A rounded line at the bottom of the selected tab, sliding and changing colour with the pager.
 * Mode MODE_MATCH_EDGE (0) spans the whole tab, MODE_WRAP_CONTENT (1) the title's text. With
 * several colours, page i uses colours[i % count].
 */
public class LineIndicator extends View implements PagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private final RectF line = new RectF();
    private final float lineHeight;
    private int mode = MODE_MATCH_EDGE;
    private int[] colors = {Color.RED};
    private List<Rect> tabs = new ArrayList<>();
    private List<Rect> texts = new ArrayList<>();
    private int position;
    private float offset;

    public LineIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors.clone();
            invalidate();
        }
    }

    @Override
    public void onTitlesLaidOut(List<Rect> tabBounds, List<Rect> textBounds) {
        tabs = tabBounds;
        texts = textBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Rect> bounds = mode == MODE_WRAP_CONTENT ? texts : tabs;
        if (bounds.isEmpty()) {
            return;
        }
        int current = Math.max(0, Math.min(position, bounds.size() - 1));
        int next = Math.min(current + 1, bounds.size() - 1);
        Rect from = bounds.get(current);
        Rect to = bounds.get(next);
        float left = from.left + (to.left - from.left) * offset;
        float right = from.right + (to.right - from.right) * offset;
        int fromColor = colors[current % colors.length];
        int toColor = colors[next % colors.length];
        paint.setColor((Integer) evaluator.evaluate(offset, fromColor, toColor));
        line.set(left, getHeight() - lineHeight, right, getHeight());
        canvas.drawRoundRect(line, lineHeight / 2, lineHeight / 2, paint);
    }
}
