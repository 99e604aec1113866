package unnamed;

import android.content.Context;

/**
 * The two processes that keep each other alive: the persistent one and its daemon assistant, each
 * with the service the other binds to and the receiver that wakes it up.
 */
public class DaemonConfigurations {
    public final ProcessConfig persistentConfig;
    public final ProcessConfig daemonAssistantConfig;
    public final DaemonListener listener;

    public DaemonConfigurations(ProcessConfig persistentConfig, ProcessConfig daemonAssistantConfig,
            DaemonListener listener) {
        this.persistentConfig = persistentConfig;
        this.daemonAssistantConfig = daemonAssistantConfig;
        this.listener = listener;
    }

    /**
     * processName is matched on its ":suffix" (none for the main process), so
     * "...DaemonService:wallpaper3d" stands for the app's ":wallpaper3d" process. serviceName and
     * receiverName are class names of components of that process.
     */
    public static class ProcessConfig {
        public final String processName;
        public final String serviceName;
        public final String receiverName;

        public ProcessConfig(String processName, String serviceName, String receiverName) {
            this.processName = processName;
            this.serviceName = serviceName;
            this.receiverName = receiverName;
        }
    }

    public interface DaemonListener {
        void onPersistentStart(Context context);

        void onDaemonAssistantStart(Context context);

        /**
         * The watched process went away; it is being woken up again.
         */
        void onWatchDaemonDaed();
    }
}
