// Local replacement for the AWS S3 transfer SDK (uploads go into a local folder).
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

/** Keeps the identity pool and region it was given; never contacts Cognito. */
public class CognitoCachingCredentialsProvider {
    private final Context context;
    private final String identityPoolId;
    private final Regions region;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.context = context;
        this.identityPoolId = identityPoolId;
        this.region = region;
    }
}
