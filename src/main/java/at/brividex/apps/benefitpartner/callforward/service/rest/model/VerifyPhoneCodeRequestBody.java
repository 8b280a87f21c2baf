package at.brividex.apps.benefitpartner.callforward.service.rest.model;

/**
 * The phone number that the setup screen binds to its input field.
 */
public class VerifyPhoneCodeRequestBody {

    private String phone;

    public String getPhone() {
        return phone;
    }
}
