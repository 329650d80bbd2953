package cn.jiguang.vaas.content.player.ylplayer;

/**
 * A video to play by id: its id and the id of the cover view, inside the view it plays in, that
 * is hidden while the video shows.
 */
public interface VideoSource {

    String getVideoID();

    int getCoverID();
}
