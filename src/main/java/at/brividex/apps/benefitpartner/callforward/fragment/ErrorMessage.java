/*
 * Immutable: both strings are set once in the constructor and only read afterwards; neither is
 * checked for null.
 */
package at.brividex.apps.benefitpartner.callforward.fragment;

/**
 * Title and body of an error dialog.
 */
public class ErrorMessage {

    private final String title;
    private final String body;

    public ErrorMessage(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
