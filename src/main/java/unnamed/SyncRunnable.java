/*
 * Wraps a Runnable so that one thread can run it while another blocks until it has finished. The
 * finished flag is read and written under the object's monitor, and that monitor is also the one
 * waited on and notified.
 */
package unnamed;

final class SyncRunnable {
    private Runnable runnable;
    private boolean finished = false;

    SyncRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Runs the wrapped task at most once; a second call sees finished and does nothing.
     */
    public void run() {
        if (!this.finished) {
            synchronized(this) {
                // Rechecking inside the lock keeps two concurrent callers from both running the
                // task.
                if (!this.finished) {
                    this.runnable.run();
                    this.finished = true;
                    try {
                        this.notifyAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Blocks the caller until run has completed; returns at once if it already has.
     */
    public void waitRun() {
        if (!this.finished) {
            synchronized(this) {
                // The check is repeated under the same lock run uses, so a run that finishes just
                // before this point is seen here rather than leaving the caller waiting for a
                // notify that already happened.
                if (!this.finished) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
