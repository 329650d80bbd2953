package com.example.sqmobile.common;

/**
 * Progress of an {@link AndroidDownloadManager} download, called on the main thread.
 */
public interface AndroidDownloadManagerListener {

    void onPrepare();

    void onSuccess(String filePath);

    void onFailed(Throwable throwable);
}
