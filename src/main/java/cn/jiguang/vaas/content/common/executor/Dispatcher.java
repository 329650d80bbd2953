package cn.jiguang.vaas.content.common.executor;

/**
 * Where a coroutine job runs: MAIN on the main looper, IO on the pool of up to four IO worker
 * threads, BACKGROUND on the up to two background worker threads (see CoroutineScheduler).
 */
public enum Dispatcher {
    MAIN,
    IO,
    BACKGROUND
}
