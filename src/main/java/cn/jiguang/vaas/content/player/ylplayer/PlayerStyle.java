package cn.jiguang.vaas.content.player.ylplayer;

/**
 * How the picture fits the player view. The value is a width / height ratio the picture is shown
 * at, letterboxed inside the view; 0 (STYLE_MATCH) uses the video's own ratio.
 */
public enum PlayerStyle {
    STYLE_MATCH(0f);

    public final float value;

    PlayerStyle(float value) {
        this.value = value;
    }
}
