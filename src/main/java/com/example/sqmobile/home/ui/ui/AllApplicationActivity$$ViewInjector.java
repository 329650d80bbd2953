/*
 * Binds AllApplicationActivity's four view fields to views in its layout by resource id, and
 * clears them again. inject needs the layout to be set first, which
 * AllApplicationActivity.onCreate does before calling ButterKnife.inject.
 */
package com.example.sqmobile.home.ui.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.sqmobile.R;
import com.jruilibrary.widget.NoScrollGridView;
import com.jruilibrary.widget.TemplateTitleBar;

public class AllApplicationActivity$$ViewInjector<T extends AllApplicationActivity> implements ButterKnife.Injector<T> {
    /**
     * Each field is looked up as a required view and cast to its field type, so a missing id or
     * wrong view type fails here.
     */
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.wholeListView = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.wholeListView, "field 'wholeListView'"), R.id.wholeListView, "field 'wholeListView'");
        target.text1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text1, "field 'text1'"), R.id.text1, "field 'text1'");
        target.myListview = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.myListview, "field 'myListview'"), R.id.myListview, "field 'myListview'");
        target.bar = (TemplateTitleBar) finder.castView((View) finder.findRequiredView(source, R.id.bar, "field 'bar'"), R.id.bar, "field 'bar'");
    }

    /**
     * Drops every bound view reference so the target no longer holds its views.
     */
    public void reset(T target) {
        target.wholeListView = null;
        target.text1 = null;
        target.myListview = null;
        target.bar = null;
    }
}
