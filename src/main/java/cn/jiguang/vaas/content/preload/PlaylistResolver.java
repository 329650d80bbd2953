/*
 * Resolves video playback sources in two separate ways. parseMasterPlaylist downloads an HLS
 * master playlist and builds a map from each variant's height to its width, height and absolute
 * URL. resolvePlayUrl asks VideoApi for a video's bitrate list and passes the first entry, tagged
 * with host, CDN address, log id and timestamp, to a PlayCallback. Both report through callbacks
 * on the network callback rather than by return value. The playlist requests use one lazily built
 * OkHttpClient from getHttpClient, and the resolver itself is a process-wide singleton.
 */
package cn.jiguang.vaas.content.preload;

import android.text.TextUtils;

import cn.jiguang.vaas.content.api.VideoApi;
import cn.jiguang.vaas.content.callback.DataCallback;
import cn.jiguang.vaas.content.common.util.AppContext;
import cn.jiguang.vaas.content.data.entity.Play;
import cn.jiguang.vaas.content.data.entity.PlayUrlList;
import cn.jiguang.vaas.content.network.LocalDns;
import cn.jiguang.vaas.content.network.ReportingCallback;
import cn.jiguang.vaas.content.player.ylplayer.PlayCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PlaylistResolver {

    /**
     * Set once by getInstance and then returned to every caller.
     */
    private static PlaylistResolver instance = null;
    private static String preloadTag = "JG_PAYER_PRELOAD";

    private static String placeholder = "";

    private PlaylistResolver() {
    }

    public static PlaylistResolver getInstance() {
        if (instance == null) {
            synchronized (PlaylistResolver.class) {
                // Checking again inside the class lock stops two threads that both saw null from
                // each building an instance.
                if (instance == null) {
                    instance = new PlaylistResolver();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the playlist at origin and calls callback with a map keyed by height as text, or
     * with null when the request or parsing fails. hostDomain is everything before the last slash
     * of origin and is used to make relative variant URIs absolute. origin must contain a slash,
     * or substring throws before any request is sent.
     */
    public void parseMasterPlaylist(String origin, DataCallback<HashMap<String, ResolutionInfo>> callback) {
        String hostDomain = origin.substring(0, origin.lastIndexOf("/"));
        Request.Builder builder = new Request.Builder();
        builder.url(origin);
        getHttpClient().newCall(builder.build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        // A transport failure gives null rather than an empty map, so callers can
                        // tell it apart from a playlist with no variants.
                        callback.onResult(null);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            HashMap<String, ResolutionInfo> map = new HashMap<>();
                            // The body must start with exactly these eight bytes, "#EXTM3U" plus a
                            // newline. Otherwise the loop is skipped and an empty map is
                            // delivered; a header ending in CRLF does not match either.
                            String readTag = "#EXTM3U\n";
                            byte[] headerTag = new byte[readTag.getBytes().length];
                            InputStream inputStream = response.body().byteStream();
                            StringBuffer buffer = new StringBuffer();

                            if (inputStream.read(headerTag) != -1) {
                                if (new String(headerTag).equals(readTag)) {
                                    byte[] input = new byte[1];
                                    String key = null;
                                    // Reads one byte at a time and casts it to char, so lines are
                                    // built as single-byte text, and each newline completes a
                                    // line.
                                    while (inputStream.read(input) != -1) {
                                        char c = (char) input[0];
                                        if (c != '\n') {
                                            buffer.append(c);
                                            continue;
                                        }
                                        String content = buffer.toString();
                                        buffer = new StringBuffer();
                                        // An EXTINF tag marks a media playlist of segments rather
                                        // than a master list, so reading stops and the variants
                                        // gathered so far are returned.
                                        if (content.startsWith("#EXTINF")) {
                                            // 满足这个条件就直接退出循环
                                            response.close();
                                            break;
                                        }
                                        // A stream-info tag opens a variant. Its attributes are
                                        // split on commas, and a value such as RESOLUTION=1280x720
                                        // gives width 1280, height 720 and key "720". A later
                                        // variant of the same height replaces the earlier entry.
                                        if (content.startsWith("#EXT-X-STREAM-INF:")) {
                                            String resolution = content.replace("#EXT-X-STREAM-INF:", "");
                                            for (String v : resolution.split(",")) {
                                                if (v.startsWith("RESOLUTION=")) {
                                                    resolution = v.replace("RESOLUTION=", "");
                                                    String[] rs = resolution.split("x");
                                                    key = rs[1];
                                                    ResolutionInfo info = new ResolutionInfo();
                                                    info.height = Integer.parseInt(rs[1]);
                                                    info.width = Integer.parseInt(rs[0]);
                                                    map.put(key, info);
                                                    break;
                                                }
                                            }
                                        } else if (!content.startsWith("#")) {
                                            if (key != null) {
                                                ResolutionInfo info;
                                                // URIs starting with http are kept as given. Others
                                                // are appended to hostDomain with a slash, so a line
                                                // "720p.m3u8" becomes hostDomain + "/720p.m3u8".
                                                if (content.startsWith("http")) {
                                                    info = map.get(key);
                                                } else {
                                                    info = map.get(key);
                                                    content = hostDomain + "/" + content;
                                                }
                                                info.url = content;
                                                key = null;
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached both at end of stream and after the EXTINF break, so the map
                            // may be empty.
                            callback.onResult(map);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(null);
                        } finally {
                            response.close();
                        }
                    }
                });
    }

    /**
     * Requests play URLs for vid. On success it reports the first bitrate entry through onPlayUrl,
     * and on an API error it passes the log id to onPlayError. It does nothing when callback is
     * null, and a null or empty bitrate list calls neither method.
     */
    public void resolvePlayUrl(String vid, final PlayCallback callback) {
        if (callback == null) {
            return;
        }
        VideoApi.DEFAULT.getPlayUrls(vid, new ReportingCallback() {

            public void handlePlayUrls(PlayUrlList playUrlList) {
                if (playUrlList != null && playUrlList.getBitrates() != null && !playUrlList.getBitrates().isEmpty()) {
                    // Only the first bitrate is used. Its URI is copied to the real URI, and its
                    // host is looked up through LocalDns; the CDN IP is set here only when that
                    // lookup returns a non-empty address.
                    final Play play = playUrlList.getBitrates().get(0);
                    String host = LocalDns.getInstance(AppContext.getContext()).extractHost(play.getUri());
                    play.setRealUri(play.getUri());
                    play.setHost(host);
                    String ip = LocalDns.getInstance(AppContext.getContext()).resolveAddress(host);
                    if (!TextUtils.isEmpty(ip)) {
                        play.setCdnIp(ip);
                    }
                    play.setLogid(playUrlList.getLogid());
                    // Records when the URL was resolved, in epoch milliseconds.
                    play.lastTime = System.currentTimeMillis();
                    callback.onPlayUrl(playUrlList.getBitrates().get(0));
                }
            }

            @Override
            public void onError(int code, String error, String logid) {
                callback.onPlayError(logid);
            }

            @Override
            public void onSuccess(Object data) {
                // Expects the API to deliver a PlayUrlList; any other type throws
                // ClassCastException.
                handlePlayUrls((PlayUrlList) data);
            }
        });
    }

    private OkHttpClient httpClient;

    /**
     * Synchronized so concurrent callers share one client. The client retries on connection
     * failure, with a 15 s connect timeout and 10 s read and write timeouts.
     */
    public synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder().retryOnConnectionFailure(true).connectTimeout(15, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
        }
        return httpClient;
    }

}
