/*
 * Plays the bundled "Firework.mp4" asset full screen on a SurfaceView through LivePlayer. It
 * forwards the activity's pause, resume and destroy events to the player.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.io.IOException;

import unnamed.LivePlayer;
import unnamed.LivePlayerException;
import unnamed.SurfaceDisplay;

public class LiveScreenActivity extends BaseActivity implements View.OnClickListener {

    private SurfaceView surfaceView;
    private LivePlayer mediaPlayer;
    private View backButton;
    String videoUrl = "http://mvvideo2.meitudata.com/5785a7e3e6a1b824.mp4?k=YOUR_ACCESS_KEY&t=5a2e4d4c";

    private void initViews() {
        backButton = findViewById(R.id.live_back);
        backButton.setOnClickListener(this);
        surfaceView = (SurfaceView) findViewById(R.id.live_view);
    }

    private void startPlayback() {
        mediaPlayer = new LivePlayer();
        // The player draws into the surface view, so initViews must run before this method.
        mediaPlayer.setDisplay(new SurfaceDisplay(surfaceView));
        try {
            AssetManager am= getApplicationContext().getAssets() ;
            AssetFileDescriptor afd = null ;
            try  {
                afd = am.openFd("Firework.mp4") ;
            }  catch  (IOException e) {
                e.printStackTrace();
            }
            // Assets are stored inside the package file, so the start offset and length mark out
            // the video within that shared descriptor.
            mediaPlayer.setSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
            mediaPlayer.play();
        } catch (LivePlayerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_screen);

        initViews();
        // Creates the player in onCreate, so it is ready before the lifecycle callbacks below use
        // it.
        startPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player once the activity is gone.
        mediaPlayer.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mediaPlayer.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mediaPlayer.onResume();
    }
}
