package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.Main2Activity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.SplashActivity;

/**
 * Posts the status bar notifications of the background work: the upload results, a change in the
 * review of the user's uploads, a recommended wallpaper and a new wallpaper theme.
 */
public class EventSender {
    private static final String CHANNEL_ID = "wallpaper_news";
    /**
     * Ids of the wallpaper notifications. The upload notifications use their type (4, 5, 6) as id,
     * so a newer one of the same type replaces the older.
     */
    private static final int RECOMMEND_NOTIFICATION_ID = 1;
    private static final int THEME_NOTIFICATION_ID = 2;

    /**
     * 4: the review status of an upload changed, 5: an upload succeeded, 6: an upload failed. A tap
     * opens the user page, which lists the uploads. Other types post nothing.
     */
    public static void send(Context context, int type) {
        int textRes;
        if (type == 4) {
            textRes = R.string.notify_upload_status_changed;
        } else if (type == 5) {
            textRes = R.string.notify_upload_success;
        } else if (type == 6) {
            textRes = R.string.notify_upload_failed;
        } else {
            return;
        }
        Intent intent = new Intent(context, Main2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("toWhere", "user");
        NotificationCompat.Builder builder = newBuilder(context, type, intent)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(textRes));
        notify(context, type, builder);
    }

    /**
     * A recommended wallpaper; SplashActivity opens its preview on a tap.
     */
    public static void send(Context context, PhotoAdItem item, Bitmap bitmap) {
        if (item == null) {
            return;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "recommend_notification");
        intent.putExtra("RecommendWallpaper", item);
        String text = TextUtils.isEmpty(item.title) ? item.description : item.title;
        NotificationCompat.Builder builder = newBuilder(context, RECOMMEND_NOTIFICATION_ID, intent)
                .setContentTitle(context.getString(R.string.daily_recommend))
                .setContentText(text);
        setPicture(builder, bitmap, text);
        notify(context, RECOMMEND_NOTIFICATION_ID, builder);
    }

    /**
     * A new wallpaper theme; SplashActivity opens the theme's page on a tap.
     */
    public static void send(Context context, Section section, Bitmap bitmap) {
        if (section == null) {
            return;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "new_theme_notification");
        intent.putExtra("wallpaper_theme", section);
        NotificationCompat.Builder builder = newBuilder(context, THEME_NOTIFICATION_ID, intent)
                .setContentTitle(section.title)
                .setContentText(section.intro);
        setPicture(builder, bitmap, section.intro);
        notify(context, THEME_NOTIFICATION_ID, builder);
    }

    private static NotificationCompat.Builder newBuilder(Context context, int requestCode, Intent intent) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, flags);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
    }

    private static void setPicture(NotificationCompat.Builder builder, Bitmap bitmap, String summary) {
        if (bitmap != null) {
            builder.setLargeIcon(bitmap)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                            .setSummaryText(summary));
        }
    }

    private static void notify(Context context, int id, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notify_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(id, builder.build());
    }
}
