// Stand-in for the MoPub error codes (an ad service, not rebuilt here): the stand-in banner never fails, so no code is defined.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
