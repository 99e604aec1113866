package unnamed;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows a LivePlayer's video on a SurfaceView. The view's surface comes and goes with the window,
 * so the player is attached to it whenever it exists and detached before it is destroyed.
 */
public class SurfaceDisplay implements SurfaceHolder.Callback {
    private final SurfaceHolder holder;
    private MediaPlayer player;

    public SurfaceDisplay(SurfaceView surfaceView) {
        holder = surfaceView.getHolder();
        holder.addCallback(this);
    }

    /**
     * Attaches the player, or detaches the current one when null. The player must not be released
     * yet.
     */
    void bind(MediaPlayer mediaPlayer) {
        if (player != null && player != mediaPlayer) {
            detach(player);
        }
        player = mediaPlayer;
        if (player != null && isSurfaceValid()) {
            player.setDisplay(holder);
        }
    }

    private boolean isSurfaceValid() {
        Surface surface = holder.getSurface();
        return surface != null && surface.isValid();
    }

    private static void detach(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.setDisplay(null);
        } catch (IllegalStateException ignored) {
            // already released
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (player != null) {
            player.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Same surface at a new size: the player keeps drawing into it.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (player != null) {
            detach(player);
        }
    }
}
