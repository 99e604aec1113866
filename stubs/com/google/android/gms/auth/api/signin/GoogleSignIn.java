// Stand-in for Google sign-in (Google Play services, not reachable here): no sign-in screen exists.
// A result Intent carries an account only when it holds the extra EXTRA_ACCOUNT_ID (the account's id);
// EXTRA_DISPLAY_NAME and EXTRA_PHOTO_URL (a String address) are optional. Without the id, or for a null
// Intent, the returned Task fails with an ApiException (status 12501, sign-in cancelled).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    public static final String EXTRA_ACCOUNT_ID = "google_sign_in_account_id";
    public static final String EXTRA_DISPLAY_NAME = "google_sign_in_display_name";
    public static final String EXTRA_PHOTO_URL = "google_sign_in_photo_url";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (id == null) {
            return new Task<>(null, new ApiException(12501, "Sign-in cancelled"));
        }
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        GoogleSignInAccount account = new GoogleSignInAccount(id, data.getStringExtra(EXTRA_DISPLAY_NAME),
                photo == null ? null : Uri.parse(photo));
        return new Task<>(account, null);
    }
}
