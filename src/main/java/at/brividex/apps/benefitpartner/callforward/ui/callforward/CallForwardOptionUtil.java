/*
 * Ties the five forwarding-condition radio buttons of a bound options layout to the stored
 * CallForwardPreferences. The constructor checks the button for the saved condition, and then a
 * listener on the radio group writes each new choice back. Screens create it once per inflated
 * layout and need not keep the instance.
 */
package at.brividex.apps.benefitpartner.callforward.ui.callforward;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import at.brividex.apps.benefitpartner.callforward.databinding.CallforwardOptionsBinding;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.CallForwardPreferences;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.ForwardConditionOption;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.PersistenceService;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class CallForwardOptionUtil {

	private PersistenceService persistenceService = PersistenceService.getInstance();
	private final CallforwardOptionsBinding forwardOptionsBinding;
	private final ImmutableMap<ForwardConditionOption, RadioButton> forwardConditionOptions;

	public CallForwardOptionUtil(CallforwardOptionsBinding forwardOptionsBinding) {
		this.forwardOptionsBinding = forwardOptionsBinding;
		CallForwardPreferences prefs = persistenceService.getCallForwardPreferences();

		// ImmutableMap.of rejects duplicate keys, so each option must appear exactly once, each
		// with its own button.
		forwardConditionOptions = ImmutableMap.of(
				ForwardConditionOption.AFTER_10_SECS, forwardOptionsBinding.callforwardOption10secs,
				ForwardConditionOption.AFTER_20_SECS, forwardOptionsBinding.callforwardOption20secs,
				ForwardConditionOption.UNREACHABLE, forwardOptionsBinding.callforwardOptionUnreachable,
				ForwardConditionOption.BUSY, forwardOptionsBinding.callforwardOptionBusy,
				ForwardConditionOption.ALWAYS, forwardOptionsBinding.callforwardOptionAlways
		);

		// This runs before the listener is attached, so restoring the saved choice does not
		// trigger a save. The stored condition must be one of the five keys, or get returns null.
		forwardConditionOptions.get(prefs.getCondition()).setChecked(true);

		forwardOptionsBinding.callforwardConditionOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				ForwardConditionOption condition = findForwardConditionForButtonId(checkedId);
				// Reloads the preferences so only the condition changes and the stored duration
				// stays.
				CallForwardPreferences prefs = persistenceService.getCallForwardPreferences();
				prefs.setCondition(condition);
				persistenceService.saveCallForwardPreferences(prefs);
			}
		});

	}

	/**
	 * Linear search over the five entries by view id. An id that matches none of them, such as -1
	 * when the group is cleared, yields null, which the listener stores as is.
	 */
	private ForwardConditionOption findForwardConditionForButtonId(int checkedId) {
		for (Map.Entry<ForwardConditionOption, RadioButton> option : forwardConditionOptions.entrySet()) {
			if (option.getValue().getId() == checkedId) {
				return option.getKey();
			}
		}

		return null;
	}
}
