package cn.jiguang.vaas.content.player.ylplayer.callback;

import cn.jiguang.vaas.content.player.ylplayer.PlayerState;

/**
 * Hears every state change of the player it is set on, on the main thread.
 */
public interface OnPlayerCallBack {

    void onPlayerStateChanged(PlayerState state);
}
