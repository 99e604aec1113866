/*
 * Shows a one-time introduction to wallpaper carousel. Tapping OK records in the settings
 * preferences that the prompt was seen and then closes the dialog.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.PreferenceProvider;

public class WallpaperCarouselPromptDialog extends Dialog {

    private Context mContext;

    public WallpaperCarouselPromptDialog(Context context) {
        super(context, R.style.ProcessCleanDialog);
        mContext = context;
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_carousel_introduce);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes the flag synchronously before dismissal; closing the dialog any
                // other way, such as with the back key, leaves the flag unset.
                PreferenceProvider.getSettingShared(mContext).edit().putBoolean("wallpaper_carousel_prompt_content", true).commit();
                WallpaperCarouselPromptDialog.this.dismiss();
            }
        });
    }

}
