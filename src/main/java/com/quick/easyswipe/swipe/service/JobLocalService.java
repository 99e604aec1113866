/*
 * Runs when the job scheduler fires this job and, unless throttled, asks the SwipeManager
 * singleton to start its service. The static flag and timestamp are shared across runs in the
 * process. Setting manualStart beforehand lets the next run skip the throttle.
 */
package com.quick.easyswipe.swipe.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

import com.quick.easyswipe.swipe.SwipeManager;

import unnamed.DebugConfig;

@TargetApi(21)
public class JobLocalService extends JobService {

    /**
     * Applies to one run only, because the next shouldStartJob resets it.
     */
    public static boolean manualStart = false;

    private static long lastCheckTime = 0;

    // A manual start always passes; otherwise runs are throttled to one per 10 seconds.
    private static boolean shouldStartJob() {
        if (manualStart) {
            if (DebugConfig.enabled) Log.d("easy-swipe", "onStartJob manualStartJob:true");
            // A manual start leaves lastCheckTime unchanged, so it does not delay the next timed
            // run.
            manualStart = false;
            return true;
        }
        long now = System.currentTimeMillis();
        // With lastCheckTime 5000 and now 12000, the gap of 7000 is under 10000, so the run is
        // skipped and the stamp is not updated.
        if (now - lastCheckTime < 10000L) {
            if (DebugConfig.enabled) Log.d("easy-swipe", "onStartJob check:false");
            return false;
        }
        lastCheckTime = now;
        if (DebugConfig.enabled) Log.d("easy-swipe", "onStartJob check:true");
        return true;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        if (shouldStartJob()) {
            if (DebugConfig.enabled) Log.d("easy-swipe", "onStartJob...");
            try {
                SwipeManager.getInstance().startService26();
                if (DebugConfig.enabled) Log.d("easy-swipe", "JobLocalService startService!");
            } catch (Exception e) {
                if (DebugConfig.enabled)
                    Log.e("easy-swipe", "onStartJob e:" + e.getMessage());
            }
        }
        // False tells the system the work finished synchronously, so jobFinished is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        if (DebugConfig.enabled) Log.d("easy-swipe", "onStopJob...");
        // False asks the system not to reschedule a stopped job.
        return false;
    }

}
