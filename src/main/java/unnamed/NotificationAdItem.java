package unnamed;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.service.notification.StatusBarNotification;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * One row of the lock-screen notification list. type tells the rows apart: 0 a posted
 * notification, 1 an ad, 2 the hint to switch off the system password, 3 the hint to grant
 * notification access.
 */
public class NotificationAdItem {
    public int type;
    public String title;
    public String text;
    public Bitmap icon;
    public String packageName;
    /**
     * Name of the app that posted the notification.
     */
    public String category;
    /**
     * Post time of the notification, as "HH:mm".
     */
    public String extraText;
    /**
     * Id of the posted notification.
     */
    public int count;
    public PendingIntent pendingIntent;
    public StatusBarNotification statusBarNotification;
    public boolean clickable;
    public UnifiedNativeAd nativeAd;
    public View adView;

    /**
     * Rows of posted notifications are the same row when they stand for the same notification;
     * the other rows are only equal to themselves.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof NotificationAdItem && statusBarNotification != null
                && ((NotificationAdItem) o).statusBarNotification != null
                && statusBarNotification.getKey().equals(((NotificationAdItem) o).statusBarNotification.getKey());
    }

    @Override
    public int hashCode() {
        return statusBarNotification != null ? statusBarNotification.getKey().hashCode() : super.hashCode();
    }
}
