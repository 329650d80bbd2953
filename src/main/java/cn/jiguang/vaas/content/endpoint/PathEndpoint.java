/*
 * Wraps a server path and, as a side effect of construction, records that path's login and sign
 * flags in a static table that the static isLoginRequired and isSignRequired methods query by path
 * string.
 */
package cn.jiguang.vaas.content.endpoint;

import java.util.HashMap;

public class PathEndpoint implements Endpoint {

    public static class Flags {
        final boolean loginRequired;
        final boolean signRequired;

        public Flags(boolean loginRequired, boolean signRequired) {
            this.loginRequired = loginRequired;
            this.signRequired = signRequired;
        }
    }

    private static HashMap<String, Flags> flagsByPath = new HashMap<>();

    private String path;

    public PathEndpoint(String path, boolean loginRequired, boolean signRequired) {
        this.path = path;
        // A later endpoint built with the same path overwrites the earlier flags.
        flagsByPath.put(path, new Flags(loginRequired, signRequired));
    }

    public static boolean isLoginRequired(String path) {
        Flags flags = flagsByPath.get(path);
        // A path that has never been constructed reads as not requiring login; isSignRequired
        // likewise returns false.
        if (flags == null) {
            return false;
        }
        return flags.loginRequired;
    }

    public static boolean isSignRequired(String path) {
        Flags flags = flagsByPath.get(path);
        if (flags == null) {
            return false;
        }
        return flags.signRequired;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return path;
    }
}
