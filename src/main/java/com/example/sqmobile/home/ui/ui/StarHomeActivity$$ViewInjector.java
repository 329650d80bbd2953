/*
 * Butter Knife binding that fills StarHomeActivity's title bar and list fields from the views with
 * ids bar and infoListView. reset clears both fields.
 */
package com.example.sqmobile.home.ui.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.example.sqmobile.R;

// Generated code from Butter Knife. Do not modify!
public class StarHomeActivity$$ViewInjector<T extends StarHomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.infoListView, "field 'starHomeListView'");
    target.starHomeListView = finder.castView(view, R.id.infoListView, "field 'starHomeListView'");
  }

  @Override public void reset(T target) {
    target.bar = null;
    target.starHomeListView = null;
  }
}
