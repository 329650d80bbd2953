/*
 * Binds ShoppingFragment's four view fields from its inflated layout through ButterKnife, and
 * clears them again. The fragment calls inject right after inflating, before it touches any of
 * these fields. reset is the matching teardown, run from onDestroyView.
 */
package com.example.sqmobile.home.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.sqmobile.R;
import com.jruilibrary.widget.TemplateTitleBar;
import com.jruilibrary.widget.jsbridje.BridgeWebView;

public class ShoppingFragment$$ViewInjector<T extends com.example.sqmobile.home.ui.fragment.ShoppingFragment> implements ButterKnife.Injector<T> {

  /**
   * findRequiredView fails on a missing id rather than giving null. castView converts the view to
   * each field's declared type. The quoted names label those failures.
   */
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mFrameLayout, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.mFrameLayout, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.weebView, "field 'weebView'");
    target.weebView = finder.castView(view, R.id.weebView, "field 'weebView'");
    view = finder.findRequiredView(source, R.id.tv_gao_du, "field 'tv_gao_du'");
    target.tv_gao_du = finder.castView(view, R.id.tv_gao_du, "field 'tv_gao_du'");
  }

  /**
   * Nulls every field that inject set, so the fragment keeps no views after ButterKnife.reset.
   */
  @Override
  public void reset(T target) {
    target.mFrameLayout = null;
    target.bar = null;
    target.weebView = null;
    target.tv_gao_du = null;
  }
}
