/*
 * Plain holder for one wrapper's own player configuration, which PlayerWrapper copies from the
 * player it wraps, changes through its setters and pushes to the innermost player before playback.
 */
package cn.jiguang.vaas.content.wrapper;

import android.view.ViewGroup;

import cn.jiguang.vaas.content.player.ylplayer.PlayerStyle;
import cn.jiguang.vaas.content.player.ylplayer.callback.OnPlayerCallBack;
import cn.jiguang.vaas.content.player.ylplayer.ui.PlayerController;

public class PlayerSettings {
    ViewGroup container;
    OnPlayerCallBack callBack;
    ViewGroup anchorView;
    // 设置播放封面
    int coverId;
    PlayerController controller;
    String videoId;
    int radius = 0;
    boolean looping = true;
    String page = "";
    /**
     * Holds the float value of a PlayerStyle; syncSettings applies it only once a player view
     * exists.
     */
    float style = PlayerStyle.STYLE_MATCH.value;

    /**
     * Keeps radius, looping and style. Everything tied to a view, callback or video is cleared.
     */
    void reset() {
        container=null;
        callBack=null;
        anchorView=null;
        coverId = 0;
        controller=null;
        videoId = null;
        page = "";
    }
}
