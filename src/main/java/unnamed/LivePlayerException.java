package unnamed;

/**
 * Thrown by LivePlayer when a video can't be opened or played.
 */
public class LivePlayerException extends Exception {

    public LivePlayerException(String message) {
        super(message);
    }

    public LivePlayerException(String message, Throwable cause) {
        super(message, cause);
    }
}
