// Plain stand-in for the maker's Baidu speech library (SpeechRecognizerListener): there is no speech
// service here; a recognised text is handed to the listener when asked (onRecognised), nothing is recorded.
package com.jrlibrary.baiduspeech_sdk.view;

import android.text.TextUtils;

/**
 * Passes recognised speech text to its {@link ResultsCallback}.
 */
public class SpeechRecognizerListener {

    /** Receives the recognised text. */
    public interface ResultsCallback {
        void onResults(String result);
    }

    private final ResultsCallback callback;

    public SpeechRecognizerListener(ResultsCallback callback) {
        this.callback = callback;
    }

    /** Hands a recognised text to the callback; empty text is dropped, as a recogniser gives no result. */
    public void onRecognised(String text) {
        if (callback != null && !TextUtils.isEmpty(text)) {
            callback.onResults(text.trim());
        }
    }
}
