/*
 * Resolves host names to one IP address string from an in-memory cache that is filled lazily in
 * the background. A cache hit returns the first address with a non-null host address; a miss
 * returns null at once and submits a Dns.SYSTEM lookup on the IO dispatcher, so only later calls
 * for that host can get an answer.
 */
package cn.jiguang.vaas.content.dns;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.vaas.content.common.executor.Dispatcher;
import cn.jiguang.vaas.content.coroutine.Launcher;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

public class CachedDnsResolver implements HostResolver {

    static CachedDnsResolver instance;

    private ConcurrentHashMap<String, List<InetAddress>> hostCache;

    public CachedDnsResolver() {
        hostCache = new ConcurrentHashMap<>();
    }

    /**
     * Lazily creates the shared instance under the class lock, so concurrent first calls get one
     * object.
     */
    public static synchronized CachedDnsResolver getInstance(Context context) {
        if (instance == null) {
            instance = new CachedDnsResolver();
        }
        return instance;
    }

    @Override
    public String resolve(final String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        // A cached list in which no entry yields a host address falls through to a fresh
        // background lookup, just as a miss does.
        if (hostCache.containsKey(host)) {
            String addr = null;
            for (InetAddress address : hostCache.get(host)) {
                if (address != null && address.getHostAddress() != null) {
                    addr = address.getHostAddress();
                    break;
                }
            }
            if (addr != null) {
                return addr;
            }
        }
        // Not cached yet: look the host up in the background for later calls
        Launcher.DEFAULT.submit(Dispatcher.IO, new Runnable() {
            @Override
            public void run() {
                try {
                    // An unknown host only prints the stack trace and caches nothing, so the next
                    // resolve for it schedules another lookup.
                    List<InetAddress> address = Dns.SYSTEM.lookup(host);
                    if (address != null) {
                        hostCache.put(host, address);
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        });
        return null;
    }

    @Override
    public void setCacheEnabled(boolean enabled) {
    }
}
