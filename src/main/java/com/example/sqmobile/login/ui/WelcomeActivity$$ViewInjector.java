/*
 * Binds the welcome screen's views into a WelcomeActivity and wires three of them to its onClick.
 * inject finds each view by id in the source, casts it to the field's type and assigns it. gointo,
 * xieyi and zc also get a listener that forwards taps to target.onClick, while isagree, bgimg and
 * readlin are only assigned. reset nulls the same six fields, so inject must run after the layout
 * is set and reset undoes it.
 */
package com.example.sqmobile.login.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.sqmobile.R;

public class WelcomeActivity$$ViewInjector<T extends com.example.sqmobile.login.ui.WelcomeActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the layout, and this description
        // names the field and method in that error.
        view = finder.findRequiredView(source, R.id.gointo, "field 'gointo' and method 'onClick'");
        target.gointo = finder.castView(view, R.id.gointo, "field 'gointo'");
        // The debouncing listener drops rapid repeat taps before calling doClick, so a burst of
        // taps reaches onClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The checkbox gets no click handler; the activity reads and sets its checked state
        // itself.
        target.isagree = finder.castView(finder.findRequiredView(source, R.id.isagree, "field 'isagree'"), R.id.isagree, "field 'isagree'");
        view = finder.findRequiredView(source, R.id.xieyi, "field 'xieyi' and method 'onClick'");
        target.xieyi = finder.castView(view, R.id.xieyi, "field 'xieyi'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.zc, "field 'zc' and method 'onClick'");
        target.zc = finder.castView(view, R.id.zc, "field 'zc'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        target.bgimg = finder.castView(finder.findRequiredView(source, R.id.bgimg, "field 'bgimg'"), R.id.bgimg, "field 'bgimg'");
        target.readlin = finder.castView(finder.findRequiredView(source, R.id.readlin, "field 'readlin'"), R.id.readlin, "field 'readlin'");
    }

    /**
     * reset clears every field inject assigned, so the activity no longer holds these views.
     */
    @Override public void reset(T target) {
        target.gointo = null;
        target.isagree = null;
        target.xieyi = null;
        target.zc = null;
        target.bgimg = null;
        target.readlin = null;
    }
}
