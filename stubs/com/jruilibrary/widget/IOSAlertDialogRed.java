// Replacement for the maker's UI library (IOSAlertDialogRed), written from this project's callers.
package com.jruilibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * The same iOS-style alert as {@link IOSAlertDialog}, with a red positive button. Every builder step
 * returns this type so callers can keep chaining.
 */
public class IOSAlertDialogRed extends IOSAlertDialog {

    public IOSAlertDialogRed(Context context) {
        super(context, Color.rgb(0xE6, 0x2E, 0x2E));
    }

    @Override
    public IOSAlertDialogRed builder() {
        super.builder();
        return this;
    }

    @Override
    public IOSAlertDialogRed setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public IOSAlertDialogRed setMsg(String msg) {
        super.setMsg(msg);
        return this;
    }

    @Override
    public IOSAlertDialogRed setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public IOSAlertDialogRed setPositiveButton(String text, View.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public IOSAlertDialogRed setNegativeButton(String text, View.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }
}
