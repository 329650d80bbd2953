// Replacement for the maker's functional base library (BaseView), written from this project's callers.
package com.jrfunclibrary.base.view;

/**
 * What every screen offers its presenter: messages, a busy indicator and two result hooks.
 */
public interface BaseView {

    /** Shows a short message to the user. */
    void showMessage(String message);

    /** Shows a busy indicator with the given text. */
    void showProgress(String message);

    /** Hides the busy indicator. */
    void closeProgress();

    /** Asks the screen to go back; the argument says why. */
    void backAction(Object action);

    /** Hands a loaded detail object to the screen. */
    void getDetails(Object result);
}
