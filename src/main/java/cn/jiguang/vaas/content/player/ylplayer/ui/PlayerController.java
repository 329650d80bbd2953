package cn.jiguang.vaas.content.player.ylplayer.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.jiguang.vaas.content.player.ylplayer.PlayerState;
import cn.jiguang.vaas.content.wrapper.PlayerApi;

/**
 * The on-screen controls of a player. The player attaches it into the view the video plays in,
 * tells it every state change and, while playing, the position about twice a second.
 */
public interface PlayerController {

    /**
     * The controls' view, or null while never attached.
     */
    View getView();

    /**
     * Puts the controls on top of anchor (moving them there from an earlier anchor); they act on
     * player.
     */
    void attach(ViewGroup anchor, PlayerApi player);

    /**
     * Takes the controls off their anchor.
     */
    void detach();

    void onStateChanged(PlayerState state);

    /**
     * Position and duration in milliseconds.
     */
    void onProgress(long position, long duration);
}
