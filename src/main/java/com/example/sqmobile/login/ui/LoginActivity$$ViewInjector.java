/*
 * Binds the login screen's widgets into a LoginActivity instance and later detaches them, using
 * ButterKnife's Finder to look up each id in the source. inject resolves every id once and casts
 * it to the target field's type. For ten clickable ids it also installs a
 * DebouncingOnClickListener that forwards to the activity's setOnClick, so all of their click
 * handling meets in one switch on the view id. reset nulls the 24 bound fields but leaves the
 * listeners in place. inject must run before any code reads these fields.
 */
package com.example.sqmobile.login.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.sqmobile.R;

/**
 * The type is parameterised on T extends LoginActivity, so subclasses get the same bindings. The
 * fields are assigned directly, so they must keep package or wider access in LoginActivity.
 */
public class LoginActivity$$ViewInjector<T extends LoginActivity>  implements ButterKnife.Injector<T> {
  /**
   * target is final because every anonymous listener below captures it. source is the object the
   * finder searches for each id.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with this description in its message, when the layout has no view
    // with this id. A renamed id therefore fails at inject time instead of causing a later null
    // access. The same view reference serves both the field and the listener.
    view = finder.findRequiredView(source, R.id.codeImg, "field 'codeImg' and method 'setOnClick'");
    // castView converts the view to the declared field type, ImageView here. A view of another
    // class under this id makes the call throw.
    target.codeImg = finder.castView(view, R.id.codeImg, "field 'codeImg'");
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled, so a double tap cannot call setOnClick twice in a row.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          // The clicked view is passed on, and setOnClick dispatches on its id.
          target.setOnClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.codeImg2, "field 'codeImg2' and method 'setOnClick'");
    target.codeImg2 = finder.castView(view, R.id.codeImg2, "field 'codeImg2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.setOnClick(view);
        }
      });
    // Views without a click binding are found and cast in a single expression, because the
    // temporary view is not needed afterwards.
    target.verifyCode = finder.castView(finder.findRequiredView(source, R.id.verifyCode, "field 'verifyCode'"), R.id.verifyCode, "field 'verifyCode'");
    target.rand_code = finder.castView(finder.findRequiredView(source, R.id.rand_code, "field 'rand_code'"), R.id.rand_code, "field 'rand_code'");
    view = finder.findRequiredView(source, R.id.getVerifyCode, "field 'getVerifyCode' and method 'setOnClick'");
    target.getVerifyCode = finder.castView(view, R.id.getVerifyCode, "field 'getVerifyCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.setOnClick(view);
        }
      });
    target.imgcode = finder.castView(finder.findRequiredView(source, R.id.imgcode, "field 'imgcode'"), R.id.imgcode, "field 'imgcode'");
    target.imgcode2 = finder.castView(finder.findRequiredView(source, R.id.imgcode2, "field 'imgcode2'"), R.id.imgcode2, "field 'imgcode2'");
    target.phone = finder.castView(finder.findRequiredView(source, R.id.phone, "field 'phone'"), R.id.phone, "field 'phone'");
    target.account = finder.castView(finder.findRequiredView(source, R.id.account, "field 'account'"), R.id.account, "field 'account'");
    target.delete = finder.castView(finder.findRequiredView(source, R.id.delete, "field 'delete'"), R.id.delete, "field 'delete'");
    target.delete2 = finder.castView(finder.findRequiredView(source, R.id.delete2, "field 'delete2'"), R.id.delete2, "field 'delete2'");
    target.img_psw = finder.castView(finder.findRequiredView(source, R.id.img_psw, "field 'img_psw'"), R.id.img_psw, "field 'img_psw'");
    target.randInfo = finder.castView(finder.findRequiredView(source, R.id.rand_info, "field 'randInfo'"), R.id.rand_info, "field 'randInfo'");
    target.ll_code_two = finder.castView(finder.findRequiredView(source, R.id.ll_code_two, "field 'll_code_two'"), R.id.ll_code_two, "field 'll_code_two'");
    // rand_info_v is declared as a plain View, so no cast step is taken.
    target.rand_info_v = finder.findRequiredView(source, R.id.rand_info_v, "field 'rand_info_v'");
    target.pwdLoginLayout = finder.castView(finder.findRequiredView(source, R.id.pwdLoginLayout, "field 'pwdLoginLayout'"), R.id.pwdLoginLayout, "field 'pwdLoginLayout'");
    target.ll_code = finder.castView(finder.findRequiredView(source, R.id.ll_code, "field 'll_code'"), R.id.ll_code, "field 'll_code'");
    view = finder.findRequiredView(source, R.id.tv_mode, "field 'tv_mode' and method 'setOnClick'");
    target.tv_mode = finder.castView(view, R.id.tv_mode, "field 'tv_mode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.setOnClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'setOnClick'");
    target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.setOnClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_update, "field 'tv_update' and method 'setOnClick'");
    target.tv_update = finder.castView(view, R.id.tv_update, "field 'tv_update'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.setOnClick(view);
        }
      });
    target.isagree = finder.castView(finder.findRequiredView(source, R.id.isagree, "field 'isagree'"), R.id.isagree, "field 'isagree'");
    target.passWord = finder.castView(finder.findRequiredView(source, R.id.passWord, "field 'passWord'"), R.id.passWord, "field 'passWord'");
    view = finder.findRequiredView(source, R.id.wxloginBtn, "field 'wxloginBtn' and method 'setOnClick'");
    target.wxloginBtn = finder.castView(view, R.id.wxloginBtn, "field 'wxloginBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.setOnClick(view);
        }
      });
    // The field is named randCodeBtn, but the layout must contain the id rand_code_btn.
    view = finder.findRequiredView(source, R.id.rand_code_btn, "field 'randCodeBtn' and method 'setOnClick'");
    target.randCodeBtn = finder.castView(view, R.id.rand_code_btn, "field 'randCodeBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.setOnClick(view);
        }
      });
    // xieyi and zc get only a click binding and no field, so they are looked up but not stored on
    // the target.
    view = finder.findRequiredView(source, R.id.xieyi, "method 'setOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.setOnClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.zc, "method 'setOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.setOnClick(view);
        }
      });
  }

  /**
   * Clears each field that inject set, in the same order. The listeners stay on the views, and
   * each listener still holds target.
   */
  @Override public void reset(T target) {
    target.codeImg = null;
    target.codeImg2 = null;
    target.verifyCode = null;
    target.rand_code = null;
    target.getVerifyCode = null;
    target.imgcode = null;
    target.imgcode2 = null;
    target.phone = null;
    target.account = null;
    target.delete = null;
    target.delete2 = null;
    target.img_psw = null;
    target.randInfo = null;
    target.ll_code_two = null;
    target.rand_info_v = null;
    target.pwdLoginLayout = null;
    target.ll_code = null;
    target.tv_mode = null;
    target.tv_login = null;
    target.tv_update = null;
    target.isagree = null;
    target.passWord = null;
    target.wxloginBtn = null;
    target.randCodeBtn = null;
  }
}
