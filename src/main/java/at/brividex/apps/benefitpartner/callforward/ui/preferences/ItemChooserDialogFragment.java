/*
 * Shows a single-choice list dialog built entirely from its arguments bundle (type, title, items,
 * checked position). It hands the tapped position to the parent fragment or activity that
 * implements Callbacks, then closes. The type is an opaque int that the receiver reads back
 * through getType to tell several choosers apart.
 */
package at.brividex.apps.benefitpartner.callforward.ui.preferences;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import at.brividex.apps.benefitpartner.callforward.UnrecoverableException;

public class ItemChooserDialogFragment extends DialogFragment {
	public interface Callbacks {
		void onItemSelected(ItemChooserDialogFragment fragment, int position);
	}

	private static final String ARG_TYPE = "type";
	private static final String ARG_TITLE = "title";
	private static final String ARG_ITEMS = "items";
	private static final String ARG_CHECKED_ITEM = "checkedItem";

	public static ItemChooserDialogFragment createFragment(int type, String title, String[] items, int checkedItem) {
		return new ItemChooserDialogFragment().withArguments(type, title, items, checkedItem);
	}

	/**
	 * The generic return lets subclass factories such as the company chooser chain this call and
	 * get their own type back. It stores the arguments and returns this, so it must run before the
	 * fragment is shown.
	 */
	protected <T extends ItemChooserDialogFragment> T withArguments(int type, String title, String[] items, int checkedItem) {
		Bundle args = new Bundle();
		args.putInt(ARG_TYPE, type);
		args.putString(ARG_TITLE, title);
		args.putStringArray(ARG_ITEMS, items);
		args.putInt(ARG_CHECKED_ITEM, checkedItem);
		setArguments(args);

		return (T) this;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
			.setTitle(getArguments().getString(ARG_TITLE));
		String[] items = getArguments().getStringArray(ARG_ITEMS);
		// A checked position of -1, which is also the fallback when none was stored, leaves no
		// item selected.
		builder.setSingleChoiceItems(items, getArguments().getInt(ARG_CHECKED_ITEM, -1),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Tapping any item notifies the receiver and dismisses at once; the dialog has
					// no confirm button.
					getCallbacks().onItemSelected(ItemChooserDialogFragment.this, which);
					dismiss();
				}
			}
		);

		return builder.create();
	}

	public int getType() {
		return getArguments().getInt(ARG_TYPE);
	}

	private Callbacks getCallbacks() {
		if (getParentFragment() instanceof Callbacks) {
			return (Callbacks) getParentFragment();
		} else if (getActivity() instanceof Callbacks) {
			return (Callbacks) getActivity();
		} else {
			throw new UnrecoverableException("Neither parent fragment " + getParentFragment() +
				" nor activity implement Callbacks interfae.", null);
		}
	}
}
