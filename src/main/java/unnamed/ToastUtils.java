package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts through one shared Toast, so a new message replaces the one on screen instead of
 * queueing behind it. Must be called on the main thread.
 */
public class ToastUtils {
    private static Toast toast;

    public static void showToast(Context context, CharSequence text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
