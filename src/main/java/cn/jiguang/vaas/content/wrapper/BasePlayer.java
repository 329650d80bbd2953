package cn.jiguang.vaas.content.wrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import cn.jiguang.vaas.content.data.entity.MediaInfo;
import cn.jiguang.vaas.content.data.entity.Play;
import cn.jiguang.vaas.content.player.ylplayer.JGPlayerConfig;
import cn.jiguang.vaas.content.player.ylplayer.JGPlayerView;
import cn.jiguang.vaas.content.player.ylplayer.PlayCallback;
import cn.jiguang.vaas.content.player.ylplayer.PlayerState;
import cn.jiguang.vaas.content.player.ylplayer.PlayerStyle;
import cn.jiguang.vaas.content.player.ylplayer.VideoSource;
import cn.jiguang.vaas.content.player.ylplayer.callback.OnPlayerCallBack;
import cn.jiguang.vaas.content.player.ylplayer.ui.PlayerController;
import cn.jiguang.vaas.content.preload.PlaylistResolver;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The player itself, on Android's MediaPlayer drawing into a JGPlayerView. A video is played by id:
 * its play URL comes from PlaylistResolver (or from the Preloader when fetched ahead), then the
 * MediaPlayer prepares and starts it.
 * <p>
 * The player view goes at the bottom of the anchor (or of the container while there is no anchor)
 * and the controller's view on top; the anchor's cover view (by id) is hidden while the video
 * plays and shown again when it stops. Call it on the main thread.
 * <p>
 * References: every retain is balanced by one release, and the player frees its MediaPlayer and
 * views at the release that brings the count to zero or below (a player nobody retained is freed by
 * its first release).
 */
public class BasePlayer implements MediaPlayerApi {

    private static final long PROGRESS_INTERVAL = 500;

    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ViewGroup container;
    private ViewGroup anchorView;
    private int coverId;
    private PlayerController controller;
    private OnPlayerCallBack callBack;
    private int radius;
    private boolean looping = true;
    private String page = "";
    private float style = PlayerStyle.STYLE_MATCH.value;
    private float speed = 1f;

