/*
 * Api observer for screens: unexpected errors appear as an alert dialog built on the given
 * activity, with the title and text from generateBestGuessErrorMessage.
 */
package at.brividex.apps.benefitpartner.callforward.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import at.brividex.apps.benefitpartner.callforward.R;

public abstract class UiApiObserver<T> extends ApiObserver<T>
{
    private Context context;

    public UiApiObserver(FragmentActivity activity)
    {
        context = activity;
    }

    @Override
    protected void handleUnexpectedError(Throwable throwable)
    {
        ErrorMessage errorMessage = generateBestGuessErrorMessage(throwable);
        new AlertDialog.Builder(context).setTitle(errorMessage.getTitle())
                                        .setMessage(errorMessage.getBody())
                                        .show();
    }

    /**
     * This version returns the generic error title and message for any throwable; subclasses can
     * override it to give specific messages.
     */
    protected ErrorMessage generateBestGuessErrorMessage(Throwable throwable)
    {
        return new ErrorMessage(context.getString(R.string.error_api_generic_title),
                                context.getString(R.string.error_api_generic_message));

    }
}
