package cn.jiguang.vaas.content.player.ylplayer;

/**
 * The stages a player goes through, ordered by value: a state strictly between RESET and STOP has
 * a video loaded (callers compare values), PREPARING to COMPLETE is "this video is on".
 * RESET: nothing loaded, or unloaded by reset() and resumable with start();
 * PREPARING: the play URL is being fetched or the decoder prepared;
 * PREPARED: ready but not started; PLAYING; PAUSED; COMPLETE: reached the end (not looping);
 * STOP: stopped and the video dropped; ERROR: the URL or the decoder failed.
 */
public enum PlayerState {
    RESET(0),
    PREPARING(1),
    PREPARED(2),
    PLAYING(3),
    PAUSED(4),
    COMPLETE(5),
    STOP(6),
    ERROR(7);

    public final int value;

    PlayerState(int value) {
        this.value = value;
    }
}
