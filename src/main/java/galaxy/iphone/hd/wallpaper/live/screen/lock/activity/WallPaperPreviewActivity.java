/*
 * Shows a stereo panorama image in a VrPanoramaView with the fullscreen, info and stereo-mode
 * buttons hidden. initPanorama runs from onCreate after the layout is set, decodes an asset into a
 * bitmap and passes it to the view together with the options. An IOException from opening the
 * asset is only logged. The nested listener receives the view's load, click and display-mode
 * events.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.vr.sdk.widgets.pano.VrPanoramaEventListener;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.io.IOException;
import java.io.InputStream;

public class WallPaperPreviewActivity extends BaseActivity {
    VrPanoramaView panoramaView = null;
    VrPanoramaView.Options panoramaOptions = null;

    private void initPanorama() {
        panoramaView = (VrPanoramaView) findViewById(R.id.mVrPanoramaView);
        panoramaOptions = new VrPanoramaView.Options();
        // The image holds both eyes stacked vertically.
        panoramaOptions.inputType = VrPanoramaView.Options.TYPE_STEREO_OVER_UNDER;

        panoramaView.setFullscreenButtonEnabled(false);
        panoramaView.setInfoButtonEnabled(false);
        panoramaView.setStereoModeButtonEnabled(false);
        panoramaView.setEventListener(new PanoramaEventListener());
        AssetManager am = getApplicationContext().getAssets();
        try {
            InputStream inputStream = am.open("");
            // BitmapFactory decodes the whole stream before the view receives the bitmap along
            // with the over-under options.
            panoramaView.loadImageFromBitmap(BitmapFactory.decodeStream(inputStream), panoramaOptions);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_preview);
        initPanorama();
    }

    class PanoramaEventListener extends VrPanoramaEventListener {
        /**
         * Because the constructor is private, only the enclosing activity can create the listener,
         * and it installs one instance in initPanorama.
         */
        private PanoramaEventListener() {
        }

        @Override
        public void onLoadSuccess() {
        }

        @Override
        public void onLoadError(String errorMessage) {
        }

        @Override
        public void onDisplayModeChanged(int newDisplayMode) {
            super.onDisplayModeChanged(newDisplayMode);
        }

        @Override
        public void onClick() {
        }
    }
}
