package cn.jiguang.vaas.content.ui.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Fluent builder of a rectangle GradientDrawable: fill colour, corner radius and stroke (sizes in
 * pixels). setCornerRadius and radius are other names for cornerRadius, color for solidColor.
 */
public final class DrawableBuilder {

    private final GradientDrawable drawable = new GradientDrawable();

    private DrawableBuilder() {
        drawable.setShape(GradientDrawable.RECTANGLE);
    }

    public static DrawableBuilder create() {
        return new DrawableBuilder();
    }

    public DrawableBuilder solidColor(int color) {
        drawable.setColor(color);
        return this;
    }

    public DrawableBuilder cornerRadius(int radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    public DrawableBuilder setStroke(int width, int color) {
        drawable.setStroke(width, color);
        return this;
    }

    public DrawableBuilder color(int color) { return solidColor(color); }
    public DrawableBuilder radius(int radius) { return cornerRadius(radius); }
    public DrawableBuilder setCornerRadius(int radius) { return cornerRadius(radius); }

    public Drawable build() {
        return drawable;
    }
}
