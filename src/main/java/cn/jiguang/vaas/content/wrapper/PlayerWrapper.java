/*
 * Layers per-holder settings over a shared player: each PlayerWrapper wraps either a root player
 * or another wrapper, keeps its own PlayerSettings, and forwards playback calls to the innermost
 * player, found by walking the wrapped chain. Settings are copied from the wrapped player at
 * construction and changed locally by the setters. syncSettings pushes them to the root before
 * playMedia, loadVideo, setAnchorView, start and a cached switchTo. Reference counts cascade:
 * constructing or retaining a wrapper retains every level below it, and release or decrementRef
 * gives back one reference at each level.
 */
package cn.jiguang.vaas.content.wrapper;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.player.ylplayer.JGPlayerView;
import cn.jiguang.vaas.content.player.ylplayer.PlayerState;
import cn.jiguang.vaas.content.player.ylplayer.VideoSource;
import cn.jiguang.vaas.content.player.ylplayer.callback.OnPlayerCallBack;
import cn.jiguang.vaas.content.player.ylplayer.ui.PlayerController;

import java.util.LinkedList;

/**
 * a wrapper that keeps its own player settings and forwards calls to the innermost player.
 */
public class PlayerWrapper extends BasePlayer {

    private final String TAG = "JG_CLOUD_PLAYER";
    private final PlayerSettings settings;
    private final MediaPlayerApi wrapped;
    private String logTag = null;
    private final boolean isBasePlayer;
    // all wrappers still referenced, newest first
    static LinkedList<MediaPlayerApi> instances = new LinkedList<>();
    // number of holders of this wrapper
    private int refCount = 0;

    /**
     * Example: wrapping root R in A gives A a count of 1 and retains R once; wrapping A in B gives
     * B a count of 1, raises A to 2 and retains R again.
     */
    public PlayerWrapper(MediaPlayerApi player) {
        refCount = 1;
        wrapped = player;
        // True only for an exact BasePlayer; wrapping another wrapper yields false, so the
        // container is not copied and stays null until setContainer is called.
        isBasePlayer = player.getClass() == BasePlayer.class;
        settings = new PlayerSettings();
        settings.looping = player.isLooping();
        if(this.isBasePlayer) settings.container = player.getContainer();
        settings.controller = player.getController();
        settings.radius = player.getRadius();
        settings.videoId = player.getCurrentVideoID();
        instances.addFirst(this);
        // retain the wrapped player as well
        player.retain();
    }

    /**
     * Drops one reference on behalf of an outer wrapper. Every level decrements its own count, and
     * the innermost player gives back the reference that retain cascaded to it.
     */
    private void decrementRef() {
        // At zero the settings are cleared and the wrapper drops out of lookups, and the decrement
        // is still passed down one level whatever the count.
        if(--refCount <= 0) {
            settings.reset();
            instances.remove(this);
        }
        if(wrapped instanceof PlayerWrapper) ((PlayerWrapper)wrapped).decrementRef();
        else wrapped.release();
    }

    /**
     * Follows the wrapped links until it reaches a non-wrapper, so forwarding calls reach the same
     * player at any nesting depth.
     */
    private MediaPlayerApi getRoot() {
        MediaPlayerApi inst = this;
        while(inst instanceof PlayerWrapper) inst = ((PlayerWrapper)inst).wrapped;
        return inst;
    }

    // pushes this wrapper's settings to the innermost player where they differ
    private void syncSettings() {
        // Callback, controller, container and anchor are compared by reference and page by equals,
        // so only values that differ trigger a setter on the root.
        MediaPlayerApi inside = getRoot();
        if (inside.getPlayerCallBack() != settings.callBack) {
            inside.setPlayerCallBack(settings.callBack);
        }
        // The style is applied only once a player view exists. The root must be a BasePlayer for
        // this cast.
        if (null!= inside.getCurrentPlayerView() && settings.style != inside.getCurrentPlayerView().getStyle()) {
            ((BasePlayer)inside).setStyle(settings.style);
        }
        if (inside.getController() != settings.controller) {
            inside.setController(settings.controller);
        }
        if (inside.getContainer() != settings.container) {
            inside.setContainer(settings.container);
        }
        if (inside.getAnchorView() != settings.anchorView) {
            // coverId comes from the last playMedia or loadVideo on this wrapper, because
            // setAnchorView does not store its defaultCover argument.
            inside.setAnchorView(settings.anchorView, settings.coverId);
        }
        if (inside.getRadius() != settings.radius) {
            inside.setRadius(settings.radius);
        }
        if (settings.looping != inside.isLooping()) {
            inside.setLooping(settings.looping);
        }
        if (!settings.page.equals(inside.getPage())) {
            inside.setPage(settings.page);
        }
    }

    @Override
    public PlayerApi setRadius(int radius) {
        // Routed to withRadius, which only stores the value until the next syncSettings.
        return withRadius(radius);
    }
    @Override
    public PlayerApi playVideo(VideoSource video, ViewGroup container) {
        // Routed to loadVideo, which returns this wrapper, so chained calls stay on the wrapper
        // and not on the root.
        return loadVideo(video, container);
    }

