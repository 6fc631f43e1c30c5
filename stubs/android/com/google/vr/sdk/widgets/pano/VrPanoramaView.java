// Stand-in for the Google VR SDK's VrPanoramaView: a plain view (an ImageView inside a FrameLayout)
// that shows the bitmap given to loadImageFromBitmap and tells its listener on the main looper. No
// renderer: display mode, button settings and pause/resume change nothing.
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
    }

    public void setInfoButtonEnabled(boolean enabled) {
    }

    public void setFullscreenButtonEnabled(boolean enabled) {
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
    }

    public void pauseRendering() {
    }

    public void resumeRendering() {
    }

    /** Frees the image; the view shows and reports nothing after this. */
    public void shutdown() {
        shutdown = true;
        listener = null;
        bitmap = null;
        image.setImageDrawable(null);
    }

    /** Stand-in accessor for tests. */
    public Bitmap getShownBitmap() {
        return bitmap;
    }
}
