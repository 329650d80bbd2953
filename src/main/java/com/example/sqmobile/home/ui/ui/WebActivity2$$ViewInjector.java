/*
 * Binds WebActivity2's four layout fields by resource id when the activity is injected, and clears
 * them on reset. inject finds each view with findRequiredView, which fails with the quoted field
 * description when the id is absent from the source. castView then checks the view against the
 * field's type before it is assigned.
 */
package com.example.sqmobile.home.ui.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.example.sqmobile.R;
import com.jruilibrary.widget.TemplateTitleBar;
import com.jruilibrary.widget.jsbridje.BridgeWebView;

public class WebActivity2$$ViewInjector<T extends WebActivity2>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    target.mFrameLayout = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.mFrameLayout, "field 'mFrameLayout'"), R.id.mFrameLayout, "field 'mFrameLayout'"));
    target.weebView = ((BridgeWebView)finder.castView((View)finder.findRequiredView(source, R.id.weebView, "field 'weebView'"), R.id.weebView, "field 'weebView'"));
    target.theForm = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.theForm, "field 'theForm'"), R.id.theForm, "field 'theForm'"));
    target.bar = ((TemplateTitleBar)finder.castView((View)finder.findRequiredView(source, R.id.bar, "field 'bar'"), R.id.bar, "field 'bar'"));
  }

  @Override
  public void reset(T target)
  {
    // Nulling the same four fields drops the activity's references to the inflated views, so a
    // view used after reset is null.
    target.mFrameLayout = null;
    target.weebView = null;
    target.theForm = null;
    target.bar = null;
  }
}
