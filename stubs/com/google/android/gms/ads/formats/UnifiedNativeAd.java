// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a plain native ad with plain texts and no icon.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd extends NativeAd {

    private final VideoController videoController = new VideoController();

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Ad text";
    }

    public String getCallToAction() {
        return "Open";
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
