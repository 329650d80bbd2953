/*
 * Shared view helpers: alpha and scale animations, Activity lookup through ContextWrapper chains,
 * touch-area expansion via the parent's TouchDelegate, drawable tinting, an inclusive
 * point-in-rect test, and a fluent FragmentSwitcher. FragmentSwitcher is one static instance:
 * from() sets its FragmentManager, withAnimations() optionally flags the next transaction, and a
 * single add, replace, show or hide commits and clears the manager, so each operation needs its
 * own from() call.
 */
package cn.jiguang.vaas.content.common.util;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jiguang.vaas.content.R;

public class ViewUtil {

    /**
     * 全局使用淡入淡出效果
     *
     * @param target 目标对象
     * @param from   起始透明度 [0-1]
     * @param to     结束透明度 [0-1]
     * @param time   动画时长
     */
    public static ObjectAnimator fadeAlpha(Object target, float from, float to, long time, AnimatorListenerAdapter listenerAdapter) {
        // Animates the alpha property by name, so target needs a setAlpha(float) setter such as a
        // View's; the started animator is returned so callers can cancel it.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "alpha", from, to);
        objectAnimator.setDuration(time);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        if (listenerAdapter != null) {
            objectAnimator.addListener(listenerAdapter);
        }
        objectAnimator.start();
        return objectAnimator;
    }

    public static Activity getActivity(Context context) {
        if (context == null)
            return null;
        else if (context instanceof Activity)
            return (Activity) context;
        else if (context instanceof ContextWrapper)
            return getActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    /**
     * 全局使用的缩放效果
     *
     * @param fromTo       缩放大小
     * @param durationTime 持续时间
     */
    public static Animation scaleAnimate(View view, float fromTo, float toTo, long durationTime) {
        // Pivots at the view's centre; with one reverse repeat the view scales from fromTo to toTo
        // and back, so the whole effect lasts twice durationTime.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                fromTo, toTo, fromTo, toTo, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(durationTime);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(1);
        view.startAnimation(scaleAnimation);
        return scaleAnimation;
    }

    /**
     * 动态设置 View 的点击响应区域
     *
     * @param offset 点击范围
     */
    public static void expandTouchArea(final View view, final int offset) {
        expandTouchArea(view, offset, offset, offset, offset);
    }

    public static void expandTouchArea(final View view, int top, int bottom, int left, int right) {
        if (view == null) return;
        final Rect bounds = new Rect();
        // The hit rect is taken in the parent's coordinates at the time of the call, so calling
        // before layout or after the view moves leaves the delegate on stale bounds; offsets are
        // dp converted with ScreenUtil.dpToPx.
        view.getHitRect(bounds);
        bounds.top = bounds.top - ScreenUtil.dpToPx(top);
        bounds.left = bounds.left - ScreenUtil.dpToPx(left);
        bounds.right = bounds.right + ScreenUtil.dpToPx(right);
        bounds.bottom = bounds.bottom + ScreenUtil.dpToPx(bottom);
        final TouchDelegate extendedDelegate = new TouchDelegate(bounds, view);
        ViewParent parentView = view.getParent();
        // A parent holds one TouchDelegate, so expanding a second child of the same parent
        // replaces the first one's delegate; a parent that is not a View gets nothing.
        if (View.class.isInstance(parentView)) {
            ((View) parentView).setTouchDelegate(extendedDelegate);
        }
    }

    public static void tintImage(ImageView imageView, int color) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) return;
        // Tints the existing drawable in place; with no drawable nothing changes.
        DrawableCompat.setTint(drawable, color);
        imageView.setImageDrawable(drawable);
    }

    public static boolean isPointInRect(float x, float y, Rect rect) {
        // All four edges are inclusive, unlike Rect.contains, which excludes the right and bottom
        // edges.
        return x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom;
    }

    public static class FragmentSwitcher {
        private FragmentManager fragmentManager;
        private boolean animate;

        /**
         * Shared by every caller, so chains started by different callers overwrite each other's
         * manager and animation flag.
         */
        private static FragmentSwitcher instance = new FragmentSwitcher();

        public static FragmentSwitcher from(FragmentManager fragmentManager) {
            instance.fragmentManager = fragmentManager;
            instance.animate = false;
            return instance;
        }

        public FragmentSwitcher withAnimations() {
            animate = true;
            return this;
        }

        private FragmentTransaction begin() {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The animation flag is consumed by the first transaction, so withAnimations applies
            // to one operation only.
            if (animate) transaction.setCustomAnimations(R.anim.bottom_in, R.anim.bottom_out);
            animate = false;
            return transaction;
        }

        public void replaceFragment(int containerResId, Fragment fragment) {
            begin().replace(containerResId, fragment).commitAllowingStateLoss();
            // Clearing the manager requires a fresh from() before the next operation; calling
            // another operation first throws in begin().
            fragmentManager = null;
        }

        public void addFragment(int containerResId, Fragment fragment) {
            begin().add(containerResId, fragment).commitAllowingStateLoss();
            fragmentManager = null;
        }

        public void showFragment(Fragment fragment) {
            begin().show(fragment).commitAllowingStateLoss();
            fragmentManager = null;
        }

        public void hideFragment(Fragment fragment) {
            begin().hide(fragment).commitAllowingStateLoss();
            fragmentManager = null;
        }

        public void hideAll() {
            // Returns quietly after an operation has cleared the manager; unlike the other
            // operations it keeps the manager and commits one transaction per fragment.
            if (fragmentManager == null) return;
            for (Fragment fragment : fragmentManager.getFragments()) {
                fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
            }
        }
    }
}
