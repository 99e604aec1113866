package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

/**
 * Sharing a wallpaper with other apps.
 */
public class ShareUtils {
    private static final String WHATSAPP_PACKAGE = "com.whatsapp";
    /**
     * The app's client id, the "cid" of the server requests (see BaseParamBuilder.getBaseParam).
     */
    private static final int CLIENT_ID = 50;

    /**
     * Sends the share text and the wallpaper's share page link to WhatsApp; when WhatsApp cannot
     * take it, the system chooser opens instead.
     */
    public static void shareWhatsApp(Context context, PhotoAdItem item) {
        String text = context.getString(R.string.share_text_des) + " "
                + WallpaperApi.getShareUrl(CLIENT_ID, item.getPhotoId());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(WHATSAPP_PACKAGE);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            context.startActivity(Intent.createChooser(intent, "Share"));
        }
    }
}
