// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the base of native ads and their image assets.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
