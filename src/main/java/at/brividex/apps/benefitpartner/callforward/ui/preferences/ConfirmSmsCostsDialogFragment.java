/*
 * Shows an OK and Cancel dialog about SMS costs and reports the choice to whichever host
 * implements Callbacks. The value being confirmed travels in the fragment arguments, so
 * createInstance must be used for the dialog to have it, also after recreation. OK hands that
 * value back unchanged, while Cancel reports only that the user declined.
 */
package at.brividex.apps.benefitpartner.callforward.ui.preferences;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import at.brividex.apps.benefitpartner.callforward.R;
import at.brividex.apps.benefitpartner.callforward.UnrecoverableException;

/**
 * Asks whether the costs of an SMS info type are accepted before it is stored.
 */
public class ConfirmSmsCostsDialogFragment extends DialogFragment {
	/**
	 * Implemented by the parent fragment or, failing that, the activity; the parent fragment is
	 * checked first.
	 */
	public interface Callbacks {
		void onConfirmSmsCostsConfirmed(String newValue);

		void onConfirmSmsCostsCancelled();
	}

	private static final String ARG_NEW_VALUE = "newValue";

	public static ConfirmSmsCostsDialogFragment createInstance(String newValue) {
		Bundle args = new Bundle();
		args.putString(ARG_NEW_VALUE, newValue);
		ConfirmSmsCostsDialogFragment fragment = new ConfirmSmsCostsDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
			.setTitle(R.string.sms_costs_title)
			.setMessage(R.string.sms_costs_message)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getCallbacks().onConfirmSmsCostsConfirmed(getArguments().getString(ARG_NEW_VALUE));
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getCallbacks().onConfirmSmsCostsCancelled();
				}
			})
			.create();
	}

	/**
	 * Looked up on each click and not cached, so it resolves against the current host; when
	 * neither the parent fragment nor the activity implements Callbacks, the click throws
	 * UnrecoverableException.
	 */
	private Callbacks getCallbacks() {
		if (getParentFragment() instanceof Callbacks) {
			return (Callbacks) getParentFragment();
		} else if (getActivity() instanceof Callbacks) {
			return (Callbacks) getActivity();
		} else {
			throw new UnrecoverableException("Either parent fragment or activity must implement Callbacks.", null);
		}
	}
}
