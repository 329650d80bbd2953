/*
 * Runs jobs on the Android main thread through a Handler bound to the main Looper, created in the
 * constructor and recreated on demand if null. Each job is posted with its own delay and removed
 * by callback identity.
 */
package cn.jiguang.vaas.content.coroutine;

import android.os.Handler;
import android.os.Looper;

import cn.jiguang.vaas.content.common.executor.Dispatcher;

public class MainWorker implements Worker {
    private volatile Handler handler;

    public MainWorker() {
        synchronized (this) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @Override
    public void removeTask(Runnable job) {
        Looper l = getMainLooper();
        if (l != null) {
            Handler h = getHandler();
            h.removeCallbacks(job);
        }
    }

    @Override
    public boolean postTask(CoroutineJob job) {
        Looper l = getMainLooper();
        if (l != null) {
            Handler h = getHandler();
            // Uses the job's delay in milliseconds; returns false only when no main Looper exists,
            // which makes the scheduler queue the job instead.
            h.postDelayed(job, job.delay);
            return true;
        }
        return false;
    }

    @Override
    public void stop() {

    }

    @Override
    public boolean isIdle() {
        // Always reports busy, available, core and alive, and its stop and onJobFinished do
        // nothing, so the main worker is never retired.
        return false;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isCore() {
        return true;
    }

    @Override
    public void onJobFinished() {

    }

    @Override
    public Dispatcher getDispatcher() {
        return Dispatcher.MAIN;
    }

    @Override
    public boolean isAlive() {
        return true;
    }

    public Looper getMainLooper() {
        return Looper.getMainLooper();
    }

}
