package cn.jiguang.vaas.content.player.ylplayer.ui;

import android.content.Context;
import android.graphics.Outline;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.jiguang.vaas.content.player.ylplayer.PlayerState;
import cn.jiguang.vaas.content.wrapper.PlayerApi;

/**
 * The standard controller: over the video it shows a spinner while the video prepares and, when
 * set, a control bar at the bottom that a tap on the video shows or hides (it hides by itself 3 s
 * after showing). setRadius rounds the corners of the view the video plays in.
 */
public class PlayerOptions implements PlayerController {

    private static final long BAR_TIMEOUT = 3000;

    private int radius;
    private PlayerControls controls;
    private FrameLayout root;
    private ProgressBar spinner;
    private View bar;
    private ViewGroup anchor;
    private ViewOutlineProvider anchorOutline;
    private boolean anchorClip;

    private final Runnable hideBar = new Runnable() {
        @Override
        public void run() {
            if (bar != null) {
                bar.setVisibility(View.GONE);
            }
        }
    };

    public PlayerOptions() {
    }

    public PlayerOptions setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public PlayerOptions setControls(PlayerControls controls) {
        this.controls = controls;
        return this;
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void attach(ViewGroup anchor, PlayerApi player) {
        if (root == null) {
            build(anchor.getContext());
        }
        if (controls != null) {
            controls.createView(anchor.getContext(), player);
        }
        if (root.getParent() != anchor) {
            detach();
            anchor.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.anchor = anchor;
            roundAnchor();
        }
    }

    @Override
    public void detach() {
        if (root != null) {
            root.removeCallbacks(hideBar);
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        }
        if (anchor != null && radius > 0) {
            anchor.setOutlineProvider(anchorOutline);
            anchor.setClipToOutline(anchorClip);
        }
        anchor = null;
    }

    @Override
    public void onStateChanged(PlayerState state) {
        if (spinner != null) {
            spinner.setVisibility(state == PlayerState.PREPARING ? View.VISIBLE : View.GONE);
        }
        if (controls != null) {
            controls.update(state);
        }
    }

    @Override
    public void onProgress(long position, long duration) {
        if (controls != null) {
            controls.updateProgress(position, duration);
        }
    }

    private void build(Context context) {
        root = new FrameLayout(context);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(View.GONE);
        root.addView(spinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (controls != null) {
            bar = controls.createView(context, null);
            bar.setVisibility(View.GONE);
            int height = Math.round(40 * context.getResources().getDisplayMetrics().density);
            root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    root.removeCallbacks(hideBar);
                    if (bar.getVisibility() == View.VISIBLE) {
                        bar.setVisibility(View.GONE);
                    } else {
                        bar.setVisibility(View.VISIBLE);
                        root.postDelayed(hideBar, BAR_TIMEOUT);
                    }
                }
            });
        }
    }

    /**
     * Clips the anchor to rounded corners, keeping its own outline to put back on detach.
     */
    private void roundAnchor() {
        if (radius <= 0 || anchor == null) {
            return;
        }
        anchorOutline = anchor.getOutlineProvider();
        anchorClip = anchor.getClipToOutline();
        anchor.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        anchor.setClipToOutline(true);
    }
}
