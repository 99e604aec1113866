/*
 * Fills a native ad layout with one ad's headline, body, icon and call-to-action text, and
 * registers each child view with the ad view so the ad SDK knows which view plays which role.
 * Every child is looked up by id inside the given ad view, and the ad itself is attached last.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

public class AdUtils {

    public static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView mNativeAdView){
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // The media, title, body and button lookups are not null-checked, so the layout must
        // contain these ids.
        MediaView mediaView = mNativeAdView.findViewById(R.id.nativeAdMedia);
        mNativeAdView.setMediaView(mediaView);

        TextView nativeAdTitle = mNativeAdView.findViewById(R.id.nativeAdTitle);
        nativeAdTitle.setText(nativeAd.getHeadline());
        mNativeAdView.setHeadlineView(nativeAdTitle);

        TextView nativeAdBody = mNativeAdView.findViewById(R.id.nativeAdBody);
        nativeAdBody.setText(nativeAd.getBody());
        mNativeAdView.setBodyView(nativeAdBody);

        ImageView nativeAdIcon = mNativeAdView.findViewById(R.id.nativeAdIcon);
        // The icon view is optional in the layout; without it no icon view is registered, and with
        // it the view is hidden when the ad has no icon.
        if(nativeAdIcon!=null){
            nativeAdIcon.setVisibility(nativeAd.getIcon() == null?View.GONE:View.VISIBLE);
            if(nativeAd.getIcon() != null){
                nativeAdIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
            }
            mNativeAdView.setIconView(nativeAdIcon);
        }
        Button nativeAdCallToAction = mNativeAdView.findViewById(R.id.nativeAdCallToAction);
        nativeAdCallToAction.setText(nativeAd.getCallToAction());
        mNativeAdView.setCallToActionView(nativeAdCallToAction);

        // Called after every asset view is registered, so the ad is bound with all of them in
        // place.
        mNativeAdView.setNativeAd(nativeAd);

    }
}
