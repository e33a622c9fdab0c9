// Stand-in for the Qiniu cloud storage SDK (the cloud is an outside service): the outcome of an
// upload, with only the members the app calls.
package com.qiniu.android.http;

public final class ResponseInfo {

    public final int statusCode;
    /** The reason of a failed upload, or null. */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
