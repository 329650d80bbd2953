/*
 * Connects AllAppServiceActivity's four grid-view fields to the views with matching ids when the
 * activity is injected, and clears them again on reset.
 */
package com.example.sqmobile.home.ui.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.example.sqmobile.R;
import com.jruilibrary.widget.NoScrollGridView;

public class AllAppServiceActivity$$ViewInjector<T extends AllAppServiceActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from the inflated layout, and castView
        // checks that the found view is a NoScrollGridView before it is assigned.
        target.gv_car1 = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_car1, "field 'gv_car1'"), R.id.gv_car1, "field 'gv_car1'");
        target.gv_car2 = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_car2, "field 'gv_car2'"), R.id.gv_car2, "field 'gv_car2'");
        target.gv_car3 = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_car3, "field 'gv_car3'"), R.id.gv_car3, "field 'gv_car3'");
        target.gv_car4 = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_car4, "field 'gv_car4'"), R.id.gv_car4, "field 'gv_car4'");
    }

    @Override
    public void reset(T target) {
        // After reset the fields stay null until inject runs again.
        target.gv_car1 = null;
        target.gv_car2 = null;
        target.gv_car3 = null;
        target.gv_car4 = null;
    }
}
