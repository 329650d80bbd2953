/*
 * Routes submitted Runnables to workers by Dispatcher: MAIN goes to the shared main-thread worker,
 * IO to a list that only grows while workerCount is under four, and BACKGROUND to a list capped at
 * coreThreads. Each submit method wraps the runnable in a pooled CoroutineJob and calls
 * scheduleJob, which posts it to the worker found by findWorker or else appends it to the
 * foreground or background queue. Workers call back through WorkerListener: tryRunNext hands them
 * the oldest queued job for their dispatcher, and onWorkerDead drops them from their list. Worker
 * lists and job queues are static, each guarded by its own monitor.
 */
package cn.jiguang.vaas.content.coroutine;

import cn.jiguang.vaas.content.common.executor.Dispatcher;
import cn.jiguang.vaas.content.common.util.Logger;

import java.util.ArrayList;
import java.util.LinkedList;

public class CoroutineScheduler implements Worker.WorkerListener, Launcher {
    static final MainWorker mainWorker = new MainWorker();
    private static final ArrayList<Worker> ioWorkers = new ArrayList<>();
    private static final ArrayList<Worker> backgroundWorkers = new ArrayList<>();
    /**
     * Counts IO workers only; raised in findWorker, lowered in onWorkerDead, and used both to name
     * new IO threads and to decide whether they are core.
     */
    private static volatile int workerCount = 0;
    private static final LinkedList<CoroutineJob> foregroundJobs = new LinkedList<>();
    private static final LinkedList<CoroutineJob> backgroundJobs = new LinkedList<>();
    public static volatile Launcher instance = new CoroutineScheduler();
    private final String tag = "JG_COMMON_COROUTINE";
    private final int coreThreads;
    private final int maxThreads;


    public CoroutineScheduler(){
        this.coreThreads = 2;
        this.maxThreads = 2;
    }


    private DelayedTaskScheduler createScope(Dispatcher dispatcher) {
        // Background workers are always core; an IO worker is core only while workerCount is below
        // coreThreads, so with two core threads the workers created at counts 0 and 1 are core and
        // those at 2 and 3 are not, named for example JGCoroutineScope_IO_2.
        DelayedTaskScheduler sc = dispatcher == Dispatcher.BACKGROUND ?
                new DelayedTaskScheduler("JGCoroutineScope_" + dispatcher.name(), true, dispatcher)
                :
                new DelayedTaskScheduler("JGCoroutineScope_" + dispatcher.name() + "_" + workerCount, workerCount < coreThreads, dispatcher);
        sc.setScheduler(this);
        return sc;
    }

    private void scheduleJob(CoroutineJob job) {
        Worker worker = findWorker(job.getDispatcher());
        if (worker != null) {
            // A false return means the worker's thread can no longer take work, so the job's
            // worker is cleared and the job waits in a queue instead.
            if (worker.postTask(job.setWorker(worker))) {
                return;
            } else {
                Logger.logInfo(tag, job.getDispatcher().name() + "：thread is dead,add to queue,the dead t is " + ((Thread) worker).getName());
                job = job.setWorker(null);
            }
        } else {
            Logger.logInfo(tag, job.getDispatcher().name() + "：thread pool is fully,add to queue and waiting");
        }
        enqueueJob(job);
    }

    private void enqueueJob(CoroutineJob job) {
        if (job.getDispatcher() == Dispatcher.BACKGROUND) {
            synchronized (backgroundJobs) {
                backgroundJobs.addLast(job);
            }
        } else {
            synchronized (foregroundJobs) {
                foregroundJobs.addLast(job);
            }
        }
    }


