/*
 * Builds the dialog's content through the subclass in onCreate, then shapes the window and passes
 * the built view to onViewCreated, so subclasses find their child views after the window is set
 * up.
 */
package cn.jiguang.vaas.content.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog whose content a subclass builds in createView; onViewCreated follows with that view.
 * The content fills the window's width on a transparent background.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup rootView);

    protected void onViewCreated(View rootView) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android refuses a window feature request once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = createView(LayoutInflater.from(getContext()), null);
        setContentView(rootView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Set after the content so that the full-width, wrap-height size applies to the window
            // that now holds it.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        onViewCreated(rootView);
    }
}
