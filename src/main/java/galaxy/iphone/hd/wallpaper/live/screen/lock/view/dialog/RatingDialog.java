/*
 * A two-step rating dialog. The first page asks like or unlike; like opens five stars, unlike
 * opens an e-mail feedback page. Tapping a star calls setStar, which records that a score exists
 * and whether it is 4 or more. OK with a high score opens a VIEW intent for this app's package;
 * with a low score it switches to the e-mail page. The e-mail OK button builds a send intent
 * filled with device details.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.Locale;

import unnamed.AppUtils;
import unnamed.DeviceInfo;
import unnamed.BaseParamBuilder;
import unnamed.ToastUtils;

public class RatingDialog extends Dialog implements View.OnClickListener
{
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private Context mContext;
    /**
     * Stays false until any star is tapped; rate_ok refuses to continue before that.
     */
    private boolean isRating = false;
    /**
     * True only for 4 or 5 stars.
     */
    private boolean gotoGpRate = false;

    public RatingDialog(Context context)
    {
        super(context, R.style.ProcessCleanDialog);
        mContext = context;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Sends the feedback through a chooser. The second EXTRA_EMAIL put replaces the first, leaving
     * the recipient as a String array.
     */
    public void emailUs()
    {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", "contact@lockscreen.example");
        intent.putExtra("android.intent.extra.SUBJECT", "Screen Lock: ");
        intent.putExtra("android.intent.extra.CC", "contact@lockscreen.example");
        intent.putExtra("android.intent.extra.EMAIL", new String[] { "contact@lockscreen.example" });
        String body = "";
        // Any exception from the device lookups leaves the body empty, so the intent is still
        // sent, just without device details.
        try
        {
            String model = DeviceInfo.getDeviceModel();
            String manufacturer = Build.MANUFACTURER;
            String release = Build.VERSION.RELEASE;
            String memory = DeviceInfo.getTotalMemory(mContext);
            String screenSize = DeviceInfo.getScreenSize(mContext);
            String version = String.valueOf(BaseParamBuilder.getApkVersion(mContext));
            String language = Locale.getDefault().getLanguage();
            // Both language fields read the same default Locale language.
            body = "\n\n\n\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\nFor fixing problem, please keep info below:\nManufacturer:  " + manufacturer+ "\nRAM:  " + memory + "\nModel:  " + model + "\nResolution:  " + screenSize + "\nSystem Language:  " + Locale.getDefault().getLanguage() + "\nApp Language:  " + language + "\nAndroid Version:  " + release+ "\nSL Version:  " + version;
        }
        catch (Exception localException)
        {
        }
        intent.putExtra("android.intent.extra.TEXT", body);
        // The message/rfc822 type narrows the chooser to apps that handle e-mail messages.
        intent.setType("message/rfc822");
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.chose_the_software_to_send_email)));
    }

    /**
     * Page buttons switch layouts or dismiss and return at once. Only the five star ids break out
     * of the switch to reach setStar with their score.
     */
    @Override
    public void onClick(View param1View)
    {
        int id = param1View.getId();
        int score;
        switch (id)
        {
        case R.id.like_btn:
            // 8 is View.GONE and 0 is View.VISIBLE, so only one page shows at a time.
            findViewById(R.id.select_layout).setVisibility(8);
            findViewById(R.id.rate_layout).setVisibility(0);
            return;
        case R.id.unlike_btn:
            findViewById(R.id.select_layout).setVisibility(8);
            findViewById(R.id.email_layout).setVisibility(0);
            return;
        case R.id.rate_cancel:
            dismiss();
            return;
        case R.id.rate_ok:
            if (!isRating)
            {
                // Without a score the dialog stays open and only shows a toast.
                ToastUtils.showToast(mContext, mContext.getString(R.string.select_score_first));
                return;
            }
            // Low scores go to the e-mail feedback page instead of the store
            if (!gotoGpRate)
            {
                findViewById(R.id.rate_layout).setVisibility(8);
                findViewById(R.id.email_layout).setVisibility(0);
                return;
            }
            // For a score of 4 or 5, opens the URI that AppUtils.getGooglePlayUri builds from this
            // package name, then closes.
            String packageName = getContext().getPackageName();
            Intent localIntent = new Intent("android.intent.action.VIEW", AppUtils.getGooglePlayUri(packageName));
            getContext().startActivity(localIntent);
            dismiss();
            return;
        case R.id.rate_1:
            score = 1;
            break;
        case R.id.rate_2:
            score = 2;
            break;
        case R.id.rate_3:
            score = 3;
            break;
        case R.id.rate_4:
            score = 4;
            break;
        case R.id.rate_5:
            score = 5;
            break;
        case R.id.email_cancel:
            dismiss();
            return;
        case R.id.email_ok:
            emailUs();
            dismiss();
            return;
        default:
            return;
        }
        setStar(score);
    }

    /**
     * The dialog itself handles every click. The star images are kept so setStar can change them;
     * the rate_* views receive the taps.
     */
    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.dialog_rating);
        findViewById(R.id.unlike_btn).setOnClickListener(this);
        findViewById(R.id.like_btn).setOnClickListener(this);
        star1 = ((ImageView)findViewById(R.id.star_1));
        star2 = ((ImageView)findViewById(R.id.star_2));
        star3 = ((ImageView)findViewById(R.id.star_3));
        star4 = ((ImageView)findViewById(R.id.star_4));
        star5 = ((ImageView)findViewById(R.id.star_5));
        findViewById(R.id.rate_1).setOnClickListener(this);
        findViewById(R.id.rate_2).setOnClickListener(this);
        findViewById(R.id.rate_3).setOnClickListener(this);
        findViewById(R.id.rate_4).setOnClickListener(this);
        findViewById(R.id.rate_5).setOnClickListener(this);
        findViewById(R.id.rate_cancel).setOnClickListener(this);
        findViewById(R.id.rate_ok).setOnClickListener(this);
        findViewById(R.id.email_cancel).setOnClickListener(this);
        findViewById(R.id.email_ok).setOnClickListener(this);
    }

    /**
     * Fills the first n stars and clears the rest. For example, 3 selects stars 1 to 3, clears 4
     * and 5 and sets gotoGpRate false, so OK leads to the e-mail page. A value outside 1 to 5
     * changes no image or gotoGpRate.
     */
    public void setStar(int star)
    {
        switch (star)
        {
            case 1:
                star1.setImageResource(R.drawable.rate_selected);
                star2.setImageResource(R.drawable.rate_unselected);
                star3.setImageResource(R.drawable.rate_unselected);
                star4.setImageResource(R.drawable.rate_unselected);
                star5.setImageResource(R.drawable.rate_unselected);
                gotoGpRate = false;
                break;
            case 2:
                star1.setImageResource(R.drawable.rate_selected);
                star2.setImageResource(R.drawable.rate_selected);
                star3.setImageResource(R.drawable.rate_unselected);
                star4.setImageResource(R.drawable.rate_unselected);
                star5.setImageResource(R.drawable.rate_unselected);
                gotoGpRate = false;
                break;
            case 3:
                star1.setImageResource(R.drawable.rate_selected);
                star2.setImageResource(R.drawable.rate_selected);
                star3.setImageResource(R.drawable.rate_selected);
                star4.setImageResource(R.drawable.rate_unselected);
                star5.setImageResource(R.drawable.rate_unselected);
                gotoGpRate = false;
                break;
            case 4:
                star1.setImageResource(R.drawable.rate_selected);
                star2.setImageResource(R.drawable.rate_selected);
                star3.setImageResource(R.drawable.rate_selected);
                star4.setImageResource(R.drawable.rate_selected);
                star5.setImageResource(R.drawable.rate_unselected);
                gotoGpRate = true;
                break;
            case 5:
                star1.setImageResource(R.drawable.rate_selected);
                star2.setImageResource(R.drawable.rate_selected);
                star3.setImageResource(R.drawable.rate_selected);
                star4.setImageResource(R.drawable.rate_selected);
                star5.setImageResource(R.drawable.rate_selected);
                gotoGpRate = true;
                break;
        }
        // Set after the switch, so even an unmatched value counts as rated.
        isRating = true;
    }
}
