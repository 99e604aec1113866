/*
 * Base Application that builds a daemon from the subclass's configurations and, once per instance,
 * hands it the base context before calling an overridable hook.
 */
package com.brivirix.marsdaemon;

import android.app.Application;
import android.content.Context;

import unnamed.Daemon;
import unnamed.DaemonConfigurations;
import unnamed.DaemonManager;

/**
 * 定义一个抽象Application类，要使用 Daemon功效，就必须直接或间接地 Extend它
 */
public abstract class DaemonApplication extends Application {

    /**
     * Field initializers run during construction, so subclasses' getDaemonConfigurations runs
     * before their own fields are initialized.
     */
    private Daemon daemon = new DaemonManager(getDaemonConfigurations());
    private boolean attachedToBase = false;
    /**
     * 必须设置守护进程的配置信息
     *
     * @return 配置信息
     */
    protected abstract DaemonConfigurations getDaemonConfigurations();

    @Override
    public final void attachBaseContext(Context base) {
        // Repeat calls return here, so the daemon and hook see only the first context.
        if (attachedToBase) {
            return;
        }
        attachedToBase = true;
        super.attachBaseContext(base);
        daemon.onAttachBaseContext(base);
        attachBaseContextByDaemon(base);
    }

    /**
     * 守护进程接管 attachBaseContext
     *
     * @param base Context
     */
    public void attachBaseContextByDaemon(Context base) {

    }
}
