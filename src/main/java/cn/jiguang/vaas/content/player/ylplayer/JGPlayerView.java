package cn.jiguang.vaas.content.player.ylplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * The view a player draws into: a black frame holding a TextureView, sized to the picture's ratio
 * (the style, or the video's own ratio for STYLE_MATCH) and centred. It hands its drawing surface to
 * the player through a SurfaceListener as the surface comes and goes (the surface goes while the
 * view is detached from a window).
 */
public class JGPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public interface SurfaceListener {
        void onSurfaceAvailable(Surface surface);

        void onSurfaceDestroyed();
    }

    private final TextureView textureView;
    private Surface surface;
    private SurfaceListener surfaceListener;
    private int videoWidth;
    private int videoHeight;
    private float style = PlayerStyle.STYLE_MATCH.value;
    private int radius;

    public JGPlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public float getStyle() {
        return style;
    }

    public void setStyle(float style) {
        this.style = style;
        requestLayout();
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    /**
     * A surface that already exists is handed over at once.
     */
    public void setSurfaceListener(SurfaceListener listener) {
        surfaceListener = listener;
        if (listener != null && surface != null) {
            listener.onSurfaceAvailable(surface);
        }
    }

    /**
     * The current picture, or null before the surface exists.
     */
    public Bitmap getBitmap() {
        return textureView.isAvailable() ? textureView.getBitmap() : null;
    }

    /**
     * Rounds the corners by radius pixels; 0 gives square corners.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        if (radius > 0) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), JGPlayerView.this.radius);
                }
            });
            setClipToOutline(true);
        } else {
            setClipToOutline(false);
        }
        invalidateOutline();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        float ratio = style > 0 ? style : (videoWidth > 0 && videoHeight > 0 ? videoWidth / (float) videoHeight : 0);
        LayoutParams params = (LayoutParams) textureView.getLayoutParams();
        if (ratio > 0 && width > 0 && height > 0) {
            if (width / (float) height > ratio) {
                params.width = Math.round(height * ratio);
                params.height = height;
            } else {
                params.width = width;
                params.height = Math.round(width / ratio);
            }
        } else {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (surfaceListener != null) {
            surfaceListener.onSurfaceAvailable(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (surfaceListener != null) {
            surfaceListener.onSurfaceDestroyed();
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
