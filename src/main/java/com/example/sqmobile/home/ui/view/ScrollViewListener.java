/*
 * Callback for scroll changes, given the new and previous x and y offsets.
 */
package com.example.sqmobile.home.ui.view;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
