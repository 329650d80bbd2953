/*
 * Downloads one URL into a file and reports back to a listener on the main thread. download()
 * fixes the target file, posts onPrepare, then queues an OkHttp GET on a client shared by all
 * instances. The callback streams the body into the file and posts onSuccess with its absolute
 * path. A malformed URL, a network error, a non-2xx status or a write error goes through fail(),
 * which posts onFailed. Each posted report reads the listener field when it runs, so a null
 * listener just skips the report.
 */
package com.example.sqmobile.common;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL over HTTP (OkHttp) into a file of the app's download folder
 * (getExternalFilesDir(DIRECTORY_DOWNLOADS), or the internal files folder when there is no external
 * storage). The listener hears onPrepare, then onSuccess(path) or onFailed, all on the main thread.
 */
public class AndroidDownloadManager {

    /**
     * One client shared by every download, created on first use by client().
     */
    private static OkHttpClient client;

    private final Context context;
    private final String url;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AndroidDownloadManagerListener listener;

    public AndroidDownloadManager(Context context, String url, String fileName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.url = url;
        this.fileName = fileName;
    }

    public AndroidDownloadManager setListener(AndroidDownloadManagerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the download in the background. */
    public void download() {
        // The path is fixed before the request so that the success report and the cleanup refer to
        // the same file; FileOutputStream overwrites a file already there under that name.
        final File target = new File(downloadDir(), safeName(fileName));
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPrepare();
                }
            }
        });
        Request request;
        try {
            // OkHttp's url() throws IllegalArgumentException for a malformed or non-http(s) URL;
            // that is reported as a failure and no request is sent.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            fail(e);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // This callback runs on an OkHttp worker thread, so the file is written off the
                // main thread and only the reports are posted back.
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    writeTo(response.body(), target);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(target.getAbsolutePath());
                            }
                        }
                    });
                } catch (IOException e) {
                    // Removes the partly written file so a failed download leaves nothing behind.
                    target.delete();
                    fail(e);
                } finally {
                    // Closing the response releases its connection on success and on failure
                    // alike.
                    response.close();
                }
            }
        });
    }

    private File downloadDir() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String safeName(String name) {
        if (name == null) {
            return "download";
        }
        // Drops a query string, so "app.apk?v=2" becomes "app.apk".
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        // Slashes would be read as folders, so "a/b.apk" becomes "a_b.apk" in the download folder
        // itself.
        name = name.replace('/', '_').replace('\\', '_');
        // A name that was only a query, such as "?x", ends up empty and falls back to "download".
        return name.length() == 0 ? "download" : name;
    }

    private static void writeTo(ResponseBody body, File target) throws IOException {
        if (body == null) {
            throw new IOException("empty response");
        }
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private void fail(final Throwable e) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailed(e);
                }
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * Synchronized so that two threads asking at the same time cannot each build a client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
