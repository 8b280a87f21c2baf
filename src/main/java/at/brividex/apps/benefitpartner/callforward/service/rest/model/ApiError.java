/*
 * Wraps a failed server call as an HTTP status code, an optional parsed server error body, and the
 * underlying throwable. It is passed to ApiObserver.onApiError, as the refresh observers in
 * ApiCaller show. The getApiError* methods read through to the body's ErrorBody.
 */
package at.brividex.apps.benefitpartner.callforward.service.rest.model;

import com.google.common.base.MoreObjects;

/**
 * Wrapper class for every error the server might return. This may be an http error (404...) or an api error (from server).
 */
public class ApiError {
    private int httpCode;
    /**
     * Set for errors the server described in its body; a plain HTTP failure may leave it null.
     */
    private ErrorResponse errorResponse;
    private Throwable cause;

    public ApiError(int httpCode, ErrorResponse errorResponse, Throwable cause) {
        this.httpCode = httpCode;
        this.errorResponse = errorResponse;
        this.cause = cause;
    }

    public int getHttpCode() {
        return httpCode;
    }
    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public void setErrorResponse(ErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }

    public Throwable getCause() {
        return cause;
    }

    public void setCause(Throwable cause) {
        this.cause = cause;
    }

    /**
     * Requires errorResponse to be set; when it is null, this method, getApiErrorMessage and
     * getApiError all throw a NullPointerException.
     */
    public int getApiErrorCode() {
        return errorResponse.getError().getCode();
    }

    public String getApiErrorMessage() {
        return errorResponse.getError().getMessage();
    }

    public ErrorBody getApiError() {
        return errorResponse.getError();
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("httpCode", httpCode)
                .add("errorResponse", errorResponse)
                .add("cause", cause)
                .toString();
    }
}
