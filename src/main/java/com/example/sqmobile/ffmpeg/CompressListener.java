package com.example.sqmobile.ffmpeg;

/**
 * Progress and outcome of {@link Compressor#execCommand(String, CompressListener)}, on the main thread.
 */
public interface CompressListener {

    void onExecSuccess(String message);

    void onExecFail(String reason);

    void onExecProgress(String message);
}
