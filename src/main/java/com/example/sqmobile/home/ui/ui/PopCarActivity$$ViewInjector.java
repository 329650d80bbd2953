/*
 * Binds the title bar, the car list and the confirm text of PopCarActivity from its layout, and
 * nulls them on reset.
 */
package com.example.sqmobile.home.ui.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.example.sqmobile.R;

public class PopCarActivity$$ViewInjector<T extends PopCarActivity> implements ButterKnife.Injector<T> {
  /**
   * All three ids must be present, since findRequiredView fails on a missing view, and each view
   * is cast to its field's declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.carListview, "field 'carListview'");
    target.carListview = finder.castView(view, R.id.carListview, "field 'carListview'");
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tv_ok'");
    target.tv_ok = finder.castView(view, R.id.tv_ok, "field 'tv_ok'");
  }

  @Override public void reset(T target) {
    target.bar = null;
    target.carListview = null;
    target.tv_ok = null;
  }
}
