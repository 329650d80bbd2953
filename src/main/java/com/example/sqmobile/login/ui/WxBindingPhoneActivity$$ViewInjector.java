/*
 * Binds WxBindingPhoneActivity's phone field, code field and two buttons. inject casts each view
 * found by id into its field. getVerifyCode and tv_binding also get a debouncing listener that
 * forwards taps to target.setOnClick, while et_phone and verifyCode are only assigned. reset nulls
 * all four fields.
 */
package com.example.sqmobile.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.sqmobile.R;

public class WxBindingPhoneActivity$$ViewInjector<T extends com.example.sqmobile.login.ui.WxBindingPhoneActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and this text names the field and method
        // in that error.
        view = finder.findRequiredView(source, R.id.getVerifyCode, "field 'getVerifyCode' and method 'setOnClick'");
        target.getVerifyCode = finder.castView(view, R.id.getVerifyCode, "field 'getVerifyCode'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.setOnClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_binding, "field 'tv_binding' and method 'setOnClick'");
        target.tv_binding = finder.castView(view, R.id.tv_binding, "field 'tv_binding'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.setOnClick(p0);
                    }
                });
        target.et_phone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'"), R.id.et_phone, "field 'et_phone'");
        target.verifyCode = finder.castView(finder.findRequiredView(source, R.id.verifyCode, "field 'verifyCode'"), R.id.verifyCode, "field 'verifyCode'");
    }

    /**
     * reset clears every view reference inject set.
     */
    @Override public void reset(T target) {
        target.getVerifyCode = null;
        target.tv_binding = null;
        target.et_phone = null;
        target.verifyCode = null;
    }
}
