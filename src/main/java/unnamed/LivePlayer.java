package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Plays one video (a local file, a downloaded file or a region of a file descriptor) on a
 * SurfaceDisplay through the framework MediaPlayer, looping unless told otherwise.
 * <p>
 * play and pause are the user's wish; onPause and onResume follow the screen or activity, and the
 * video runs only while play was asked for and the player is resumed. A new player starts out
 * paused, so a video started while the screen is off waits for onResume. setSource prepares in the
 * background and playback begins once the video is prepared. onDestroy releases the MediaPlayer
 * and returns to the new state, but keeps display, callbacks, volume and looping, so the same
 * object can take a new source.
 */
public class LivePlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    public interface PreparedCallback {
        void onPrepared(MediaPlayer mp);
    }

    public interface PlayStartCallback {
        void onPlayStart();
    }

    public interface PlayPauseCallback {
        void onPlayPause();
    }

    private MediaPlayer mediaPlayer;
    private SurfaceDisplay display;
    private boolean prepared;
    private boolean playRequested;
    private boolean lifecyclePaused = true;
    private boolean looping = true;
    private boolean volumeOn = true;
    private MediaPlayer.OnCompletionListener completionListener;
    private PreparedCallback preparedCallback;
    private PlayStartCallback playStartCallback;
    private PlayPauseCallback playPauseCallback;

    public void setDisplay(SurfaceDisplay display) {
        if (this.display != null && this.display != display) {
            this.display.bind(null);
        }
        this.display = display;
        if (display != null && mediaPlayer != null) {
            display.bind(mediaPlayer);
        }
    }

    public void setSource(String path) throws LivePlayerException {
        if (path == null || path.length() == 0) {
            throw new LivePlayerException("empty video path");
        }
        MediaPlayer mp = newPlayer();
        try {
            mp.setDataSource(path);
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            release();
            throw new LivePlayerException("can't open " + path, e);
        }
        prepare(mp);
    }

    public void setSource(FileDescriptor fd, long offset, long length) throws LivePlayerException {
        if (fd == null) {
            throw new LivePlayerException("no file descriptor");
        }
        MediaPlayer mp = newPlayer();
        try {
            mp.setDataSource(fd, offset, length);
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            release();
            throw new LivePlayerException("can't open file descriptor", e);
        }
        prepare(mp);
    }

    /**
     * Starts the video as soon as it is prepared and resumed.
     */
    public void play() throws LivePlayerException {
        if (mediaPlayer == null) {
            throw new LivePlayerException("no video source");
        }
        playRequested = true;
        startIfReady();
    }

    public void pause() {
        playRequested = false;
        pausePlayer();
    }

    public void onPause() {
        lifecyclePaused = true;
        pausePlayer();
    }

    public void onResume() {
        lifecyclePaused = false;
        try {
            startIfReady();
        } catch (LivePlayerException e) {
            Log.e("LivePlayer", "resume", e);
        }
    }

    public void onDestroy() {
        playRequested = false;
        lifecyclePaused = true;
        release();
    }

    public void OpenVolume() {
        volumeOn = true;
        applyVolume();
    }

    public void CloseVolume() {
        volumeOn = false;
        applyVolume();
    }

    public void setLopping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
    }

    public void setPreparedCallback(PreparedCallback callback) {
        preparedCallback = callback;
    }

    public void setPlayStartCallback(PlayStartCallback callback) {
        playStartCallback = callback;
    }

    public void setPlayPauseCallback(PlayPauseCallback callback) {
        playPauseCallback = callback;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    /**
     * Length in milliseconds, 0 until prepared.
     */
    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    /**
     * Position in milliseconds, 0 until prepared.
     */
    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != mediaPlayer) {
            return;
        }
        prepared = true;
        if (preparedCallback != null) {
            preparedCallback.onPrepared(mp);
        }
        try {
            startIfReady();
        } catch (LivePlayerException e) {
            Log.e("LivePlayer", "start", e);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("LivePlayer", "playback error " + what + "/" + extra);
        if (mp == mediaPlayer) {
            release();
        }
        // Handled: no completion callback follows.
        return true;
    }

    /**
     * Releases any previous player and makes a new one with the current settings.
     */
    private MediaPlayer newPlayer() {
        release();
        MediaPlayer mp = new MediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setLooping(looping);
        mp.setOnPreparedListener(this);
        mp.setOnErrorListener(this);
        if (completionListener != null) {
            mp.setOnCompletionListener(completionListener);
        }
        mediaPlayer = mp;
        applyVolume();
        if (display != null) {
            display.bind(mp);
        }
        return mp;
    }

    private void prepare(MediaPlayer mp) throws LivePlayerException {
        try {
            mp.prepareAsync();
        } catch (IllegalStateException e) {
            release();
            throw new LivePlayerException("can't prepare video", e);
        }
    }

    private void startIfReady() throws LivePlayerException {
        if (mediaPlayer == null || !prepared || !playRequested || lifecyclePaused || mediaPlayer.isPlaying()) {
            return;
        }
        try {
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            throw new LivePlayerException("can't start video", e);
        }
        if (playStartCallback != null) {
            playStartCallback.onPlayStart();
        }
    }

    private void pausePlayer() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (playPauseCallback != null) {
                playPauseCallback.onPlayPause();
            }
        }
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = volumeOn ? 1f : 0f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    private void release() {
        if (mediaPlayer == null) {
            return;
        }
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        prepared = false;
        if (display != null) {
            display.bind(null);
        }
        mp.release();
    }
}
