/*
 * Declares the playback contract that every player layer shares: configuration setters, playback
 * control (start, pause, resume, seek, stop, reset, release) and queries for position, volume,
 * state and views. Setters that return PlayerApi can be chained. In PlayerWrapper, the getters for
 * anchor, container, controller, video id, page, callback, radius and looping report that layer's
 * own stored settings. The remaining queries are answered by the innermost player.
 */
package cn.jiguang.vaas.content.wrapper;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import cn.jiguang.vaas.content.player.ylplayer.JGPlayerView;
import cn.jiguang.vaas.content.player.ylplayer.PlayerState;
import cn.jiguang.vaas.content.player.ylplayer.VideoSource;
import cn.jiguang.vaas.content.player.ylplayer.callback.OnPlayerCallBack;
import cn.jiguang.vaas.content.player.ylplayer.ui.PlayerController;

public interface PlayerApi {
    PlayerApi setRadius(int radius);
    PlayerApi playVideo(VideoSource video, ViewGroup container);
    void setContainer(ViewGroup container);
    void setAnchorView(ViewGroup anchor, int defaultCover);
    boolean isPlaying();
    boolean seekTo(long position);
    int adjustVolume(int volume);
    void pause();
    void resume();
    void reset();
    void start();
    void stop();
    void release();
    ViewGroup getAnchorView();
    Bitmap getBitmap();
    ViewGroup getContainer();
    PlayerController getController();
    JGPlayerView getCurrentPlayerView();
    long getCurrentPosition();
    String getCurrentVideoID();
    int getCurrentVolume();
    long getDuration();
    int getMaxVolume();
    String getPage();
    OnPlayerCallBack getPlayerCallBack();
    PlayerState getPlayerState();
    int getRadius();
    float getSpeed();
    boolean isFullScreen();
    boolean isPrepared();
    boolean isCompleted();
    boolean isLooping();
    void setPlayerCallBack(OnPlayerCallBack callBack);
    void setSpeed(float speed);
}
