/*
 * Runs periodic background checks for the lock-screen service. A repeating alarm broadcasts
 * sl_loop every 30 minutes; the receiver waits a random delay under one hour on the Handler, then
 * runs three checks and advances tickCount. Each check acts only when tickCount is a multiple of 4
 * and its last-run timestamp in the stat preferences is old enough. The upload and theme checks do
 * their network work on new threads, and every result goes out through EventSender. getInstance
 * keeps one scheduler, and release unregisters the receiver and drops the instance.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;

public class RecommendScheduler
{
    private static RecommendScheduler instance;
    private AlarmManager alarmManager;
    /**
     * Acts only on sl_loop broadcasts, and defers the work by randomDelay so each run happens up
     * to an hour after its alarm.
     */
    private BroadcastReceiver loopReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            if ("sl_loop".equals(intent.getAction()))
            {
                RecommendScheduler.this.handler.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        RecommendScheduler.this.checkRecommendation();
                        RecommendScheduler.this.checkUploadStatus();
                        RecommendScheduler.this.checkWallpaperTheme();
                        // The increment comes after the checks, so they see the old count. At 0
                        // they run, at 1 to 3 they skip, and at 4 they run again; 15 steps to 16,
                        // which resets to 0, giving one active pass per four alarms.
                        RecommendScheduler.this.tickCount = RecommendScheduler.this.tickCount + 1;
                        if (RecommendScheduler.this.tickCount % 16 == 0)
                        {
                            RecommendScheduler.this.tickCount = 0;
                        }
                    }
                }, RecommendScheduler.this.randomDelay());
            }
        }
    };
    private Handler handler;
    private ScreenLockService service;
    private int tickCount;

    private RecommendScheduler(ScreenLockService service)
    {
        this.service = service;
        // The Handler binds to the looper of the thread that calls the constructor, and the
        // delayed checks run on that thread.
        handler = new Handler();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sl_loop");
        service.registerReceiver(loopReceiver, intentFilter);
        alarmManager = (AlarmManager) service.getApplicationContext().getSystemService("alarm");
        // Repeats every 1,800,000 ms, which is 30 minutes; request code 66 identifies this
        // PendingIntent.
        alarmManager.setRepeating(1, 10000L, 1800000L, PendingIntent.getBroadcast(service, 66, new Intent("sl_loop"), 134217728));
    }

    private int randomDelay()
    {
        return new Random().nextInt(3600000);
    }

    private void checkRecommendation()
    {
        // Acts on one loop run in four; the tickCount handling in the receiver drives this.
        if (tickCount % 4 != 0)
        {
            return;
        }
        try
        {
            // Skips the day of first install by comparing the yyyy-MM-dd strings of now and the
            // install time. If the package lookup throws, the check goes on.
            long time = service.getApplicationContext().getPackageManager().getPackageInfo(service.getPackageName(), 0).firstInstallTime;
            long currentTime = System.currentTimeMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (simpleDateFormat.format(Long.valueOf(currentTime)).equals(simpleDateFormat.format(Long.valueOf(time))))
            {
                return;
            }
        }
        catch (Exception ignored)
        {
        }
        long notifiTime = PreferenceProvider.getStatShared(service).getLong("last_recommend_notifi_time", 0);
        // 72,000,000 ms is 20 hours since the last recommendation; the hour test then allows 8:00
        // through 20:59.
        if (System.currentTimeMillis() - notifiTime >= 72000000) {
            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (currentHour <= 20 && currentHour >= 8)
            {
                // Both timestamps are stored before the request, so a failed request still waits
                // another 20 hours.
                PreferenceProvider.getStatShared(service).edit().putLong("last_recommend_notifi_time", System.currentTimeMillis()).commit();

                PreferenceProvider.getStatShared(service).edit().putLong("last_new_notifi_time", System.currentTimeMillis()).commit();
                String setId = PreferenceProvider.getStatShared(service).getString("set_as_wallpaper_id", "");
                // Builds a comma-separated id list: first the stored has_recommend_id JSON
                // entries, then the photo ids of wallpapers in the database. Entries a and b with
                // photos 7 and 9 give a,b,7,9.
                StringBuffer sb = new StringBuffer("");
                try
                {
                    String recommendStr = PreferenceProvider.getStatShared(service).getString("has_recommend_id", "");
                    if (!TextUtils.isEmpty(recommendStr))
                    {
                        JSONArray jsonArray = new JSONArray(recommendStr);
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            sb.append(jsonArray.getString(i));
                            if (i < jsonArray.length() - 1)
                            {
                                sb.append(",");
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // Malformed JSON keeps whatever entries were appended before the error.
                    e.printStackTrace();
                }
                WallpaperRepository wallpaperRepository = new WallpaperRepository(service);
                List<PhotoAdItem> all_wallpapers = wallpaperRepository.getAllExistsWallpapersFromDatabase();
                // The joining comma goes in only when both parts are non-empty.
                if (sb.toString().length() > 0 && all_wallpapers.size() > 0)
                {
                    sb.append(",");
                }
                for (int i2 = 0; i2 < all_wallpapers.size(); i2++)
                {
                    sb.append(all_wallpapers.get(i2).getPhotoId());
                    if (i2 < all_wallpapers.size() - 1)
                    {
                        sb.append(",");
                    }
                }
                // On success the map's wallpaper_info item and wallpaper_bitmap are sent on;
                // failures are dropped.
                wallpaperRepository.getNotificationWallpaper(setId, sb.toString(), new ResultCallback<Map>()
                {
                    public void onSuccess(Map map)
                    {
                        EventSender.send(service, (PhotoAdItem) map.get("wallpaper_info"), (Bitmap) map.get("wallpaper_bitmap"));
                    }

                    public void onFailure(int exceptionType, String desc)
                    {
                    }
                });
            }
        }
    }

    private void checkUploadStatus()
    {
        if (tickCount % 4 != 0)
        {
            return;
        }
        long lastTime = PreferenceProvider.getStatShared(service).getLong("last_upload_status_check_time", 0);
        // 14,400,000 ms is 4 hours. The check time is written only inside the thread, after the
        // network call, and only when a user is logged in.
        if (System.currentTimeMillis() - lastTime >= 14400000)
        {
            String userId = WallpaperUtils.getLoginUserId(service);
            if (!TextUtils.isEmpty(userId))
            {
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        // Event 4 is sent only when the server's audit time is newer than the last
                        // one stored, which then replaces it.
                        long checkTime = WallpaperApi.getAuditTime(service, userId);
                        SharedPreferences shared = PreferenceProvider.getStatShared(service);
                        if (checkTime > shared.getLong("last_upload_status_change_time", 0))
                        {
                            EventSender.send(service, 4);
                            shared.edit().putLong("last_upload_status_change_time", checkTime).commit();
                        }
                        shared.edit().putLong("last_upload_status_check_time", System.currentTimeMillis()).commit();
                    }
                }).start();
            }
        }
    }

    private void checkWallpaperTheme()
    {
        if (tickCount % 4 != 0)
        {
            return;
        }
        long lastTime = PreferenceProvider.getStatShared(service).getLong("last_wallpaper_theme_check_time", 0);
        if (System.currentTimeMillis() - lastTime >= 14400000)
        {
            new Thread(new Runnable()
            {
                public void run()
                {
                    String themeIds = PreferenceProvider.getStatShared(service).getString("wallpaper_theme_ids", "");
                    // The check time is saved only when theme ids exist, so with none stored the
                    // thread starts again on every active pass.
                    if (!TextUtils.isEmpty(themeIds))
                    {
                        Section section = WallpaperApi.getNewTopic(service, themeIds);
                        if (section != null)
                        {
                            // The event goes out only when both a new section and its bgUrl bitmap
                            // are obtained.
                            Bitmap bitmap = WallpaperApi.getBitmapOnline(section.bgUrl);
                            if (bitmap != null)
                            {
                                EventSender.send(service, section, bitmap);
                            }
                        }
                        PreferenceProvider.getStatShared(service).edit().putLong("last_wallpaper_theme_check_time", System.currentTimeMillis()).commit();
                    }
                }
            }).start();
        }
    }

    /**
     * The first service passed wins; later arguments are ignored until release.
     */
    public static RecommendScheduler getInstance(ScreenLockService service)
    {
        if (instance == null)
        {
            instance = new RecommendScheduler(service);
        }
        return instance;
    }

    public void release()
    {
        try
        {
            // Unregister errors are swallowed, so the instance is still cleared.
            service.unregisterReceiver(loopReceiver);
        }
        catch (Exception ignored)
        {
        }
        instance = null;
    }
}
