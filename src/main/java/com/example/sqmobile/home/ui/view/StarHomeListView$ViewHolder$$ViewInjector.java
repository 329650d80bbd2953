/*
 * Looks up the four views of a star list row by id, casts each to its field's type and stores it
 * in the holder, and clears the same fields again on reset.
 */
package com.example.sqmobile.home.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.sqmobile.R;
import com.example.sqmobile.home.ui.common.RoundCornerImageView;

public class StarHomeListView$ViewHolder$$ViewInjector<T extends StarHomeListView.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup goes through findRequiredView, so a row layout that lacks one of these ids
        // fails here rather than leaving the field null; the quoted field name labels that
        // failure.
        target.img = (RoundCornerImageView) finder.castView((View) finder.findRequiredView(source, R.id.img, "field 'img'"), R.id.img, "field 'img'");
        target.tv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.tv_purpose = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_purpose, "field 'tv_purpose'"), R.id.tv_purpose, "field 'tv_purpose'");
        target.tv_inquiry = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_inquiry, "field 'tv_inquiry'"), R.id.tv_inquiry, "field 'tv_inquiry'");
    }

    @Override public void reset(T target) {
        // Nulling every field drops the holder's references to the row's views.
        target.img = null;
        target.tv_title = null;
        target.tv_purpose = null;
        target.tv_inquiry = null;
    }
}
