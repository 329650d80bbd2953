// Replacement for the maker's UI library JS bridge (CallBackFunction), written from this project's callers.
package com.jruilibrary.widget.jsbridje;

/** Receives the answer to a bridge call. */
public interface CallBackFunction {
    void onCallBack(String data);
}
