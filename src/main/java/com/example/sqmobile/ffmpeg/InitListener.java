package com.example.sqmobile.ffmpeg;

/**
 * Outcome of {@link Compressor#loadBinary(InitListener)}.
 */
public interface InitListener {

    void onLoadSuccess();

    void onLoadFail(String reason);
}
