/*
 * Stand-in for Fast Android Networking's ANError (not served on Maven Central): the error a
 * request ends with, holding the HTTP code, the body and the OkHttp response.
 */
package com.androidnetworking.error;

import okhttp3.Response;

public class ANError extends Exception {

    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;
    private final transient Response response;

    public ANError(int errorCode, String errorBody, String errorDetail, Response response, Throwable cause) {
        super(errorDetail, cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorDetail = errorDetail;
        this.response = response;
    }

    /** The HTTP status, or 0 when no response came. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public Response getResponse() {
        return response;
    }
}
