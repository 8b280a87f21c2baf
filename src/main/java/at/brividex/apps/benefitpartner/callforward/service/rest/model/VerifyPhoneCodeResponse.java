package at.brividex.apps.benefitpartner.callforward.service.rest.model;

/**
 * Answer to sendVerifyPhoneCode: the token that is sent back with the PIN.
 */
public class VerifyPhoneCodeResponse {

    private String verifyToken;

    public String getVerifyToken() {
        return verifyToken;
    }
}
