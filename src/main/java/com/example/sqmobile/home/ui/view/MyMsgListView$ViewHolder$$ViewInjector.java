/*
 * Binds the four views of a message list row into a MyMsgListView.ViewHolder by resource id, and
 * clears them again on reset. ButterKnife.inject in the holder's constructor calls inject with the
 * row view as the source.
 */
package com.example.sqmobile.home.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.sqmobile.R;

public class MyMsgListView$ViewHolder$$ViewInjector<T extends MyMsgListView.ViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description if the layout lacks the id, so
        // the row layout must contain all four ids.
        view = finder.findRequiredView(source, R.id.date, "field 'date'");
        target.date = finder.castView(view, R.id.date, "field 'date'");
        view = finder.findRequiredView(source, R.id.msgicon, "field 'msgicon'");
        target.msgicon = finder.castView(view, R.id.msgicon, "field 'msgicon'");
        view = finder.findRequiredView(source, R.id.msgtitle, "field 'msgtitle'");
        target.msgtitle = finder.castView(view, R.id.msgtitle, "field 'msgtitle'");
        view = finder.findRequiredView(source, R.id.msgContent, "field 'msgContent'");
        target.msgContent = finder.castView(view, R.id.msgContent, "field 'msgContent'");
    }

    @Override
    public void reset(T target) {
        // reset drops every view reference, so the holder keeps none of the row's views.
        target.date = null;
        target.msgicon = null;
        target.msgtitle = null;
        target.msgContent = null;
    }
}
