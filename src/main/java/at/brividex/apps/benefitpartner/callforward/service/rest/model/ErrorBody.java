package at.brividex.apps.benefitpartner.callforward.service.rest.model;

import com.google.common.base.MoreObjects;

/**
 * The server's error code (for example 4012: unknown phone number) and its message.
 */
public class ErrorBody {

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("code", code)
                .add("message", message)
                .toString();
    }
}
