// Replacement for Banner 1.x (not served), written from this project's callers.
package com.youth.banner;

/**
 * The int values that Banner's setBannerStyle and setIndicatorGravity take (callers pass the
 * literals 1 and 6).
 */
public final class BannerConfig {
    /** Banner style: no indicator. */
    public static final int NOT_INDICATOR = 0;
    /** Banner style: a row of dots, one per slide. */
    public static final int CIRCLE_INDICATOR = 1;

    /** Indicator gravity values. */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private BannerConfig() {
    }
}
