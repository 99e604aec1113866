/*
 * Lets any thread run a Runnable on the main thread and wait for it to finish. Calls already on
 * the main thread run inline; other threads wrap the work in a SyncRunnable, hand it to one shared
 * TimeSlicedHandlerPoster bound to the main looper, and block until it has run.
 */
package unnamed;

import android.os.Looper;

public final class MainThreadRunner {



    /**
     * Created lazily by getMainPoster with a 16 ms slice and then reused for every later call.
     */
    private static TimeSlicedHandlerPoster mainPoster;

    /**
     * Double-checked locking on the class object, so concurrent first callers build only one
     * poster.
     */
    private static TimeSlicedHandlerPoster getMainPoster() {
        if (mainPoster == null) {
            synchronized(MainThreadRunner.class) {
                if (mainPoster == null) {
                    mainPoster = new TimeSlicedHandlerPoster(Looper.getMainLooper(), 16);
                }
            }
        }

        return mainPoster;
    }

    public static void runOnMainThreadSync(Runnable runnable) {
        //主线程则直接执行
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        //等待同步完成
        SyncRunnable syncRunnable = new SyncRunnable(runnable);
        getMainPoster().postSyncRunnable(syncRunnable);
        syncRunnable.waitRun();
    }

}
