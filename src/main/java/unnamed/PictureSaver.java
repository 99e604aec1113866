package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes an intruder photo as a JPEG file into the selfie folder that IntruderPhotoActivity lists.
 * The file name is "date=time.jpeg" with '-' between the time parts and the am/pm marker, e.g.
 * "2020-01-02=09-05-00 PM.jpeg", which formFileName splits and WallpaperUtils.DateUtils parses
 * back.
 */
public class PictureSaver {

    public interface PicPathListener {
        void getPicPath(String path);
    }

    /**
     * Saves the bytes and reports the absolute path to the listener, which may be null. Returns the
     * path, or null when nothing could be written; the listener is not called then.
     */
    public static String savePicture(Context context, byte[] jpeg, PicPathListener listener) {
        if (context == null || jpeg == null || jpeg.length == 0) {
            return null;
        }
        String dirPath = WallpaperUtils.encodeSelfieDir(context);
        if (dirPath == null || "".equals(dirPath)) {
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = new SimpleDateFormat("yyyy-MM-dd=hh-mm-ss a").format(new Date()) + ".jpeg";
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(jpeg);
            out.flush();
        } catch (IOException e) {
            Log.e("PictureSaver", "save failed", e);
            file.delete();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (listener != null) {
            listener.getPicPath(file.getAbsolutePath());
        }
        return file.getAbsolutePath();
    }
}
