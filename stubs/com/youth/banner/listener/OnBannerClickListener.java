// Replacement for Banner 1.x (not served), written from this project's callers.
package com.youth.banner.listener;

/**
 * Told when a slide is tapped. The position is 1-based: the first slide reports 1.
 */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
