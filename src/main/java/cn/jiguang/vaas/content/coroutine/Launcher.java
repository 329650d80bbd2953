/*
 * Entry point for running Runnables on a Dispatcher; each call returns a CancelableTask, and
 * DEFAULT holds the CoroutineScheduler instance present when the interface initializes.
 */
package cn.jiguang.vaas.content.coroutine;

import cn.jiguang.vaas.content.common.executor.Dispatcher;

public interface Launcher {
    Launcher DEFAULT = CoroutineScheduler.instance;
    CancelableTask submit(Dispatcher dispatcher, Runnable runnable);

    CancelableTask submitDelayed(Dispatcher dispatcher, Runnable runnable, long delay);

    CancelableTask submitBackground(Dispatcher dispatcher, Runnable runnable, long delay);
}
