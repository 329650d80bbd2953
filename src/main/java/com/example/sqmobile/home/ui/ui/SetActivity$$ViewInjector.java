/*
 * Butter Knife binding for SetActivity. inject looks up five views by id, stores each one in the
 * matching SetActivity field, and sends every click to target.onClick through a
 * DebouncingOnClickListener, so a quick repeated tap is dropped. reset clears those same five
 * fields.
 */
package com.example.sqmobile.home.ui.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.sqmobile.R;

// Generated code from Butter Knife. Do not modify!
public class SetActivity$$ViewInjector<T extends SetActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with this id, so the layout set before
    // inject must contain all five rows.
    view = finder.findRequiredView(source, R.id.rl_xieyi, "field 'rl_xieyi' and method 'onClick'");
    target.rl_xieyi = finder.castView(view, R.id.rl_xieyi, "field 'rl_xieyi'");
    // Every row shares the single onClick method, which picks its action from the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_yinsi, "field 'rl_yinsi' and method 'onClick'");
    target.rl_yinsi = finder.castView(view, R.id.rl_yinsi, "field 'rl_yinsi'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.exitLogin, "field 'exitLogin' and method 'onClick'");
    target.exitLogin = finder.castView(view, R.id.exitLogin, "field 'exitLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_account_security, "field 'rl_account_security' and method 'onClick'");
    target.rl_account_security = finder.castView(view, R.id.rl_account_security, "field 'rl_account_security'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_logout_prompt, "field 'rl_logout_prompt' and method 'onClick'");
    target.rl_logout_prompt = finder.castView(view, R.id.rl_logout_prompt, "field 'rl_logout_prompt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the view references and leaves the listeners attached to the views.
   */
  @Override public void reset(T target) {
    target.rl_xieyi = null;
    target.rl_yinsi = null;
    target.exitLogin = null;
    target.rl_account_security = null;
    target.rl_logout_prompt = null;
  }
}
