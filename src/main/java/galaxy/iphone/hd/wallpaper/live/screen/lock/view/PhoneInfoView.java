/*
 * Shows a compact status row from the phone_info_view layout: signal bars, operator name, Wi-Fi
 * icon, network-type label, battery percentage and bar, a charging indicator and a no-SIM
 * indicator. The constructors add that layout as a full-width child 24dp high and then look up its
 * views. The operator name is set once there, and signal and Wi-Fi start at level 0. Callers push
 * later state through updateBattery, updateSignal and updateWifi. The last two first re-query the
 * network type, which decides whether the Wi-Fi icon or the network-type label is visible.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.AppUtils;
import unnamed.SignalStrengthUtils;

public class PhoneInfoView extends RelativeLayout {

    private View signal1 = null;
    private View signal2 = null;
    private View signal3 = null;
    private View signal4 = null;
    private View signal5 = null;
    private View signalLyaout = null;
    private TextView operatorText = null;
    private ImageView wifiImage = null;
    private TextView signalSystemText = null;
    private TextView batteryLevelText = null;
    private BatteryChargeProgressBar progressBar = null;
    private View chargingView = null;
    private View nonsimView = null;

    public PhoneInfoView(Context context) {
        super(context);
        // Inflating with a null parent ignores the layout's root params, so the LayoutParams below
        // set its size; initView must come after addView because findViewById searches this view's
        // descendants.
        View view = LayoutInflater.from(context).inflate(R.layout.phone_info_view, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getContext(), 24));
        addView(view, lp);
        initView();
    }

    public PhoneInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Same setup as the one-argument constructor; the attributes reach RelativeLayout only.
        View view = LayoutInflater.from(context).inflate(R.layout.phone_info_view, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getContext(), 24));
        addView(view, lp);
        initView();
    }

    private void initView() {
        signal1 = findViewById(R.id.signal1);
        signal2 = findViewById(R.id.signal2);
        signal3 = findViewById(R.id.signal3);
        signal4 = findViewById(R.id.signal4);
        signal5 = findViewById(R.id.signal5);
        signalLyaout = findViewById(R.id.signal_layout);
        operatorText = (TextView) findViewById(R.id.operators_text);
        operatorText.setText(SignalStrengthUtils.getOperatorName(getContext()));
        wifiImage = (ImageView) findViewById(R.id.img_wifi);
        signalSystemText = (TextView) findViewById(R.id.signal_system);
        batteryLevelText = (TextView) findViewById(R.id.battery_level);
        progressBar = (BatteryChargeProgressBar) findViewById(R.id.battery_progress);
        chargingView = findViewById(R.id.charging_status_view);
        nonsimView = findViewById(R.id.simcard_absent);
        // Level 0 leaves every bar hollow and runs the SIM check, so the no-SIM indicator is
        // decided at construction; Wi-Fi starts on wifi_level1.
        updateSignal(0);
        updateWifi(0);
    }

    /**
     * Codes outside 0–5 match no case and leave both views as they were.
     */
    private void updateNetworkStatus() {
        int networkStatus = SignalStrengthUtils.getNetworkType(getContext());
        // 0: no signal, 1: wifi, 2: 2G, 3: 3G, 4: 4G, 5: other mobile
        switch (networkStatus) {
            case 1:
                signalSystemText.setVisibility(View.GONE);
                wifiImage.setVisibility(View.VISIBLE);
                break;
            case 4:
                signalSystemText.setVisibility(View.VISIBLE);
                signalSystemText.setText(R.string.network_4G);
                wifiImage.setVisibility(View.GONE);
                break;
            case 3:
                signalSystemText.setVisibility(View.VISIBLE);
                signalSystemText.setText(R.string.network_3G);
                wifiImage.setVisibility(View.GONE);
                break;
            case 2:
                signalSystemText.setVisibility(View.VISIBLE);
                signalSystemText.setText(R.string.network_2G);
                wifiImage.setVisibility(View.GONE);
                break;
            case 5:
                signalSystemText.setVisibility(View.VISIBLE);
                signalSystemText.setText(R.string.network_mobile);
                wifiImage.setVisibility(View.GONE);
                break;
            case 0:
                signalSystemText.setVisibility(View.VISIBLE);
                signalSystemText.setText(R.string.network_nosignal);
                wifiImage.setVisibility(View.GONE);
                break;
        }
    }


    public void updateBattery(int level, boolean isCharging) {
        // level is shown as given in both the text and the progress bar, with no clamping here.
        batteryLevelText.setText(level + "%");
        progressBar.setProgress(level);
        if (chargingView!=null)
            chargingView.setVisibility(isCharging?View.VISIBLE:View.INVISIBLE);
    }

    public void updateSignal(int level) {
        updateNetworkStatus();
        // Bar n is filled when level exceeds n - 1: level 3 fills bars 1–3 and leaves 4–5 hollow,
        // 5 or more fills all, and 0 or below leaves all hollow.
        signal1.setBackgroundResource(level>0?R.drawable.white_radius:R.drawable.white_hollow);
        signal2.setBackgroundResource(level>1?R.drawable.white_radius:R.drawable.white_hollow);
        signal3.setBackgroundResource(level>2?R.drawable.white_radius:R.drawable.white_hollow);
        signal4.setBackgroundResource(level>3?R.drawable.white_radius:R.drawable.white_hollow);
        signal5.setBackgroundResource(level>4?R.drawable.white_radius:R.drawable.white_hollow);
        // Only level 0 touches the SIM views. With a SIM present the no-SIM indicator is hidden;
        // otherwise the signal bars are hidden and the indicator is shown. Other levels leave both
        // as they are.
        if (level==0){
            if (SignalStrengthUtils.checkSimState(getContext())){
                nonsimView.setVisibility(View.GONE);
            }else{
                signalLyaout.setVisibility(View.GONE);
                nonsimView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateWifi(int level){
        updateNetworkStatus();
        // Levels 0–3 map to wifi_level1–4; any other value keeps the current image.
        switch (level){
            case 0:
                wifiImage.setImageResource(R.drawable.wifi_level1);
                break;
            case 1:
                wifiImage.setImageResource(R.drawable.wifi_level2);
                break;
            case 2:
                wifiImage.setImageResource(R.drawable.wifi_level3);
                break;
            case 3:
                wifiImage.setImageResource(R.drawable.wifi_level4);
                break;

        }

    }
}
