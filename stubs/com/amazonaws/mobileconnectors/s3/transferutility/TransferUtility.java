// Local replacement for the AWS S3 transfer SDK (uploads go into a local folder: the system
// property wallpaper.s3.dir, which the wallpaper-server stand-in serves, else <filesDir>/s3).
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/** Uploads copy the file to <folder>/<bucket>/<key> on a background thread. */
public class TransferUtility {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Context context;
    private final AmazonS3Client s3Client;
    private final String defaultBucket;

    private TransferUtility(Context context, AmazonS3Client s3Client, String defaultBucket) {
        this.context = context;
        this.s3Client = s3Client;
        this.defaultBucket = defaultBucket;
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(String bucket, String key, final File file) {
        final TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement(), file.length());
        String folder = System.getProperty("wallpaper.s3.dir");
        final File target = new File(new File(folder != null ? new File(folder) : new File(context.getFilesDir(), "s3"), bucket), key);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                observer.started();
                try {
                    copy(file, target, observer);
                    observer.finished(null);
                } catch (Exception e) {
                    target.delete();
                    observer.finished(e);
                }
            }
        }, "s3-upload-" + observer.getId());
        worker.setDaemon(true);
        worker.start();
        return observer;
    }

    private static void copy(File from, File to, TransferObserver observer) throws IOException {
        File dir = to.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[64 * 1024];
                long done = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    observer.progress(done);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static class Builder {
        private Context context;
        private AmazonS3Client s3Client;
        private String defaultBucket;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder s3Client(AmazonS3Client s3Client) {
            this.s3Client = s3Client;
            return this;
        }

        public Builder defaultBucket(String defaultBucket) {
            this.defaultBucket = defaultBucket;
            return this;
        }

        public TransferUtility build() {
            if (context == null) {
                throw new IllegalArgumentException("Context is required");
            }
            return new TransferUtility(context.getApplicationContext(), s3Client, defaultBucket);
        }
    }
}