    @Override
    public MediaPlayerApi playMedia(MediaInfo mediaInfo, ViewGroup anchor, int defaultCover) {
        MediaPlayerApi inside=getRoot();
        // The root is stopped only when it holds a different video and its state value lies
        // strictly between RESET and STOP. The same video, or a state at or below RESET or at or
        // above STOP, is left as it is.
        if(!mediaInfo.getVideo_id().equals(inside.getCurrentVideoID()) && inside.getPlayerState().value> PlayerState.RESET.value && inside.getPlayerState().value<PlayerState.STOP.value) inside.stop();
        // Recorded before syncSettings so the root already carries this wrapper's anchor, cover
        // and other settings when playMedia runs.
        settings.anchorView = anchor;
        settings.coverId = defaultCover;
        settings.videoId = mediaInfo.getVideo_id();
        syncSettings();
        inside.playMedia(mediaInfo, anchor, defaultCover);
        return this;
    }

    @Override
    public MediaPlayerApi setController(PlayerController controller) {
        MediaPlayerApi inside = getRoot();
        settings.controller = controller;
        inside.setController(controller);
        return this;
    }

    @Override
    public MediaPlayerApi setPage(String page) {
        MediaPlayerApi inside = getRoot();
        settings.page = page;
        inside.setPage(page);
        return this;
    }

    @Override
    public MediaPlayerApi setLooping(boolean looping) {
        // Only stored here; the root receives it at the next syncSettings, for example on start or
        // playMedia.
        settings.looping = looping;
        return this;
    }

    @Override
    public void setContainer(ViewGroup container) {
        MediaPlayerApi inside=getRoot();
        inside.setContainer(container);
        settings.container = container;
    }

    @Override
    public void setAnchorView(ViewGroup anchor, int defaultCover) {
        MediaPlayerApi inside=getRoot();
        settings.anchorView = anchor;
        syncSettings();
        inside.setAnchorView(anchor, defaultCover);
    }

    @Override
    public void prepare(MediaInfo media) {
        MediaPlayerApi inside=getRoot();
        inside.prepare(media);
    }

    @Override
    public boolean isPlaying() { MediaPlayerApi inside=getRoot(); return inside.isPlaying(); }

    @Override
    public boolean seekTo(long duration) {
        MediaPlayerApi inside=getRoot();
        return inside.seekTo(duration);
    }

    @Override
    public int adjustVolume(int volume) {
        MediaPlayerApi inside=getRoot();
        return inside.adjustVolume(volume);
    }

    @Override
    public MediaPlayerApi loadVideo(VideoSource video, ViewGroup container) {
        MediaPlayerApi inside=getRoot();
        // Same stop rule as playMedia; the container also serves as the anchor, and the cover
        // comes from the VideoSource.
        if(!video.getVideoID().equals(inside.getCurrentVideoID()) && inside.getPlayerState().value > PlayerState.RESET.value && inside.getPlayerState().value<PlayerState.STOP.value) inside.stop();
        settings.anchorView = container;
        settings.coverId = video.getCoverID();
        settings.videoId = video.getVideoID();
        syncSettings();
        inside.playVideo(video, container);
        return this;
    }

    public PlayerWrapper withTag(String tag) {
        logTag = tag;
        return this;
    }
    @Override
    public void pause() {
        MediaPlayerApi inside=getRoot();
        inside.pause();
    }

    @Override
    public boolean canPlay(MediaInfo media) {
        MediaPlayerApi inside=getRoot();
        return inside.canPlay(media);
    }

    @Override
    public MediaPlayerApi withRadius(int radius) {
        settings.radius = radius;
        return this;
    }

    @Override
    public void resume() {
        MediaPlayerApi inside=getRoot();
        inside.resume();
    }

    @Override
    public boolean isCached(MediaInfo media) {
        MediaPlayerApi inside = getRoot();
        return inside.isCached(media);
    }

    @Override
    public void reset() {
        MediaPlayerApi inside=getRoot();
        inside.reset();
    }

    @Override
    public boolean switchTo(MediaInfo mediaInfo) {
        MediaPlayerApi inside = getRoot();
        // Settings are pushed only when the root reports the item as cached.
        if (isCached(mediaInfo)) syncSettings();
        return inside.switchTo(mediaInfo);
    }

    @Override
    public void start() {
        MediaPlayerApi inside = getRoot();
        syncSettings();
        inside.start();
    }

    @Override
    public boolean removeMedia(MediaInfo media) {
        MediaPlayerApi inside = getRoot();
        boolean removed = inside.removeMedia(media);
        // Cleared so that video id lookups and the sharing check in release no longer match this
        // wrapper.
        if (removed) settings.videoId = null;
        return removed;
    }

    @Override
    public void stop() {
        MediaPlayerApi inside = getRoot();
        settings.videoId = null;
        inside.stop();
    }

