// Stand-in for the Play services API error (Google Play services, not reachable here): a failure with a status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
    }
}
