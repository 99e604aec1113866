// Stand-in for the Google VR panorama view (a VR SDK, not rebuilt here): shows the panorama bitmap as a plain image.
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class VrPanoramaView extends FrameLayout {

    public static class Options {
        public static final int TYPE_STEREO_OVER_UNDER = 2;

        // 1 is a mono image, the default.
        public int inputType = 1;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView imageView;
    private VrPanoramaEventListener listener;

    public VrPanoramaView(Context context) {
        this(context, null);
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEventListener(VrPanoramaEventListener listener) {
        this.listener = listener;
    }

    // Shows the bitmap, then reports onLoadSuccess (onLoadError for a null bitmap) on the main looper.
    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        imageView.setImageBitmap(bitmap);
        final boolean loaded = bitmap != null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onLoadSuccess();
                } else {
                    listener.onLoadError("No bitmap to show.");
                }
            }
        });
    }

    // The plain image has no fullscreen, info or stereo buttons to show or hide.
    public void setFullscreenButtonEnabled(boolean enabled) {
    }

    public void setInfoButtonEnabled(boolean enabled) {
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
    }

    // A still image has no rendering loop to pause or resume.
    public void pauseRendering() {
    }

    public void resumeRendering() {
    }

    // Drops the image, the listener and any result not yet reported.
    public void shutdown() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        imageView.setImageBitmap(null);
    }
}
