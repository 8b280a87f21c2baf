package at.brividex.apps.benefitpartner.callforward.service.rest.model;

import com.google.common.base.MoreObjects;

/**
 * Body of an HTTP error response from the server.
 */
public class ErrorResponse {

    private ErrorBody error;

    public ErrorBody getError() {
        return error;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("error", error)
                .toString();
    }
}
