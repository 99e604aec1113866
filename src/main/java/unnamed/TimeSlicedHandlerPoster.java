/*
 * Runs queued work on a Handler's looper in bounded time slices, so the looper can handle other
 * messages between batches. Work waits in one of two FIFO queues, each drained by its own message
 * code: 1 for plain Runnables and 2 for SyncRunnables, which postSyncRunnable enqueues. A
 * per-queue loop-active flag makes sure a drain message is only sent when none is pending. Each
 * drain runs items until the slice has elapsed and then re-posts its own message to carry on. The
 * last empty-queue check and the clearing of the flag both happen under the queue's lock, the same
 * lock postSyncRunnable holds while it enqueues and tests the flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

final class TimeSlicedHandlerPoster extends Handler {
    /**
     * Each queue is only touched while holding that queue object's own monitor.
     */
    private final Queue<Runnable> runnableQueue;
    private final Queue<SyncRunnable> syncRunnableQueue;
    /**
     * Slice length in milliseconds, compared against SystemClock.uptimeMillis differences.
     */
    private final int timeSlice;
    /**
     * True while a drain message for the matching queue is pending or running; this stops
     * duplicate drain messages from being posted.
     */
    private boolean runnableLoopActive;
    private boolean syncLoopActive;
    private String logTag = "UiKitHandlerPoster";

    TimeSlicedHandlerPoster(Looper looper, int timeSlice) {
        super(looper);
        this.timeSlice = timeSlice;
        this.runnableQueue = new LinkedList();
        this.syncRunnableQueue = new LinkedList();
    }

    /**
     * Returns the head of the queue, or null when it is empty, because poll does not throw on an
     * empty queue.
     */
    private Runnable pollRunnable() {
        synchronized(this.runnableQueue) {
            Runnable rs = null;

            try {
                rs = (Runnable)this.runnableQueue.poll();
            } catch (NoSuchElementException e) {
                e.printStackTrace();
            }

            return rs;
        }
    }

    private SyncRunnable pollSyncRunnable() {
        synchronized(this.syncRunnableQueue) {
            SyncRunnable rs = null;

            try {
                rs = (SyncRunnable)this.syncRunnableQueue.poll();
            } catch (NoSuchElementException e) {
                e.printStackTrace();
            }

            return rs;
        }
    }

    /**
     * Enqueues under the queue lock and, only if no drain loop is active, marks it active and
     * posts message code 2. For example, three posts in a row send one message, and that single
     * drain runs all three.
     */
    void postSyncRunnable(SyncRunnable runnable) {
        synchronized(this.syncRunnableQueue) {
            this.syncRunnableQueue.offer(runnable);
            if (!this.syncLoopActive) {
                this.syncLoopActive = true;
                if (!this.sendMessage(this.obtainMessage(2))) {
                    Log.e(this.logTag, "Could not send handler message");
                }
            }

        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Drain loop for the plain Runnable queue; it mirrors the code 2 branch below.
        if (msg.what == 1) {
            // the loop stays active only when the next time slice has been scheduled
            boolean rescheduled = false;
            try {
                long started = SystemClock.uptimeMillis();

                Runnable rs;
                do {
                    rs = this.pollRunnable();
                    // An unlocked poll that finds nothing is retried under the queue lock. This
                    // ensures the flag is only cleared when no producer can be mid-offer, so a
                    // newly added item is never left without a drain message.
                    if (rs == null) {
                        synchronized(this.runnableQueue) {
                            rs = this.pollRunnable();
                            if (rs == null) {
                                this.runnableLoopActive = false;
                                return;
                            }
                        }
                    }

                    // The do-while runs at least one item per message, even if that item alone
                    // takes longer than the slice.
                    rs.run();
                } while(SystemClock.uptimeMillis() - started < (long)this.timeSlice);

                // Slice used up: with 16 ms and items of 5 ms each, four items run (elapsed 20 ms)
                // before the loop re-posts itself to continue later.
                if (!this.sendMessage(this.obtainMessage(1))) {
                    Log.e(this.logTag, "Could not send handler message");
                }
                rescheduled = true;
            } finally {
                // If an item throws, rescheduled is still false, so the flag clears and the next
                // post starts a fresh drain; unrun items stay in the queue.
                this.runnableLoopActive = rescheduled;
            }

        } else if (msg.what == 2) {
            // the loop stays active only when the next time slice has been scheduled
            boolean rescheduled = false;
            try {
                long started = SystemClock.uptimeMillis();

                SyncRunnable rs;
                // Same slice logic as code 1, applied to SyncRunnables; each run here also wakes
                // the thread waiting in waitRun.
                do {
                    rs = this.pollSyncRunnable();
                    if (rs == null) {
                        synchronized(this.syncRunnableQueue) {
                            rs = this.pollSyncRunnable();
                            if (rs == null) {
                                this.syncLoopActive = false;
                                return;
                            }
                        }
                    }

                    rs.run();
                } while(SystemClock.uptimeMillis() - started < (long)this.timeSlice);

                if (!this.sendMessage(this.obtainMessage(2))) {
                    Log.e(this.logTag, "Could not send handler message");
                }
                rescheduled = true;
            } finally {
                this.syncLoopActive = rescheduled;
            }

        } else {
            // Any other message code is passed to the default Handler behaviour.
            super.handleMessage(msg);
        }
    }
}
