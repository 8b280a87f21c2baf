/*
 * Holds what a successful login returns: the bearer token that ApiCaller reads to fill the
 * Authorization header, plus the user's company list.
 */
package at.brividex.apps.benefitpartner.callforward.service.rest.model;

import at.brividex.apps.benefitpartner.callforward.service.rest.model.user.CompanyListDto;

import com.google.common.base.MoreObjects;

public class AuthResponse {

    /**
     * A stored AuthResponse with this token is what makes ApiCaller report logged in and sign each
     * request.
     */
    private String authToken;

    private CompanyListDto companies;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setCompanies(CompanyListDto companies) {
        this.companies = companies;
    }

    public CompanyListDto getCompanies() {
        return companies;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("authToken", authToken)
                .add("companies", companies)
                .toString();
    }
}