    private MediaInfo mediaInfo;
    private String videoId;
    private PlayerState state = PlayerState.RESET;
    private MediaPlayer mediaPlayer;
    private JGPlayerView playerView;
    private Surface surface;
    /** Where to start at the next prepare (after reset, or a seek before prepare). */
    private long startPosition;
    /** False once paused during preparing, so the prepared video waits for start. */
    private boolean playWhenReady = true;
    /** Numbers URL requests, so an answer for an earlier video is dropped. */
    private int requestSerial;
    private int refCount = 0;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state == PlayerState.PLAYING) {
                if (controller != null) {
                    controller.onProgress(getCurrentPosition(), getDuration());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    /**
     * A player without a context of its own; it uses the one JGPlayerConfig keeps.
     */
    public BasePlayer() {
    }

    private BasePlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MediaPlayerApi fromContext(Context context) {
        return new BasePlayer(context);
    }

    /**
     * The player plays in view until an anchor is set.
     */
    public static MediaPlayerApi fromView(ViewGroup view) {
        BasePlayer player = new BasePlayer(view.getContext());
        player.container = view;
        return player;
    }

    private Context context() {
        return context != null ? context : JGPlayerConfig.getContext();
    }

    private ViewGroup host() {
        return anchorView != null ? anchorView : container;
    }

    /**
     * A video is loaded (or being loaded): the views belong on screen.
     */
    private boolean isActive() {
        return state.value > PlayerState.RESET.value && state.value < PlayerState.STOP.value;
    }

    private boolean isDecoderReady() {
        return mediaPlayer != null && state.value >= PlayerState.PREPARED.value && state.value <= PlayerState.COMPLETE.value;
    }

    private void setState(PlayerState newState) {
        state = newState;
        if (controller != null) {
            controller.onStateChanged(newState);
        }
        if (callBack != null) {
            callBack.onPlayerStateChanged(newState);
        }
        handler.removeCallbacks(progressTask);
        if (newState == PlayerState.PLAYING) {
            handler.post(progressTask);
        }
    }

    private void setCoverVisible(ViewGroup host, boolean visible) {
        if (host == null || coverId == 0) {
            return;
        }
        View cover = host.findViewById(coverId);
        if (cover != null) {
            cover.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Puts the player view and the controller into the host.
     */
    private void attachViews() {
        ViewGroup host = host();
        if (host == null) {
            return;
        }
        if (playerView == null) {
            playerView = new JGPlayerView(host.getContext());
            playerView.setStyle(style);
            playerView.setRadius(radius);
            playerView.setSurfaceListener(new JGPlayerView.SurfaceListener() {
                @Override
                public void onSurfaceAvailable(Surface newSurface) {
                    surface = newSurface;
                    if (mediaPlayer != null) {
                        mediaPlayer.setSurface(newSurface);
                    }
                }

                @Override
                public void onSurfaceDestroyed() {
                    surface = null;
                    if (mediaPlayer != null) {
                        mediaPlayer.setSurface(null);
                    }
                }
            });
        }
        if (playerView.getParent() != host) {
            removeFromParent(playerView);
            host.addView(playerView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (controller != null) {
            controller.attach(host, this);
            controller.onStateChanged(state);
        }
        setCoverVisible(host, state != PlayerState.PLAYING && state != PlayerState.PAUSED && state != PlayerState.COMPLETE);
    }

    /**
     * Takes the player view and the controller off the host and shows its cover again.
     */
    private void detachViews() {
        removeFromParent(playerView);
        if (controller != null) {
            controller.detach();
        }
        setCoverVisible(host(), true);
    }

    private void releaseMediaPlayer() {
        requestSerial++;
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            MediaPlayer old = mediaPlayer;
            mediaPlayer = null;
            try {
                old.reset();
                old.release();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Loads the video with this id and plays it from startAt milliseconds.
     */
    private void openVideo(final String id, long startAt) {
        releaseMediaPlayer();
        videoId = id;
        startPosition = startAt;
        playWhenReady = true;
        setState(PlayerState.PREPARING);
        attachViews();
        final int serial = requestSerial;
        Play cached = Preloader.getInstance().get(id);
        if (cached != null) {
            startMediaPlayer(cached.getUri(), serial);
            return;
        }
        PlaylistResolver.getInstance().resolvePlayUrl(id, new PlayCallback() {
            @Override
            public void onPlayUrl(final Play play) {
                Preloader.getInstance().put(id, play);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (serial == requestSerial) {
                            startMediaPlayer(play.getUri(), serial);
                        }
                    }
                });
            }

            @Override
            public void onPlayError(String logid) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (serial == requestSerial) {
                            fail();
                        }
                    }
                });
            }
        });
    }

    private void fail() {
        releaseMediaPlayer();
        setState(PlayerState.ERROR);
        setCoverVisible(host(), true);
    }

    private void startMediaPlayer(String url, final int serial) {
        if (TextUtils.isEmpty(url) || context() == null) {
            fail();
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                setState(PlayerState.PREPARED);
                applySpeed();
                if (startPosition > 0) {
                    mp.seekTo((int) startPosition);
                    startPosition = 0;
                }
                if (playWhenReady) {
                    mp.start();
                    setState(PlayerState.PLAYING);
                    setCoverVisible(host(), false);
                } else {
                    setState(PlayerState.PAUSED);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer && !looping) {
                    setState(PlayerState.COMPLETE);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    fail();
                }
                return true;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mp == mediaPlayer && playerView != null) {
                    playerView.setVideoSize(width, height);
                }
            }
        });
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build());
            player.setDataSource(context(), Uri.parse(url));
            player.setLooping(looping);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (serial == requestSerial) {
                fail();
            }
        }
    }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isDecoderReady() && speed != 1f) {
            try {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                mediaPlayer.setPlaybackParams(params.setSpeed(speed));
                if (state != PlayerState.PLAYING) {
                    mediaPlayer.pause();
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    public void setStyle(float style) {
        this.style = style;
        if (playerView != null) {
            playerView.setStyle(style);
        }
    }

    public MediaPlayerApi withRadius(int radius) {
        this.radius = radius;
        if (playerView != null) {
            playerView.setRadius(radius);
        }
        return this;
    }

    /**
     * Plays the video by id in container, hiding the cover view with video.getCoverID() there.
     */
    public MediaPlayerApi loadVideo(VideoSource video, ViewGroup container) {
        setAnchorView(container, video.getCoverID());
        if (!TextUtils.equals(video.getVideoID(), videoId)) {
            mediaInfo = null;
        }
        if (TextUtils.equals(video.getVideoID(), videoId) && (isActive() || state == PlayerState.RESET)) {
            start();
        } else {
            openVideo(video.getVideoID(), 0);
        }
        return this;
    }

    @Override
    public PlayerApi setRadius(int radius) {
        return withRadius(radius);
    }

    @Override
    public PlayerApi playVideo(VideoSource video, ViewGroup container) {
        return loadVideo(video, container);
    }

    /**
     * The same video, still loaded, goes on (from where it paused or was reset); any other video
     * replaces it.
     */
    @Override
    public MediaPlayerApi playMedia(MediaInfo media, ViewGroup anchor, int defaultCover) {
        if (media == null || TextUtils.isEmpty(media.getVideo_id())) {
            return this;
        }
        setAnchorView(anchor, defaultCover);
        boolean same = media.getVideo_id().equals(videoId);
        mediaInfo = media;
        if (same && (isActive() || state == PlayerState.RESET)) {
            start();
        } else {
            openVideo(media.getVideo_id(), 0);
        }
        return this;
    }

    @Override
    public MediaPlayerApi setController(PlayerController newController) {
        if (newController == controller) {
            return this;
        }
        if (controller != null) {
            controller.detach();
        }
        controller = newController;
        if (controller != null && isActive() && host() != null) {
            controller.attach(host(), this);
            controller.onStateChanged(state);
        }
        return this;
    }

    @Override
    public MediaPlayerApi setPage(String page) {
        this.page = page;
        return this;
    }

    @Override
    public MediaPlayerApi setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
        return this;
    }

    @Override
    public void setContainer(ViewGroup newContainer) {
        if (newContainer == container) {
            return;
        }
        boolean moves = anchorView == null;
        if (moves) {
            detachViews();
        }
        container = newContainer;
        if (moves && isActive()) {
            attachViews();
        }
    }

    /**
     * Moves the playing video into anchor; null takes it off screen while it keeps its state.
     */
    @Override
    public void setAnchorView(ViewGroup anchor, int defaultCover) {
        if (anchor == anchorView && defaultCover == coverId) {
            return;
        }
        detachViews();
        anchorView = anchor;
        coverId = defaultCover;
        if (isActive()) {
            attachViews();
        }
    }

    /**
     * Fetches the play URL of media ahead, so that playing it starts sooner.
     */
    @Override
    public void prepare(MediaInfo media) {
        Preloader.getInstance().preload(media);
    }

    /**
     * Parks media, which callers do when the page showing it goes out of sight: if it is this
     * player's video and playing, it is paused, to go on from there with start, switchTo or
     * playMedia. Returns whether media is this player's video.
     */
    @Override
    public boolean canPlay(MediaInfo media) {
        if (media == null || !TextUtils.equals(media.getVideo_id(), videoId)) {
            return false;
        }
        pause();
        return true;
    }

    /**
     * Whether media is the video this player has loaded (or reset and can resume).
     */
    @Override
    public boolean isCached(MediaInfo media) {
        return media != null && videoId != null && videoId.equals(media.getVideo_id())
                && (isActive() || state == PlayerState.RESET);
    }

    /**
     * Goes on with media in the current anchor when it is the loaded video; false otherwise.
     */
    @Override
    public boolean switchTo(MediaInfo media) {
        if (!isCached(media)) {
            return false;
        }
        mediaInfo = media;
        attachViews();
        start();
        return true;
    }

    /**
     * Stops and drops media when it is this player's video.
     */
    @Override
    public boolean removeMedia(MediaInfo media) {
        if (media == null || videoId == null || !videoId.equals(media.getVideo_id())) {
            return false;
        }
        stop();
        return true;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public synchronized void retain() {
        refCount++;
    }

    @Override
    public boolean isPlaying() {
        return state == PlayerState.PLAYING;
    }

    @Override
    public boolean seekTo(long position) {
        if (isDecoderReady()) {
            mediaPlayer.seekTo((int) position);
            if (state == PlayerState.COMPLETE) {
                setState(PlayerState.PAUSED);
            }
            return true;
        }
        startPosition = position;
        return false;
    }

    /**
     * Sets the media volume to volume (clamped to 0..max) and returns the volume now set.
     */
    @Override
    public int adjustVolume(int volume) {
        AudioManager audio = audioManager();
        if (audio == null) {
            return 0;
        }
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private AudioManager audioManager() {
        Context ctx = context();
        return ctx == null ? null : (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void pause() {
        playWhenReady = false;
        if (state == PlayerState.PLAYING && mediaPlayer != null) {
            mediaPlayer.pause();
            setState(PlayerState.PAUSED);
        }
    }

    @Override
    public void resume() {
        playWhenReady = true;
        if ((state == PlayerState.PAUSED || state == PlayerState.PREPARED) && mediaPlayer != null) {
            mediaPlayer.start();
            setState(PlayerState.PLAYING);
            setCoverVisible(host(), false);
        }
    }

    /**
     * Unloads the video but keeps it and its position, so start loads it again from there.
     */
    @Override
    public void reset() {
        if (!isActive()) {
            return;
        }
        startPosition = isDecoderReady() ? mediaPlayer.getCurrentPosition() : startPosition;
        releaseMediaPlayer();
        setState(PlayerState.RESET);
        setCoverVisible(host(), true);
    }

    /**
     * Plays on: resumes a paused video, restarts a completed one, reloads a reset or failed one.
     */
    @Override
    public void start() {
        switch (state) {
            case PREPARING:
                playWhenReady = true;
                attachViews();
                break;
            case PREPARED:
            case PAUSED:
                attachViews();
                resume();
                break;
            case COMPLETE:
                attachViews();
                mediaPlayer.seekTo(0);
                resume();
                break;
            case RESET:
            case ERROR:
                if (videoId != null) {
                    openVideo(videoId, state == PlayerState.RESET ? startPosition : 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops playback and drops the video; the views leave the anchor.
     */
    @Override
    public void stop() {
        releaseMediaPlayer();
        detachViews();
        videoId = null;
        mediaInfo = null;
        startPosition = 0;
        if (state != PlayerState.STOP) {
            setState(PlayerState.STOP);
        }
    }

    @Override
    public synchronized void release() {
        if (--refCount > 0) {
            return;
        }
        stop();
        if (controller != null) {
            controller.detach();
        }
        controller = null;
        callBack = null;
        anchorView = null;
        container = null;
        playerView = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public ViewGroup getAnchorView() {
        return anchorView;
    }

    @Override
    public Bitmap getBitmap() {
        return playerView == null ? null : playerView.getBitmap();
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public PlayerController getController() {
        return controller;
    }

    @Override
    public JGPlayerView getCurrentPlayerView() {
        return playerView;
    }

    @Override
    public long getCurrentPosition() {
        return isDecoderReady() ? mediaPlayer.getCurrentPosition() : startPosition;
    }

    @Override
    public String getCurrentVideoID() {
        return videoId;
    }

    @Override
    public int getCurrentVolume() {
        AudioManager audio = audioManager();
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public long getDuration() {
        return isDecoderReady() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getMaxVolume() {
        AudioManager audio = audioManager();
        return audio == null ? 0 : audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public String getPage() {
        return page;
    }

    @Override
    public OnPlayerCallBack getPlayerCallBack() {
        return callBack;
    }

    @Override
    public PlayerState getPlayerState() {
        return state;
    }

    @Override
    public int getRadius() {
        return radius;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    /**
     * There is no full-screen mode.
     */
    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isPrepared() {
        return isDecoderReady();
    }

    @Override
    public boolean isCompleted() {
        return state == PlayerState.COMPLETE;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setPlayerCallBack(OnPlayerCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    /**
     * Fetches play URLs ahead and keeps the 20 newest, each for 10 minutes after it was resolved, so
     * that players start those videos without waiting for the lookup.
     */
    public static class Preloader {

        private static final int MAX_ENTRIES = 20;
        private static final long MAX_AGE = 10 * 60 * 1000L;
        private static final Preloader INSTANCE = new Preloader();

        private final Map<String, Play> urls = new LinkedHashMap<String, Play>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Play> eldest) {
                return size() > MAX_ENTRIES;
            }
        };

        private Preloader() {
        }

        public static Preloader getInstance() {
            return INSTANCE;
        }

        public void preload(MediaInfo media) {
            if (media == null || TextUtils.isEmpty(media.getVideo_id()) || get(media.getVideo_id()) != null) {
                return;
            }
            final String id = media.getVideo_id();
            PlaylistResolver.getInstance().resolvePlayUrl(id, new PlayCallback() {
                @Override
                public void onPlayUrl(Play play) {
                    put(id, play);
                }

                @Override
                public void onPlayError(String logid) {
                }
            });
        }

        synchronized void put(String id, Play play) {
            if (play != null && !TextUtils.isEmpty(play.getUri())) {
                urls.put(id, play);
            }
        }

        /**
         * The fetched URL of this video, or null when none is fetched or it has gone stale.
         */
        synchronized Play get(String id) {
            long now = System.currentTimeMillis();
            for (Iterator<Play> it = urls.values().iterator(); it.hasNext(); ) {
                if (now - it.next().lastTime > MAX_AGE) {
                    it.remove();
                }
            }
            return urls.get(id);
        }
    }
}
