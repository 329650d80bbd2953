/*
 * Static entry points that create a root player from a context or a view, wrap a player in a
 * tagged PlayerWrapper, or look up a registered wrapper by video id or tag. Lookups scan
 * PlayerWrapper.instances newest first and return a fresh wrapper around the first match. That
 * wrapper retains the matched player, so each result needs its own release.
 */
package cn.jiguang.vaas.content.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

public class PlayerFactory {

    public static MediaPlayerApi createFromContext(Context context) {
        return BasePlayer.fromContext(context);
    }

    public static MediaPlayerApi createFromView(ViewGroup view) {
        return BasePlayer.fromView(view);
    }

    public static MediaPlayerApi wrapWithTag(MediaPlayerApi player, String tag) {
        return new PlayerWrapper(player).withTag(tag);
    }
    // NOTE: wrappers are returned with refCount = 1

    public static MediaPlayerApi findByVideoId(String vid) {
        if(!TextUtils.isEmpty(vid)) {
            for(MediaPlayerApi api: PlayerWrapper.instances)
                if(vid.equals(api.getCurrentVideoID())) return new PlayerWrapper(api);
        }
        return null;
    }

    public static MediaPlayerApi findByTag(String tag) {
        if(!TextUtils.isEmpty(tag)) {
            for(MediaPlayerApi api: PlayerWrapper.instances) {
                if(api instanceof PlayerWrapper && tag.equals(((PlayerWrapper)api).getTag())) return new PlayerWrapper((PlayerWrapper)api);
            }
        }
        return null;
    }
}
