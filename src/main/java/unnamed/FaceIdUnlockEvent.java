package unnamed;

/**
 * Posted when a face was recognised, so the lock screen unlocks.
 */
public class FaceIdUnlockEvent {
}
