package cn.jiguang.vaas.content.network;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.vaas.content.dns.CachedDnsResolver;
import cn.jiguang.vaas.content.dns.HostResolver;

import java.net.URI;

import okhttp3.HttpUrl;

/**
 * Host lookups for play URLs. resolveAddress never blocks: it answers from CachedDnsResolver's
 * cache, and on a miss returns null while the cache is filled in the background for a later call.
 */
public class LocalDns {
    private static volatile LocalDns instance;

    private final HostResolver resolver;

    private LocalDns(Context context) {
        resolver = CachedDnsResolver.getInstance(context);
    }

    public static LocalDns getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalDns.class) {
                if (instance == null) {
                    instance = new LocalDns(context);
                }
            }
        }
        return instance;
    }

    /**
     * The host of an http(s) or other absolute URL, or null when the URL has none.
     */
    public String extractHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null) {
            return httpUrl.host();
        }
        try {
            return new URI(url.trim()).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The cached IP address of the host, or null (also for a null or empty host).
     */
    public String resolveAddress(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return resolver.resolve(host);
    }
}
