/*
 * Offers two actions, edit and set, and forwards the tapped one to a CarouselPromptDialogCallback
 * before closing. A constructor flag can hide the edit button, leaving only set.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

public class CarouselPromptDialog extends Dialog implements View.OnClickListener{
    private Context mContext;

    private View btn_edit_wallpaper;
    private View btn_set_wallpaper;
    private CarouselPromptDialogCallback callback;
    private boolean isGoneEdit = false;

    public CarouselPromptDialog(Context context , boolean isGoneEdit){

        super(context, R.style.ProcessCleanDialog);
        this.mContext = context;
        this.isGoneEdit = isGoneEdit;

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        // setCarouselPromptCallback must be called before either button is tapped, because
        // callback is used without a null check.
        switch (v.getId()){
            case R.id.btn_edit_wallpaper:
                callback.edit(btn_edit_wallpaper);
                break;
            case R.id.btn_set_wallpaper:
                callback.set();
                break;
            default:
                // A click from any other view returns here and leaves the dialog open.
                return;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_carousel_prompt);

        btn_edit_wallpaper = findViewById(R.id.btn_edit_wallpaper);
        btn_edit_wallpaper.setOnClickListener(this);
        btn_set_wallpaper = findViewById(R.id.btn_set_wallpaper);
        btn_set_wallpaper.setOnClickListener(this);
        // A GONE view takes no space and cannot be tapped, so with this flag edit is never
        // forwarded.
        if(isGoneEdit)
            btn_edit_wallpaper.setVisibility(View.GONE);
    }
    public void setCarouselPromptCallback(CarouselPromptDialogCallback callback){
        this.callback = callback;
    }

    public interface CarouselPromptDialogCallback{
        void edit(View view);
        void set();
    }
}
