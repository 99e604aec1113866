// Local replacement for the AWS S3 transfer SDK (uploads go into a local folder).
package com.amazonaws.mobileconnectors.s3.transferutility;

/** Callbacks arrive on the main looper. */
public interface TransferListener {
    void onStateChanged(int id, TransferState state);

    void onProgressChanged(int id, long bytesCurrent, long bytesTotal);

    void onError(int id, Exception ex);
}