    // A newly created worker is not returned; the caller queues the job instead.
    public Worker findWorker(Dispatcher dispatcher) {
        Worker worker = null;
        // MAIN always maps to the single main-thread worker, with no search and no creation.
        if(dispatcher == Dispatcher.MAIN){
            worker = mainWorker;
        }
        else if(dispatcher == Dispatcher.IO){
            synchronized (ioWorkers) {
                Worker pop = null;
                for (int i = 0; i < ioWorkers.size(); i++) {
                    pop = ioWorkers.get(i);
                    synchronized (ioWorkers.get(i)) {
                        // Only an idle and available IO worker is reused; the first match in list
                        // order wins.
                        if (pop.isIdle() && pop.isAvailable()) {
                            worker = pop;
                            Logger.logDebug(tag, "thread finding,reuse，num=" + workerCount + ",name=" + ((Thread) worker).getName() + "," + "isCore=" + worker.isCore());
                            break;
                        }
                    }
                }
                // With no reusable worker and fewer than four IO workers a new thread is started,
                // but worker stays null, so the current job is queued and picked up later through
                // tryRunNext.
                if (worker == null && workerCount < 4) {
                    Worker created = createScope(dispatcher);
                    Logger.logInfo(tag, "thread finding,create,num=" + workerCount + ",name=" + ((Thread) created).getName() + "," + "isCore=" + created.isCore());
                    ioWorkers.add(created);
                    workerCount++;
                }
            }
        } else {
            synchronized (backgroundWorkers) {
                if (!backgroundWorkers.isEmpty()) {
                    for (int i = 0; i < backgroundWorkers.size(); i++) {
                        Worker pop = backgroundWorkers.get(i);
                        if (pop.isIdle() && pop.isAvailable()) {
                            worker = backgroundWorkers.get(i);
                            Logger.logDebug(tag, "thread finding,background->reuse...");
                            break;
                        }
                    }
                    // Background threads stop growing at coreThreads, two here; the empty-list
                    // branch below creates the first one.
                    if (worker == null && backgroundWorkers.size() < coreThreads) {
                        Worker created = createScope(dispatcher);
                        Logger.logInfo(tag, "thread finding,background->create...");
                        backgroundWorkers.add(created);
                    }
                } else {
                    Worker created = createScope(dispatcher);
                    Logger.logInfo(tag, "thread finding,background->create...");
                    backgroundWorkers.add(created);
                }
            }
        }
        return worker;
    }


    @Override
    public CancelableTask submit(Dispatcher dispatcher, Runnable runnable) {
        CoroutineJob job = CoroutineJob.obtain(runnable).setDispatcher(dispatcher);
        scheduleJob(job);
        return new CancelableTask(job);
    }


    @Override
    public CancelableTask submitDelayed(Dispatcher dispatcher, Runnable runnable, long delay) {
        // Delayed jobs are repeatable: after each run the job reposts itself with the same delay
        // until dispatch() cancels it.
        CoroutineJob job = CoroutineJob.obtain(runnable).setDispatcher(dispatcher).setRepeatable(true).setDelay(delay);
        scheduleJob(job);
        return new CancelableTask(job);
    }


    /**
     * Called from CoroutineJob.dispatch so a cancelled job doesn't stay queued; picks the queue by
     * dispatcher exactly as enqueueJob does.
     */
    void removeJob(CoroutineJob job) {
        if (job.getDispatcher() == Dispatcher.BACKGROUND) {
            synchronized (backgroundJobs) {
                backgroundJobs.remove(job);
            }
        } else {
            synchronized (foregroundJobs) {
                foregroundJobs.remove(job);
            }
        }
    }


    @Override
    public boolean tryRunNext(Worker worker) {
        // Gives the worker the oldest queued job for its side, background or foreground, and
        // returns true only when one was posted; MAIN and IO jobs share the foreground queue.
        if (worker.getDispatcher() == Dispatcher.BACKGROUND) {
            synchronized (backgroundJobs) {
                if (!backgroundJobs.isEmpty()) {
                    worker.postTask(backgroundJobs.removeFirst().setWorker(worker));
                    return true;
                }
                return false;
            }
        } else {
            synchronized (foregroundJobs) {
                if (foregroundJobs.isEmpty()) {
                    // no queued job left: stop a non-core worker
                    if (!worker.isCore() && !worker.isAlive()) {
                        worker.stop();
                    }
                    return false;
                }
                worker.postTask(foregroundJobs.removeFirst().setWorker(worker));
                return true;
            }
        }
    }


    @Override
    public CancelableTask submitBackground(Dispatcher dispatcher, Runnable runnable, long delay) {
        // Same as submitDelayed except the job runs once after the delay.
        CoroutineJob job = CoroutineJob.obtain(runnable).setDispatcher(dispatcher).setRepeatable(false).setDelay(delay);
        scheduleJob(job);
        return new CancelableTask(job);
    }


    @Override
    public void onWorkerDead(Worker worker) {
        // Background workers leave only their list; any other worker also lowers workerCount.
        if (worker.getDispatcher() == Dispatcher.BACKGROUND) {
            synchronized (backgroundWorkers) {
                backgroundWorkers.remove(worker);
                Logger.logInfo(tag, "thread dead,now num=" + workerCount + ",name=" + ((Thread) worker).getName());
            }
        } else {
            synchronized (ioWorkers) {
                ioWorkers.remove(worker);
                workerCount--;
                Logger.logInfo(tag, "thread dead,now num=" + workerCount + ",name=" + ((Thread) worker).getName());
            }
        }
    }
}
