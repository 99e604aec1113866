package unnamed;

import android.widget.FrameLayout;

/**
 * Told when the swipe panel is shown or hidden; swipeAdView is the panel's container for an ad.
 */
public interface SwipeViewCallback {
    void swipeViewHidden();

    void swipeViewShown(FrameLayout swipeAdView);
}
