/*
 * Binds the password-reset screen's views from an inflated layout into the fields of a
 * ForgetPwdActivity, and attaches click handling. inject must run before the activity touches any
 * of these fields. reset clears the same fields afterwards. Three views, the captcha image and the
 * two buttons, forward clicks to the activity's single onViewClicked handler, which tells them
 * apart by view id.
 */
package com.example.sqmobile.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.sqmobile.R;

public class ForgetPwdActivity$$ViewInjector<T extends ForgetPwdActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is fetched with findRequiredView, which fails with the given description if the id
   * is absent from source, then cast to the field's declared type. So a layout lacking any of
   * these ten ids, or holding one with an incompatible widget type, fails here rather than later.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.noText, "field 'noText'");
    target.noText = (EditText) finder.castView(view, R.id.noText, "field 'noText'");
    view = (View) finder.findRequiredView(source, R.id.imgcode, "field 'imgcode'");
    target.imgcode = (EditText) finder.castView(view, R.id.imgcode, "field 'imgcode'");
    // The description names both the field and the click method, so a lookup failure reports that
    // both bindings are affected.
    view = (View) finder.findRequiredView(source, R.id.codeImg, "field 'codeImg' and method 'onViewClicked'");
    target.codeImg = (ImageView) finder.castView(view, R.id.codeImg, "field 'codeImg'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap on the captcha
    // image or a button triggers onViewClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = (EditText) finder.castView(view, R.id.code, "field 'code'");
    view = (View) finder.findRequiredView(source, R.id.new_pwd, "field 'newPwd'");
    target.newPwd = (EditText) finder.castView(view, R.id.new_pwd, "field 'newPwd'");
    view = (View) finder.findRequiredView(source, R.id.confirm_pwd, "field 'confirmPwd'");
    target.confirmPwd = (EditText) finder.castView(view, R.id.confirm_pwd, "field 'confirmPwd'");
    view = (View) finder.findRequiredView(source, R.id.subBtn, "field 'subBtn' and method 'onViewClicked'");
    target.subBtn = (TextView) finder.castView(view, R.id.subBtn, "field 'subBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.smsCodeBtn, "field 'smsCodeBtn' and method 'onViewClicked'");
    target.smsCodeBtn = (TextView) finder.castView(view, R.id.smsCodeBtn, "field 'smsCodeBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The two eye icons get fields only; their click listeners are set by the activity itself in
    // onCreate.
    view = (View) finder.findRequiredView(source, R.id.img_psw1, "field 'img_psw1'");
    target.img_psw1 = (ImageView) finder.castView(view, R.id.img_psw1, "field 'img_psw1'");
    view = (View) finder.findRequiredView(source, R.id.img_psw2, "field 'img_psw2'");
    target.img_psw2 = (ImageView) finder.castView(view, R.id.img_psw2, "field 'img_psw2'");
  }

  /**
   * Clears every field set in inject. The click listeners attached to the views are left in place.
   */
  @Override public void reset(T target) {
    target.noText = null;
    target.imgcode = null;
    target.codeImg = null;
    target.code = null;
    target.newPwd = null;
    target.confirmPwd = null;
    target.subBtn = null;
    target.smsCodeBtn = null;
    target.img_psw1 = null;
    target.img_psw2 = null;
  }
}
