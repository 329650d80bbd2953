/*
 * Keeps the text colour in step with a selected flag. The two setters store a colour but repaint
 * only when it belongs to the current state. onSelected and onDeselected flip the flag and apply
 * the matching colour.
 */
package cn.jiguang.vaas.content.titles;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.jiguang.vaas.content.indicator.PagerTitleView;

/**
 * A text tab title drawn in the normal colour, and in the selected colour while its page is
 * selected.
 */
public class TabTitleView extends TextView implements PagerTitleView {

    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    /**
     * Stays false until onSelected runs, so a new title shows normalColor, as the constructor sets
     * it.
     */
    private boolean selectedTab;

    public TabTitleView(Context context) {
        super(context);
        setTextColor(normalColor);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        if (!selectedTab) {
            setTextColor(color);
        }
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        if (selectedTab) {
            setTextColor(color);
        }
    }

    @Override
    public void onSelected() {
        selectedTab = true;
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected() {
        selectedTab = false;
        setTextColor(normalColor);
    }
}
