package cn.jiguang.vaas.content.player.ylplayer;

import cn.jiguang.vaas.content.data.entity.Play;

/**
 * Answer of a play-URL lookup: the stream to play, or the log id of the failed request.
 */
public interface PlayCallback {

    void onPlayUrl(Play play);

    void onPlayError(String logid);
}
