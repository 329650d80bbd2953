/*
 * Binds DataActivity's rl_xieyi layout through ButterKnife: inject finds it by id in source and
 * casts it into the field, and reset sets the field back to null.
 */
package com.example.sqmobile.home.ui.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.example.sqmobile.R;

public class DataActivity$$ViewInjector<T extends DataActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_xieyi, "field 'rl_xieyi'");
    target.rl_xieyi = finder.castView(view, R.id.rl_xieyi, "field 'rl_xieyi'");
  }

  @Override public void reset(T target) {
    target.rl_xieyi = null;
  }
}
