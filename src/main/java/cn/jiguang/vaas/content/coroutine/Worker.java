/*
 * Contract for a thread or looper that executes CoroutineJobs; WorkerListener lets the scheduler
 * feed a worker its next queued job and forget it once its thread dies.
 */
package cn.jiguang.vaas.content.coroutine;

import android.os.Handler;

import cn.jiguang.vaas.content.common.executor.Dispatcher;

public interface Worker {
    Handler getHandler();

    void removeTask(Runnable runnable);

    boolean postTask(CoroutineJob job);

    void stop();

    boolean isIdle();//当前是否没有正在执行的任务

    boolean isAvailable();//当前Worker是否可用

    boolean isCore();//任务池中的核心线程

    void onJobFinished();//任务结束时回调

    Dispatcher getDispatcher();

    boolean isAlive();

    interface WorkerListener {


        boolean tryRunNext(Worker worker);

        void onWorkerDead(Worker worker);
    }
}
