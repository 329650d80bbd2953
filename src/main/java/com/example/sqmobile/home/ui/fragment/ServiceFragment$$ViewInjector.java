/*
 * Connects ServiceFragment's package-visible widget fields to views found in a source view,
 * following the ButterKnife.Injector contract, and undoes that in reset. inject looks up each of
 * the eleven ids, casts the view to the field's type and assigns it. Four of those views also get
 * a click listener that forwards to the fragment's setOnClick. The fragment calls
 * ButterKnife.inject after inflating its layout and ButterKnife.reset in onDestroyView, so the
 * fields are only non-null between those two calls.
 */
package com.example.sqmobile.home.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.sqmobile.R;
import com.jruilibrary.widget.NoScrollGridView;

public class ServiceFragment$$ViewInjector<T extends ServiceFragment> implements ButterKnife.Injector<T> {
    public ServiceFragment$$ViewInjector() {
    }

    /**
     * Every lookup uses findRequiredView, so a layout without one of these ids makes injection
     * throw, with the description string naming the field. castView throws in the same way when
     * the view is of a different widget type. The fields are assigned in a fixed order, but no
     * assignment depends on another.
     */
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.gv_yong, "field \'gv_yong\'");
        target.gv_yong = (NoScrollGridView)finder.castView(view, R.id.gv_yong, "field \'gv_yong\'");
        view = (View)finder.findRequiredView(source, R.id.gv_yang, "field \'gv_yang\'");
        target.gv_yang = (NoScrollGridView)finder.castView(view, R.id.gv_yang, "field \'gv_yang\'");
        view = (View)finder.findRequiredView(source, R.id.tv_licenseNo, "field \'tv_licenseNo\'");
        target.tv_licenseNo = (TextView)finder.castView(view, R.id.tv_licenseNo, "field \'tv_licenseNo\'");
        view = (View)finder.findRequiredView(source, R.id.tv_gad, "field \'tv_gad\'");
        target.tv_gad = (TextView)finder.castView(view, R.id.tv_gad, "field \'tv_gad\'");
        view = (View)finder.findRequiredView(source, R.id.tv_vin, "field \'tv_vin\'");
        target.tv_vin = (TextView)finder.castView(view, R.id.tv_vin, "field \'tv_vin\'");
        view = (View)finder.findRequiredView(source, R.id.tv_mileage, "field \'tv_mileage\'");
        target.tv_mileage = (TextView)finder.castView(view, R.id.tv_mileage, "field \'tv_mileage\'");
        view = (View)finder.findRequiredView(source, R.id.tv_location, "field \'tv_location\'");
        target.tv_location = (TextView)finder.castView(view, R.id.tv_location, "field \'tv_location\'");
        // The description names both the field and setOnClick because this one view serves both.
        // The same pattern repeats for iv_message, iv_kf and rl_mycar, and all four share one
        // handler that switches on the view id.
        view = (View)finder.findRequiredView(source, R.id.tv_switch, "field \'tv_switch\' and method \'setOnClick\'");
        target.tv_switch = (TextView)finder.castView(view, R.id.tv_switch, "field \'tv_switch\'");
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it
        // after the current one, so a double tap does not start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.setOnClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.iv_message, "field \'iv_message\' and method \'setOnClick\'");
        target.iv_message = (ImageView)finder.castView(view, R.id.iv_message, "field \'iv_message\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.setOnClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.iv_kf, "field \'iv_kf\' and method \'setOnClick\'");
        target.iv_kf = (ImageView)finder.castView(view, R.id.iv_kf, "field \'iv_kf\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.setOnClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.rl_mycar, "field \'rl_mycar\' and method \'setOnClick\'");
        target.rl_mycar = (RelativeLayout)finder.castView(view, R.id.rl_mycar, "field \'rl_mycar\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.setOnClick(v);
            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners set in inject stay attached to
     * the views themselves.
     */
    public void reset(T target) {
        target.gv_yong = null;
        target.gv_yang = null;
        target.tv_licenseNo = null;
        target.tv_gad = null;
        target.tv_vin = null;
        target.tv_mileage = null;
        target.tv_location = null;
        target.tv_switch = null;
        target.iv_message = null;
        target.iv_kf = null;
        target.rl_mycar = null;
    }
}
