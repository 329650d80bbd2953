/*
 * Binds the four views MyMessageActivity uses (bar, msgListView, scroll, nodata) from the inflated
 * layout onto its fields, and clears them again on reset.
 */
package com.example.sqmobile.home.ui.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.example.sqmobile.R;

public class MyMessageActivity$$ViewInjector<T extends MyMessageActivity> implements ButterKnife.Injector<T> {
  /**
   * Each id is looked up in source and cast to the field's type, and findRequiredView fails if the
   * id is absent, so the layout must contain all four.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.msgListView, "field 'msgListView'");
    target.msgListView = finder.castView(view, R.id.msgListView, "field 'msgListView'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.nodata, "field 'nodata'");
    target.nodata = finder.castView(view, R.id.nodata, "field 'nodata'");
  }

  /**
   * Nulls the bound fields so the views are no longer referenced once the target is reset.
   */
  @Override public void reset(T target) {
    target.bar = null;
    target.msgListView = null;
    target.scroll = null;
    target.nodata = null;
  }
}