    @Override
    public synchronized void release() {
        // The count drops first. Each binding on the root is undone only where the root still
        // holds this wrapper's own callback, container or anchor, so another holder's bindings
        // stay in place.
        --refCount;
        MediaPlayerApi inside=getRoot();
        if (inside.getPlayerCallBack() == settings.callBack) {
            inside.setPlayerCallBack(null);
        }
        // The controller is detached only when it is this wrapper's and its view sits directly
        // inside this wrapper's anchor.
        if (inside.getController() == settings.controller && settings.controller != null && settings.controller.getView()!=null && settings.controller.getView().getParent() == settings.anchorView) {
            inside.setController(null);
        }
        if (inside.getContainer() == settings.container) {
            inside.setContainer(null);
        }
        if (inside.getAnchorView() == settings.anchorView) {
            inside.setAnchorView(null, 0);
        }
        // Playback counts as shared if any other registered wrapper reports the same non-null
        // video id, and then stop is skipped.
        boolean isOnlyPlayerForMedia = true;
        for(MediaPlayerApi api: instances) {
            if(api != this && settings.videoId != null && settings.videoId.equals(api.getCurrentVideoID()))
            {
                isOnlyPlayerForMedia = false;
                break;
            }
        }
        // True when the root now holds a non-null anchor other than this wrapper's. If the root
        // has no anchor, or has this one's, and the video is not shared, the root is stopped.
        boolean hasAnchorChanged = inside.getAnchorView()!=null && inside.getAnchorView() != settings.anchorView;
        if (isOnlyPlayerForMedia && !hasAnchorChanged) {
            inside.stop();
        }
        // Bindings are dropped on every release, but settings are cleared only once no holder
        // remains.
        if(refCount <= 0) {
            settings.reset();
            instances.remove(this);
        }
        // Pass the release down one level. The root player gets one release per reference, so it
        // is freed when the last wrapper holding it goes.
        if(wrapped instanceof PlayerWrapper) ((PlayerWrapper)wrapped).decrementRef();
        else wrapped.release();
    }

    @Override
    public ViewGroup getAnchorView() {
        // Returns this wrapper's stored anchor, which can differ from the root's once another
        // wrapper has bound its own.
        return settings.anchorView;
    }

    @Override
    public Bitmap getBitmap() {
        MediaPlayerApi inside=getRoot();
        return inside.getBitmap();
    }

    @Override
    public ViewGroup getContainer() {
        return settings.container;
    }

    @Override
    public PlayerController getController() {
        return settings.controller;
    }

    @Override
    public JGPlayerView getCurrentPlayerView() {
        MediaPlayerApi inside=getRoot();
        return inside.getCurrentPlayerView();
    }

    @Override
    public long getCurrentPosition() {
        MediaPlayerApi inside=getRoot();
        return inside.getCurrentPosition();
    }

    @Override
    public String getCurrentVideoID() {
        // Returns the id last recorded here, not the root's current video; stop, removeMedia and a
        // settings reset set it to null.
        return settings.videoId;
    }

    @Override
    public int getCurrentVolume() {
        MediaPlayerApi inside=getRoot();
        return inside.getCurrentVolume();
    }

    @Override
    public long getDuration() {
        MediaPlayerApi inside=getRoot();
        return inside.getDuration();
    }

    @Override
    public int getMaxVolume() {
        MediaPlayerApi inside=getRoot();
        return inside.getMaxVolume();
    }

    @Override
    public String getPage() {
        return settings.page;
    }

    @Override
    public OnPlayerCallBack getPlayerCallBack() {
        return settings.callBack;
    }

    @Override
    public PlayerState getPlayerState() {
        MediaPlayerApi inside = getRoot();
        return inside.getPlayerState();
    }

    @Override
    public int getRadius() {
        return settings.radius;
    }

    @Override
    public float getSpeed() {
        MediaPlayerApi inside = getRoot();
        return inside.getSpeed();
    }

    @Override
    public boolean isFullScreen() {
        MediaPlayerApi inside=getRoot();
        return inside.isFullScreen();
    }

    @Override
    public boolean isPrepared() {
        MediaPlayerApi inside=getRoot();
        return inside.isPrepared();
    }

    @Override
    public boolean isCompleted() {
        MediaPlayerApi inside=getRoot();
        return inside.isCompleted();
    }

    @Override
    public boolean isLooping() {
        // Returns the stored value, which reaches the root only at the next syncSettings.
        return settings.looping;
    }

    @Override
    public MediaInfo getMediaInfo() {
        MediaPlayerApi inside = getRoot();
        return inside.getMediaInfo();
    }

    @Override
    public synchronized void retain() {
        // Adds one reference at this level and cascades to every level beneath, matching what
        // release later gives back level by level.
        refCount++;
        wrapped.retain();
    }

    String getTag() {
        return logTag;
    }

    @Override
    public void setPlayerCallBack(OnPlayerCallBack callBack) {
        // Only stored; the root receives the callback at the next syncSettings and loses it on
        // release if it is still the same object.
        settings.callBack = callBack;
    }

    @Override
    public void setSpeed(float speed) {
        MediaPlayerApi inside = getRoot();
        inside.setSpeed(speed);
    }
}
