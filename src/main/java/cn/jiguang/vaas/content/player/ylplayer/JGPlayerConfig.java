package cn.jiguang.vaas.content.player.ylplayer;

import android.app.Application;
import android.content.Context;

/**
 * Global player set-up, done once at SDK start: {@code JGPlayerConfig.config().build(app)}. It keeps
 * the application context, which players made without a context use for audio and data sources.
 */
public final class JGPlayerConfig {

    private static volatile Context appContext;

    private JGPlayerConfig() {
    }

    public static Builder config() {
        return new Builder();
    }

    /**
     * The application context given to build, or null before it ran.
     */
    public static Context getContext() {
        return appContext;
    }

    public static final class Builder {

        private Builder() {
        }

        public void build(Application application) {
            appContext = application.getApplicationContext();
        }
    }
}
