/*
 * Shows a date picker seeded from an optional start date and reports the picked date to whichever
 * of the parent fragment or hosting activity implements Callbacks. The start date is kept in the
 * arguments bundle as epoch milliseconds, so it survives recreation. Both dialog creation and the
 * date-set handler read it back from there.
 */
package at.brividex.apps.benefitpartner.callforward.ui.preferences;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import at.brividex.apps.benefitpartner.callforward.R;
import at.brividex.apps.benefitpartner.callforward.UnrecoverableException;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	private static final String ARG_DEFAULT_VALUE = "defaultValue";

	public interface Callbacks {
		void onDateChanged(DatePickerDialogFragment fragment, Date newValue);
	}

	public static DatePickerDialogFragment createInstance(Date defaultValue) {
		Bundle args = new Bundle();
		// A null date is not stored, so later reads fall back to 0, which means today; a date at
		// exactly epoch 0 is read the same way.
		if (defaultValue != null) args.putLong(ARG_DEFAULT_VALUE, defaultValue.getTime());
		DatePickerDialogFragment fragment = new DatePickerDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		long defaultValue = getArguments().getLong(ARG_DEFAULT_VALUE, 0);
		Calendar cal = Calendar.getInstance();
		cal.setTime(defaultValue == 0 ? new Date() : new Date(defaultValue));
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		return new DatePickerDialog(getActivity(), R.style.DialogStyle, this, year, month, day);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar cal = Calendar.getInstance();
		long defaultValue = getArguments().getLong(ARG_DEFAULT_VALUE, 0);
		// Starting from the stored date keeps its time of day, because cal.set changes only year,
		// month and day: a start of 3 March 10:30 with 5 April picked yields 5 April 10:30.
		cal.setTime(defaultValue == 0 ? new Date() : new Date(defaultValue));
		cal.set(year, monthOfYear, dayOfMonth);
		getCallbacks().onDateChanged(this, cal.getTime());
	}

	private Callbacks getCallbacks() {
		// The parent fragment takes precedence over the activity; if neither implements Callbacks,
		// an exception is thrown.
		if (getParentFragment() instanceof Callbacks) {
			return (Callbacks) getParentFragment();
		} else if (getActivity() instanceof Callbacks) {
			return (Callbacks) getActivity();
		} else {
			throw new UnrecoverableException("Either parent fragment or activity must implement Callbacks.", null);
		}
	}
}
