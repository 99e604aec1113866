package unnamed;

import com.google.android.gms.ads.AdRequest;

/**
 * The one place ad requests are started from, so every ad load asks the same way.
 */
public class AdRequestFactory {

    public static AdRequest.Builder getAdRequestBuilder() {
        return new AdRequest.Builder();
    }
}
