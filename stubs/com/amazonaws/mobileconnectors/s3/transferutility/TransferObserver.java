// Local replacement for the AWS S3 transfer SDK (uploads go into a local folder).
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

/** Tracks one transfer; listener callbacks are posted to the main looper. */
public class TransferObserver {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final int id;
    private final long bytesTotal;
    private volatile TransferState state = TransferState.WAITING;
    private volatile long bytesTransferred;
    private volatile TransferListener listener;
    private volatile Exception error;
    // Main thread only: whether the final event has been dispatched, and whether a listener got it.
    private boolean finalDispatched;
    private boolean finalDelivered;

    TransferObserver(int id, long bytesTotal) {
        this.id = id;
        this.bytesTotal = bytesTotal;
    }

    public int getId() {
        return id;
    }

    public TransferState getState() {
        return state;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }

    /** A listener set after the transfer ended still gets the final state once. */
    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (finalDispatched) {
                    deliverFinal();
                }
            }
        });
    }

    public void cleanTransferListener() {
        listener = null;
    }

    void started() {
        state = TransferState.IN_PROGRESS;
        main.post(new Runnable() {
            @Override
            public void run() {
                TransferListener l = listener;
                if (l != null) {
                    l.onStateChanged(id, TransferState.IN_PROGRESS);
                }
            }
        });
    }

    void progress(final long current) {
        bytesTransferred = current;
        main.post(new Runnable() {
            @Override
            public void run() {
                TransferListener l = listener;
                if (l != null) {
                    l.onProgressChanged(id, current, bytesTotal);
                }
            }
        });
    }

    void finished(Exception error) {
        this.error = error;
        state = error == null ? TransferState.COMPLETED : TransferState.FAILED;
        main.post(new Runnable() {
            @Override
            public void run() {
                finalDispatched = true;
                deliverFinal();
            }
        });
    }

    private void deliverFinal() {
        TransferListener l = listener;
        if (l == null || finalDelivered) {
            return;
        }
        finalDelivered = true;
        if (state == TransferState.FAILED) {
            l.onError(id, error);
        }
        l.onStateChanged(id, state);
    }
}
