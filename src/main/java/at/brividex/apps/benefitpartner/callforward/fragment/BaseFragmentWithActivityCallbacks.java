/*
 * Hands subclasses a callbacks object of a given interface type, found when the fragment attaches
 * and dropped when it detaches, so getCallbacks returns null outside that window.
 */
package at.brividex.apps.benefitpartner.callforward.fragment;

import android.content.Context;

import at.brividex.apps.benefitpartner.callforward.UnrecoverableException;

public abstract class BaseFragmentWithActivityCallbacks<T> extends BenefitFragment {

    private final Class<T> callbacksInterface;

    private T callbacks;

    public BaseFragmentWithActivityCallbacks(Class<T> callbacksInterface)
    {
        this.callbacksInterface = callbacksInterface;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // The host context is checked before the parent fragment; if neither implements the
        // interface, attaching fails with an UnrecoverableException.
        if (callbacksInterface.isAssignableFrom(context.getClass()))
        {
            //noinspection unchecked
            callbacks = (T) context;
        }
        else if (getParentFragment() != null && callbacksInterface.isAssignableFrom(getParentFragment().getClass()))
        {
            //noinspection unchecked
            callbacks = (T) getParentFragment();
        }
        else
        {
            throw new UnrecoverableException("Activities using this fragment " + this.getClass() + " must implement " +
                                                     callbacksInterface, null);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        // Cleared so no reference to the old host outlives the attachment.
        callbacks = null;
    }

    protected T getCallbacks()
    {
        return callbacks;
    }
}
