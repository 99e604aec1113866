package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Phone status for the lock screen's status bar: signal bars, operator name, network type and
 * SIM state.
 */
public class SignalStrengthUtils {

    /**
     * Signal as 0 to 5 bars. From API 23 the platform level (0 to 4) is spread over five bars;
     * before that the GSM signal in asu (0 to 31, 99 unknown) is used.
     */
    public static int getSignalLevel(SignalStrength signalStrength) {
        if (signalStrength == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            return Math.round(signalStrength.getLevel() * 5f / 4f);
        }
        int asu = signalStrength.getGsmSignalStrength();
        if (asu <= 2 || asu == 99) {
            return 0;
        } else if (asu >= 16) {
            return 5;
        } else if (asu >= 12) {
            return 4;
        } else if (asu >= 8) {
            return 3;
        } else if (asu >= 5) {
            return 2;
        }
        return 1;
    }

    /**
     * The name of the registered network's operator, else the SIM's, else "".
     */
    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        String name = tm.getNetworkOperatorName();
        if (TextUtils.isEmpty(name)) {
            name = tm.getSimOperatorName();
        }
        return name == null ? "" : name;
    }

    /**
     * 0: no signal, 1: wifi, 2: 2G, 3: 3G, 4: 4G or newer, 5: other mobile network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (!checkSimState(context)) {
            return 0;
        }
        int type = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            type = info.getSubtype();
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                type = tm.getNetworkType();
            } catch (SecurityException e) {
                // reading the radio type needs READ_PHONE_STATE on newer systems
                return 5;
            }
        }
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return 0;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case 16: // NETWORK_TYPE_GSM
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case 17: // NETWORK_TYPE_TD_SCDMA
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case 18: // NETWORK_TYPE_IWLAN
            case 19: // LTE carrier aggregation
            case 20: // NETWORK_TYPE_NR
                return 4;
            default:
                return 5;
        }
    }

    /**
     * True when a SIM card is present and ready.
     */
    public static boolean checkSimState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
