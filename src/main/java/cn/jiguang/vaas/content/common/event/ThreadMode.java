package cn.jiguang.vaas.content.common.event;

/**
 * The thread on which EventBus calls a subscriber method.
 */
public enum ThreadMode {
    /**
     * On the thread that called post, before post returns.
     */
    POSTING,
    /**
     * On the main thread: at once when post is called there, otherwise posted to the main looper.
     */
    MAIN,
    /**
     * Off the main thread: at once when post is called on another thread, otherwise handed to a
     * BACKGROUND worker of the coroutine scheduler.
     */
    BACKGROUND
}
