package cn.jiguang.vaas.content.coroutine;

import android.os.Handler;

import cn.jiguang.vaas.content.common.executor.Dispatcher;
import cn.jiguang.vaas.content.common.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A worker thread of CoroutineScheduler for the IO and BACKGROUND dispatchers. It runs the jobs
 * posted to it in order of due time (post time plus the job's delay; equal times keep post order).
 * Whenever nothing is due it asks its listener for a queued job (tryRunNext), and keeps asking
 * while idle, at growing intervals of up to a second, since the scheduler queues a job without
 * waking anyone. A non-core worker that stays idle with nothing pending for KEEP_ALIVE_MS ends;
 * a core worker runs for the life of the process. An ending worker refuses new posts and reports
 * itself with onWorkerDead.
 * The thread starts when setScheduler gives it its listener. It is a daemon thread. It has no
 * Looper, so getHandler returns null; jobs run from its own queue.
 * Time is measured with System.nanoTime, so delays here are real time (MAIN jobs use the main
 * looper's clock instead). Worker.stop and Worker.isAlive are Thread's own final methods; the
 * scheduler only calls stop for a worker that is no longer alive, and a worker ends itself through
 * its keep-alive instead.
 */
public class DelayedTaskScheduler extends Thread implements Worker {
    static final long KEEP_ALIVE_MS = 30000L;
    private static final long MIN_POLL_MS = 5L;
    private static final long MAX_POLL_MS = 1000L;
    private static final String TAG = "JG_COMMON_COROUTINE";

    private final boolean core;
    private final Dispatcher dispatcher;
    private final Object lock = new Object();
    /**
     * Pending jobs, kept sorted by due time.
     */
    private final ArrayList<Pending> pending = new ArrayList<>();
    private volatile Worker.WorkerListener listener;
    private boolean running = false;
    private boolean quitting = false;
    private long lastActive = now();

    public DelayedTaskScheduler(String name, boolean core, Dispatcher dispatcher) {
        super(name);
        this.core = core;
        this.dispatcher = dispatcher;
        setDaemon(true);
    }

    /**
     * Sets the listener and starts the thread (once).
     */
    public void setScheduler(Worker.WorkerListener listener) {
        this.listener = listener;
        synchronized (lock) {
            if (getState() == State.NEW && !quitting) {
                start();
            }
        }
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void removeTask(Runnable runnable) {
        synchronized (lock) {
            Iterator<Pending> it = pending.iterator();
            while (it.hasNext()) {
                if (it.next().job == runnable) {
                    it.remove();
                }
            }
            lock.notifyAll();
        }
    }

    @Override
    public boolean postTask(CoroutineJob job) {
        synchronized (lock) {
            if (quitting) {
                return false;
            }
            long due = now() + Math.max(0L, job.delay);
            int i = pending.size();
            while (i > 0 && pending.get(i - 1).due > due) {
                i--;
            }
            pending.add(i, new Pending(job, due));
            lock.notifyAll();
            return true;
        }
    }

    @Override
    public boolean isIdle() {
        synchronized (lock) {
            return !running && (pending.isEmpty() || pending.get(0).due > now());
        }
    }

    @Override
    public boolean isAvailable() {
        synchronized (lock) {
            return !quitting && (isAlive() || getState() == State.NEW);
        }
    }

    @Override
    public boolean isCore() {
        return core;
    }

    @Override
    public void onJobFinished() {
        synchronized (lock) {
            lastActive = now();
        }
    }

    @Override
    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    @Override
    public void run() {
        long poll = MIN_POLL_MS;
        while (true) {
            CoroutineJob job = null;
            synchronized (lock) {
                if (!pending.isEmpty() && pending.get(0).due <= now()) {
                    job = pending.remove(0).job;
                    running = true;
                }
            }
            if (job != null) {
                try {
                    job.run();
                } catch (Throwable t) {
                    Logger.logInfo(TAG, getName() + ": job failed: " + t);
                    t.printStackTrace();
                } finally {
                    synchronized (lock) {
                        running = false;
                        lastActive = now();
                    }
                }
                poll = MIN_POLL_MS;
                continue;
            }
            // Nothing due here: take the oldest queued job of this dispatcher, if any.
            Worker.WorkerListener l = listener;
            if (l != null && l.tryRunNext(this)) {
                poll = MIN_POLL_MS;
                continue;
            }
            synchronized (lock) {
                long wait = poll;
                if (!pending.isEmpty()) {
                    wait = Math.min(wait, pending.get(0).due - now());
                } else if (!core && now() - lastActive >= KEEP_ALIVE_MS) {
                    quitting = true;
                    break;
                }
                if (wait > 0) {
                    try {
                        lock.wait(wait);
                    } catch (InterruptedException e) {
                        // A pool worker outlives interrupts; its pending jobs still need it.
                    }
                }
                poll = Math.min(poll * 2, MAX_POLL_MS);
            }
        }
        Logger.logInfo(TAG, getName() + " stops");
        Worker.WorkerListener l = listener;
        if (l != null) {
            l.onWorkerDead(this);
        }
    }

    private static long now() {
        return System.nanoTime() / 1000000L;
    }

    private static final class Pending {
        final CoroutineJob job;
        final long due;

        Pending(CoroutineJob job, long due) {
            this.job = job;
            this.due = due;
        }
    }
}
