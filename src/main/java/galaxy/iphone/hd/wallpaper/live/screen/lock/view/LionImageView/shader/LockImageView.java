/*
 * An image view that behaves exactly like a plain ImageView: its constructors and its
 * setImageBitmap override pass everything straight to the superclass.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.shader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LockImageView extends ImageView{

    public LockImageView(Context context) {
        super(context);
    }

    public LockImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Delegates unchanged, so bitmaps display just as they do in ImageView.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }
}
