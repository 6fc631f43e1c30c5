// Stand-in for the Google VR SDK's VrPanoramaView: a plain view (an ImageView inside a FrameLayout)
// that shows the bitmap given to loadImageFromBitmap and tells its listener on the main looper. No
// renderer; display mode, button settings and rendering state are kept in fields.
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class VrPanoramaView extends FrameLayout {

    /** How the image is to be read. */
    public static class Options {
        /** One equirectangular image. */
        public static final int TYPE_MONO = 1;
        /** Left-eye image above right-eye image: only the top half is shown. */
        public static final int TYPE_STEREO_OVER_UNDER = 2;

        public int inputType = TYPE_MONO;
    }

    public static class DisplayMode {
        public static final int EMBEDDED = 1;
        public static final int FULLSCREEN_MONO = 2;
        public static final int FULLSCREEN_STEREO = 3;

        private DisplayMode() {
        }
    }

    private final ImageView image;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VrPanoramaEventListener listener;
    private int displayMode = DisplayMode.EMBEDDED;
    private boolean infoButtonEnabled = true;
    private boolean fullscreenButtonEnabled = true;
    private boolean stereoModeButtonEnabled = true;
    private boolean renderingPaused;
    private boolean shutdown;
    private Bitmap bitmap;

    public VrPanoramaView(Context context) {
        this(context, null);
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the bitmap (onLoadSuccess), or reports onLoadError for a null/recycled bitmap. */
    public void loadImageFromBitmap(Bitmap source, Options options) {
        if (shutdown) {
            return;
        }
        if (source == null || source.isRecycled()) {
            final String message = "Failed to load the panorama image";
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!shutdown && listener != null) {
                        listener.onLoadError(message);
                    }
                }
            });
            return;
        }
        Bitmap shown = source;
        if (options != null && options.inputType == Options.TYPE_STEREO_OVER_UNDER && source.getHeight() >= 2) {
            shown = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight() / 2);
        }
        bitmap = shown;
        image.setImageBitmap(shown);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!shutdown && listener != null) {
                    listener.onLoadSuccess();
                }
            }
        });
    }

    public void setEventListener(VrPanoramaEventListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setInfoButtonEnabled(boolean enabled) {
        infoButtonEnabled = enabled;
    }

    public void setFullscreenButtonEnabled(boolean enabled) {
        fullscreenButtonEnabled = enabled;
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
        stereoModeButtonEnabled = enabled;
    }

    public void pauseRendering() {
        renderingPaused = true;
    }

    public void resumeRendering() {
        renderingPaused = false;
    }

    /** Frees the image; the view shows and reports nothing after this. */
    public void shutdown() {
        shutdown = true;
        renderingPaused = true;
        listener = null;
        bitmap = null;
        image.setImageDrawable(null);
    }

    /** Stand-in accessors for tests. */
    public Bitmap getShownBitmap() {
        return bitmap;
    }

    public boolean isInfoButtonEnabled() {
        return infoButtonEnabled;
    }

    public boolean isFullscreenButtonEnabled() {
        return fullscreenButtonEnabled;
    }

    public boolean isStereoModeButtonEnabled() {
        return stereoModeButtonEnabled;
    }

    public boolean isRenderingPaused() {
        return renderingPaused;
    }
}
