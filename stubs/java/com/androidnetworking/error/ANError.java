package com.androidnetworking.error;

/**
 * Stand-in (see AndroidNetworking): the HTTP status of a failed request, 0 when no answer came.
 */
public class ANError extends Exception {

    private final int errorCode;

    public ANError(int errorCode, String detail) {
        super(detail);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
