/*
 * Wraps a Runnable as a pooled, cancellable unit of work that a Worker executes through run().
 * Jobs come from obtain(), which reuses a pooled instance after reset(), and are configured by the
 * chained setters before the scheduler assigns a worker. After a one-shot run, or a dispatch()
 * call, the job clears its runnable and returns to the static pool. A repeatable job instead
 * reposts itself to its worker after each run until it is cancelled.
 */
package cn.jiguang.vaas.content.coroutine;

import cn.jiguang.vaas.content.common.executor.Dispatcher;
import cn.jiguang.vaas.content.common.util.Logger;

import java.util.concurrent.LinkedBlockingDeque;

public class CoroutineJob implements Runnable {
    /**
     * Idle jobs kept for reuse; each return does remove then offerLast, so a job is never held
     * twice.
     */
    private static volatile LinkedBlockingDeque<CoroutineJob> jobPool = new LinkedBlockingDeque<>();
    private final String tag = "JG_COMMON_JOB";
    private volatile Runnable runnable;
    private volatile boolean running = false;
    private volatile boolean cancelled = false;
    /**
     * Milliseconds the worker waits before running the job; package-private so MainWorker can pass
     * it straight to postDelayed.
     */
    volatile long delay = 0;
    private volatile boolean repeatable = false;
    private volatile Dispatcher dispatcher = Dispatcher.MAIN;
    private volatile Worker worker = CoroutineScheduler.mainWorker;

    public static CoroutineJob obtain(Runnable runnable) {
        CoroutineJob job = jobPool.pollFirst();
        if (job == null) {
            job = new CoroutineJob(runnable);
        } else {
            // reset() leaves dispatcher and worker null, so a reused job depends on setDispatcher
            // and on the scheduler's setWorker.
            job.reset();
            job.setRunnable(runnable);
        }
        return job;
    }

    private CoroutineJob(Runnable runnable) {
        this.runnable = runnable;
    }

    private synchronized void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }


    private synchronized void reset() {
        this.repeatable = false;
        this.delay = 0;
        this.running = false;
        this.dispatcher = null;
        this.runnable = null;
        this.cancelled = false;
        this.worker = null;
    }

    public synchronized CoroutineJob setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public synchronized CoroutineJob setWorker(Worker worker) {
        this.worker = worker;
        return this;
    }

    public synchronized CoroutineJob setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
        return this;
    }

    public synchronized CoroutineJob setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        return this;
    }

    /**
     * Cancels the job: it is always removed from the scheduler's queues, but only a job with a
     * dispatcher and a worker that isn't already cancelled is marked cancelled, pulled from its
     * worker and pooled.
     */
    public void dispatch() {
        ((CoroutineScheduler) CoroutineScheduler.instance).removeJob(this);
        synchronized (this) {
            if (dispatcher == null || worker == null) {
                return;
            }
            if (cancelled) {
                return;
            }
            cancelled = true;
            running = false;
            if (worker != null) {
                worker.removeTask(this);
            }
            jobPool.remove(this);
            jobPool.offerLast(this);
            runnable = null;
        }
    }

    public int getRunnableHash() {
        synchronized (this) {
            if (runnable == null) {
                return 0;
            }
            return runnable.hashCode();
        }
    }

    synchronized Dispatcher getDispatcher() {
        return dispatcher;
    }


    public synchronized boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public final void run() {
        if (running) {
            Logger.logInfo(tag, "job can not be execute again!");
            return;
        }

        Runnable task = runnable;
        if (isCancelled()) {
            return;
        }
        if (task == null) {
            return;
        }

        running = true;
        task.run();

        if (repeatable && dispatcher != null) {
            synchronized (this) {
                // Reposts only if the job was not cancelled during the run and the runnable wasn't
                // swapped by a reuse; running is cleared first so the reposted run isn't rejected
                // by the guard at the top.
                if (!cancelled && runnable == task) {
                    running = false;
                    if (worker != null) {
                        worker.postTask(this);
                    }
                }
            }
        } else {
            running = false;
            synchronized (this) {
                if (worker != null) {
                    worker.onJobFinished();
                }
                worker = null;
                runnable = null;
                jobPool.remove(this);
                jobPool.offerLast(this);
            }
        }
    }

}
