package unnamed;

/**
 * Posted when an interstitial ad is closed, so the screen that shows it can close.
 */
public class InterstitialClosedEvent {
}
