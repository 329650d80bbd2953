package cn.jiguang.vaas.content.coroutine;

/**
 * Handle on a submitted job. Jobs are pooled and reused once they finish, so the handle remembers
 * which runnable its job carried: cancel only reaches the job while it still carries that runnable,
 * and never a later job that reuses the same pooled object.
 */
public class CancelableTask {
    private final CoroutineJob job;
    private final int runnableHash;

    public CancelableTask(CoroutineJob job) {
        this.job = job;
        this.runnableHash = job.getRunnableHash();
    }

    /**
     * Drops the job from its queue or worker (CoroutineJob.dispatch). A repeating job stops
     * repeating. A job that already finished, or was cancelled before, is left alone.
     */
    public void cancel() {
        if (runnableHash == 0 || job.getRunnableHash() != runnableHash) {
            return;
        }
        job.dispatch();
    }
}
