package galaxy.iphone.hd.wallpaper.live.screen.lock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;

import unnamed.Content;
import unnamed.ContentWrapper;
import unnamed.DeleteAllEvent;
import unnamed.ItemList;
import unnamed.NotificationAdItem;
import unnamed.SingleItem;

/**
 * The notification listener: what the system posts is sent on as the list of lock-screen items,
 * and removal requests from the lock screen cancel the notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationMonitorServiceTest {

    private Application app;
    private ServiceController<NotificationMonitorService> controller;
    private NotificationMonitorService service;
    private ShadowNotificationListenerService system;
    private final List<ItemList> lists = new ArrayList<>();
    private final List<SingleItem> rows = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the app's start binds the keep-alive DaemonService, which Robolectric lists as started
        shadowOf(app).clearStartedServices();
        controller = Robolectric.buildService(NotificationMonitorService.class).create();
        service = controller.get();
        system = Shadow.extract(service);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }

    public void onEvent(ItemList list) {
        lists.add(list);
    }

    public void onEvent(SingleItem row) {
        rows.add(row);
    }

    @Test
    public void postedNotificationIsSentAsListItem() {
        system.addActiveNotification("com.chat", 7, notification("Anna", "See you at 8", false));

        service.onNotificationPosted(service.getActiveNotifications()[0]);

        assertEquals(1, lists.size());
        assertEquals(1, lists.get(0).items.size());
        NotificationAdItem item = lists.get(0).items.get(0);
        assertEquals("Anna", item.title);
        assertEquals("See you at 8", item.text);
        assertEquals("com.chat", item.packageName);
        assertEquals(7, item.count);
        // the lock-screen lists get the row of the posted notification
        assertEquals(1, rows.size());
        assertSame(item, rows.get(0).item);
        assertFalse(item.clickable);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScreenLockService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void removedNotificationIsSentAsTheClickableRowOfThatNotification() {
        system.addActiveNotification("com.chat", 7, notification("Anna", "Hi", false));
        StatusBarNotification posted = service.getActiveNotifications()[0];
        service.onNotificationPosted(posted);

        service.onNotificationRemoved(posted);

        assertEquals(2, rows.size());
        assertTrue(rows.get(1).item.clickable);
        assertEquals(rows.get(0).item, rows.get(1).item);
    }

    @Test
    public void untitledOngoingAndFilteredNotificationsAreLeftOut() {
        system.addActiveNotification("com.chat", 1, notification(null, "no title", false));
        system.addActiveNotification("com.music", 2, notification("Playing", "Song", true));
        system.addActiveNotification("com.miui.home", 3, notification("Home", "text", false));
        system.addActiveNotification("android", 4, notification("System", "text", false));

        StatusBarNotification[] active = service.getActiveNotifications();
        service.onNotificationPosted(active[active.length - 1]);

        assertEquals(1, lists.size());
        assertTrue(lists.get(0).items.isEmpty());
    }

    @Test
    public void removalRequestCancelsThatNotification() throws Exception {
        String key = system.addActiveNotification("com.chat", 7, notification("Anna", "Hi", false));
        system.addActiveNotification("com.mail", 8, notification("Bob", "Mail", false));
        Content content = new Content("com.chat", null, 7);
        content.key = key;
        ContentWrapper request = new ContentWrapper();
        request.content = content;

        EventBus.getDefault().post(request);

        waitForActiveCount(1);
        assertEquals("com.mail", service.getActiveNotifications()[0].getPackageName());
    }

    @Test
    public void deleteAllRequestCancelsEveryNotification() throws Exception {
        system.addActiveNotification("com.chat", 7, notification("Anna", "Hi", false));
        system.addActiveNotification("com.mail", 8, notification("Bob", "Mail", false));

        EventBus.getDefault().post(new DeleteAllEvent());

        waitForActiveCount(0);
    }

    /**
     * The service handles these requests on EventBus's background threads.
     */
    private void waitForActiveCount(int count) throws InterruptedException {
        for (int i = 0; i < 500 && service.getActiveNotifications().length != count; i++) {
            Thread.sleep(10);
        }
        assertEquals(count, service.getActiveNotifications().length);
    }

    private Notification notification(String title, String text, boolean ongoing) {
        return new Notification.Builder(app, "default")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(ongoing)
                .build();
    }
}
