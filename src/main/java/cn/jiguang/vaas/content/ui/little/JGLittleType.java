package cn.jiguang.vaas.content.ui.little;

/**
 * What a little-video pager lists, which picks its loader: the recommended feed (LITTLE_VIDEO, and
 * KS when opened from the grid), a creator's videos (CP), an album (ALBUM), search results
 * (SEARCH), topics (TOPIC), related videos (RELATE) or the followed creators' feed (FOLLOW).
 */
public enum JGLittleType {
    LITTLE_VIDEO,
    KS,
    CP,
    ALBUM,
    SEARCH,
    TOPIC,
    RELATE,
    FOLLOW
}
