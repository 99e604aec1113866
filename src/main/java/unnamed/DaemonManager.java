package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Keeps the two processes of a DaemonConfigurations alive: in either of them it binds to the
 * other's service with BIND_AUTO_CREATE, so the system brings that process back while the binding
 * lasts, and when the connection drops it tells the listener and wakes the other process through
 * its receiver. In any other process it does nothing.
 */
public class DaemonManager implements Daemon {
    private final DaemonConfigurations configurations;

    public DaemonManager(DaemonConfigurations configurations) {
        this.configurations = configurations;
    }

    @Override
    public void onAttachBaseContext(Context base) {
        if (configurations == null || configurations.persistentConfig == null
                || configurations.daemonAssistantConfig == null) {
            return;
        }
        String processName = getCurrentProcessName(base);
        DaemonConfigurations.DaemonListener listener = configurations.listener;
        if (isProcess(base, processName, configurations.persistentConfig.processName)) {
            if (listener != null) {
                listener.onPersistentStart(base);
            }
            watch(base, configurations.daemonAssistantConfig);
        } else if (isProcess(base, processName, configurations.daemonAssistantConfig.processName)) {
            if (listener != null) {
                listener.onDaemonAssistantStart(base);
            }
            watch(base, configurations.persistentConfig);
        }
    }

    private void watch(final Context base, final DaemonConfigurations.ProcessConfig target) {
        final Intent intent = new Intent().setClassName(base.getPackageName(), target.serviceName);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (configurations.listener != null) {
                    configurations.listener.onWatchDaemonDaed();
                }
                wakeUp(base, target);
            }
        };
        try {
            base.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void wakeUp(Context base, DaemonConfigurations.ProcessConfig target) {
        if (target.receiverName == null) {
            return;
        }
        Intent intent = new Intent().setClassName(base.getPackageName(), target.receiverName);
        try {
            base.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether processName is the app process that configName stands for: the package name for a
     * name without ':', else the package name followed by the name's ":suffix".
     */
    private static boolean isProcess(Context base, String processName, String configName) {
        if (processName == null || configName == null) {
            return false;
        }
        String suffix = suffix(configName);
        String expected = suffix.length() == 0 ? base.getPackageName() : base.getPackageName() + ":" + suffix;
        return processName.equals(expected);
    }

    private static String suffix(String name) {
        int colon = name.lastIndexOf(':');
        return colon < 0 ? "" : name.substring(colon + 1);
    }

    /**
     * The name the activity manager lists for this process (as EZLockerApplication reads it), or
     * null when it is not listed.
     */
    private static String getCurrentProcessName(Context base) {
        try {
            ActivityManager am = (ActivityManager) base.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
