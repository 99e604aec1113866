/*
 * Listens to status-bar notifications and relays them to the lock screen over EventBus. On each
 * post or removal it first tries to start ScreenLockService, then rebuilds a filtered list of
 * active notifications, posts that list as an ItemList and posts a SingleItem for the notification
 * that changed. The EventBus registration made in onCreate and dropped in onDestroy also lets
 * other components ask for a full refresh (EmptyPayload), the removal of one notification
 * (ContentWrapper) or the removal of all (DeleteAllEvent); these onEventAsync handlers run on
 * EventBus background threads.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ContentWrapper;
import unnamed.DeleteAllEvent;
import unnamed.EmptyPayload;
import unnamed.ItemList;
import unnamed.LockScreenUtils;
import unnamed.NotificationAdItem;
import unnamed.PreferenceProvider;
import unnamed.SingleItem;
import de.greenrobot.event.EventBus;

@SuppressLint("NewApi")
public class NotificationMonitorService extends NotificationListenerService {

    private final String defaultFilterPackages = "android,com.android.providers.contacts,com.miui.securitycenter,com.miui.home,com.miui.gallery";

    /**
     * Called on every notification change so the lock service is started again if it stopped; on a
     * running service startService only delivers another start command, and any failure is
     * ignored.
     */
    public void checkService() {
        try {
            startService(new Intent(this, ScreenLockService.class));
        } catch (Exception e) {

        }
    }

    public void deleteAllNotification() {
        cancelAllNotifications();
    }

    /**
     * Before API 21 a notification is identified by package, tag and id; from 21 on only the key
     * is used, so callers must fill the fields their platform needs.
     */
    public void deleteNotification(String packageName, String tag, int id, String key) {
        if (LockScreenUtils.getAndroidSDKVersion() < 21) {
            cancelNotification(packageName, tag, id);
        } else {
            cancelNotification(key);
        }
    }

    public List<NotificationAdItem> filterNotification(StatusBarNotification[] arrayNotifications) {

        // User-chosen packages to hide, kept as one comma-separated string; empty when never set.
        String filterPackage = PreferenceProvider.getSettingShared(this).getString("notification_filter_app",
                "");

        // The user list is placed in front of the default list and the whole string is split on
        // commas; a notification is hidden when its package matches any entry, ignoring case.
        String[] filterPackagesList = (filterPackage + defaultFilterPackages).split(",");

        List<NotificationAdItem> items = new ArrayList<NotificationAdItem>();

        // With a null array nothing is posted and an empty list is returned.
        if (arrayNotifications != null) {
            for (StatusBarNotification sbn : arrayNotifications) {
                // Each notification has its own try, so one with missing extras is skipped without
                // losing the rest.
                try {
                    String title = null;
                    if (sbn.getNotification().extras.get("android.title") != null) {
                        title = sbn.getNotification().extras
                                .getCharSequence("android.title").toString();
                    }

                    // Only notifications with a non-empty title from a package other than android
                    // go on to the filter check.
                    if ((title != null) && !"".equals(title)
                            && !("android".equalsIgnoreCase(sbn.getPackageName()))) {

                        boolean filterApp = false;
                        for (String aFilterPackagesList : filterPackagesList) {
                            if (aFilterPackagesList
                                    .equalsIgnoreCase(sbn.getPackageName())) {
                                filterApp = true;
                                break;
                            }
                        }
                        boolean notFilterClearAbleNoti = false;
                        if (sbn.isClearable()) {
                            notFilterClearAbleNoti = true;
                        }
                        // Kept only when the package is not filtered and the user can clear the
                        // notification, so ongoing notifications never appear.
                        if (!filterApp && notFilterClearAbleNoti) {

                            NotificationAdItem item = new NotificationAdItem();

                            item.title = title;
                            // String.valueOf turns a missing text into the string "null" rather
                            // than a null field.
                            item.text = String.valueOf(sbn.getNotification().extras
                                    .getCharSequence("android.text"));

                            if ((Bitmap) sbn.getNotification().extras.getParcelable("android.largeIcon") != null) {
                                item.icon = (Bitmap) sbn.getNotification().extras
                                        .getParcelable("android.largeIcon");
                            }

                            item.packageName = sbn.getPackageName();
                            item.pendingIntent = sbn.getNotification().contentIntent;
                            item.statusBarNotification = sbn;

                            item.category = AppUtils.getNameByPackage(this, sbn.getPackageName());

                            // Post time formatted as hours and minutes, for example a notification
                            // posted at 14:05 shows "14:05".
                            item.extraText = AppUtils.getTimeString(sbn.getPostTime() , "HH:mm");
                            item.count = sbn.getId();
                            items.add(item);

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The full filtered list is posted on every call, including calls from the refresh
            // handler and from each notification change.
            ItemList event = new ItemList();
            event.items = items;
            EventBus.getDefault().post(event);

        }
        return items;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
        }


    }


    @Override
    public void onDestroy() {
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    /**
     * Rebuilding the list also posts it as an ItemList, which is how the refresh answers; any
     * Throwable is only logged.
     */
    public void onEventAsync(EmptyPayload event) {
        try {
            filterNotification(getActiveNotifications());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onEventAsync(ContentWrapper event) {
        // Cancels one notification using the identity fields carried in the event's content.
        deleteNotification(event.content.packageName, event.content.tag, event.content.id, event.content.key);
    }

    public void onEventAsync(DeleteAllEvent event) {
        deleteAllNotification();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // The service start comes before the relay so the lock screen is running when the events
        // arrive.
        checkService();
        sendNotificationsToMain(sbn, false);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        checkService();
        sendNotificationsToMain(sbn, true);
    }

    public void sendNotificationsToMain(StatusBarNotification sbn, boolean remove) {

        try {
            // Rebuilding the whole list here posts the ItemList before the SingleItem below.
            StatusBarNotification[] arrayNotifications = getActiveNotifications();
            List<NotificationAdItem> items = filterNotification(arrayNotifications);
            // The lock-screen lists follow single rows: a removed notification goes to them as a
            // clickable row, which they take out; a posted one as its row of the list.
            SingleItem single = new SingleItem();
            single.item = new NotificationAdItem();
            single.item.statusBarNotification = sbn;
            single.item.clickable = remove;
            // indexOf relies on NotificationAdItem's equals to match this probe, which has only
            // its notification and clickable flag set, against a filtered item.
            int index = items.indexOf(single.item);
            // For a post, the fully filled filtered item replaces the bare probe; a posted
            // notification the filter dropped sends no SingleItem.
            if (!remove && index > -1) {
                single.item = items.get(index);
            }
            // A removal is sent even when the notification was never listed; every exception and
            // error is swallowed so the listener callback never throws.
            if (remove || index > -1) {
                EventBus.getDefault().post(single);
            }
        } catch (Exception e) {

        } catch (Error err) {

        }
    }


}
