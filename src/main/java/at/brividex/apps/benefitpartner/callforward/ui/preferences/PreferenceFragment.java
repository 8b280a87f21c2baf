/*
 * Displays and edits the current employee's forwarding settings for the selected company, together
 * with the active company and default provider. Each setting is a PreferenceConfig that ties a
 * button and a value label to one SettingsDto field. Clicking a button opens a chooser or date
 * dialog as a child fragment; the result comes back through this fragment's Callbacks
 * implementations and is routed to onPreferenceConfigChanged. That method writes the value into
 * the cached settings, updates which buttons are enabled and sends the settings to the server. The
 * preferences list must be built in onCreateView before bindViews or any config lookup runs.
 */
package at.brividex.apps.benefitpartner.callforward.ui.preferences;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.brividex.apps.benefitpartner.callforward.R;
import at.brividex.apps.benefitpartner.callforward.UnrecoverableException;
import at.brividex.apps.benefitpartner.callforward.databinding.FragmentPreferenceBinding;
import at.brividex.apps.benefitpartner.callforward.fragment.BaseFragmentWithActivityCallbacks;
import at.brividex.apps.benefitpartner.callforward.fragment.UiApiObserver;
import at.brividex.apps.benefitpartner.callforward.service.api.ApiCaller;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.ApiError;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.AuthResponse;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.provider.ProviderConfigurationDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.user.CompanyDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.user.SettingsDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.PersistenceService;

import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PreferenceFragment
	extends BaseFragmentWithActivityCallbacks<PreferenceFragment.Callbacks>
	implements
	ConfirmSmsCostsDialogFragment.Callbacks,
	DatePickerDialogFragment.Callbacks,
	ItemChooserDialogFragment.Callbacks,
	PreferenceConfigChangedListener {
	private static final Logger log = LoggerFactory.getLogger(PreferenceFragment.class);

	public interface Callbacks {
		//none currently
	}

	private static final String FRAGMENT_TAG_CHOOSER = "chooser";

	/**
	 * Chooser type codes. onItemSelected treats every other type as a preference button id, so no
	 * such button id may equal 1 or 2.
	 */
	private static final int CHOOSER_PROVIDER = 1;
	private static final int CHOOSER_COMPANY = 2;

	private PersistenceService persistenceService = PersistenceService.getInstance();
	/**
	 * Built in onCreateView. Its order sets the binding order, and lookups by button id return the
	 * first match.
	 */
	private ImmutableList<PreferenceConfig> preferences;
	private FragmentPreferenceBinding binding;

	public PreferenceFragment() {
		super(Callbacks.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_preference, container, false);
		AuthResponse auth = persistenceService.getAuth();
		// The company button is shown only when the user belongs to more than one company.
		binding.btnCompany.setVisibility(auth.getCompanies().size() > 1 ? View.VISIBLE : View.GONE);
		binding.btnCompany.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCompanyChooser();
			}
		});
		binding.btnProvider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProviderChooser();
			}
		});
		// Each string-choice map pairs stored keys with display labels. ImmutableMap keeps
		// insertion order, which both the dialog's item order and the position-to-key lookup
		// depend on.
		preferences = ImmutableList.of(
			new PreferenceStringChoiceConfig(
				R.id.btn_task_type, R.id.lbl_task_type, R.string.lbl_task_type, this, null,
				ImmutableMap.<String, String>of(
					"operator", "Anrufer Verbinden",
					"inform", "über Abwesenheit informieren")),
			new PreferenceStringChoiceConfig(
				R.id.btn_operator_target_type, R.id.lbl_operator_target_type, R.string.lbl_operator_target_type, this,
				new Predicate<PreferenceConfig>() {
					@Override
					public boolean apply(PreferenceConfig input) {
						// Operator target type is enabled only while task type is operator.
						return hasPreferenceValue(R.id.btn_task_type, ImmutableList.of("operator"));
					}
				},
				ImmutableMap.<String, String>of(
					"phone", "Telefon",
					"mobile_phone", "Mobiltelefon")),
			new PreferenceStringChoiceConfig(
				R.id.btn_info_type, R.id.lbl_info_type, R.string.lbl_info_type, this, null,
				new ImmutableMap.Builder<String, String> ()
					.put("email", "per E-Mail")
					.put("sms", "per SMS")
					.put("email_sms", "per E-Mail und SMS")
					.put("email_escalation_sms", "per E-Mail, bei Eskalation per SMS")
					.build()),
			new PreferenceStringChoiceConfig(
				R.id.btn_absence_type, R.id.lbl_absence_type, R.string.lbl_absence_type, this, null,
				new ImmutableMap.Builder<String, String> ()
					.put("holiday", "Urlaub")
					.put("illness", "Krank")
					.put("meeting", "Besprechung")
					.put("seminar", "Seminar")
					.put("training", "Schulung")
					.put("outside", "Außer Haus")
					.put("unavailable", "Momentan nicht erreichbar")
					.put("other", "Leitung besetzt")
					.put("variable", "Variabel")
					.put("customer_meeting", "Kundentermin")
					.build()),
			new PreferenceDateConfig(
				R.id.btn_absence_duration, R.id.lbl_absence_duration, R.string.lbl_absence_duration, this,
				new Predicate<PreferenceConfig>() {
					@Override
					public boolean apply(PreferenceConfig input) {
						// Absence duration is enabled only for the absence types illness, holiday,
						// seminar and training.
						return hasPreferenceValue(R.id.btn_absence_type, ImmutableList.of("illness", "holiday", "seminar", "training"));
					}
				}));
		// Binding iterates the configs, so it must come after the list is built.
		bindViews();
		return binding.getRoot();
	}

	/**
	 * Looks up the setting behind the given button and checks it against the allowed values; a
	 * null or unknown value gives false.
	 */
	private boolean hasPreferenceValue(int buttonId, List<String> values) {
		String value = getCurrentValue(getPreferenceConfigByButtonId(buttonId));
		return values.contains(value);
	}

	/**
	 * Maps a config to its settings field by button id; an id with no matching case yields null,
	 * which the labels show as empty text.
	 */
	private String getCurrentValue(PreferenceConfig preferenceConfig) {
		CompanyDto company = persistenceService.getCompany();
		SettingsDto settings = company.getEmployee().settings;
		String currentValue = null;
		switch (preferenceConfig.getButtonId()) {
			case R.id.btn_task_type:
				currentValue = settings.taskType;
				break;
			case R.id.btn_operator_target_type:
				currentValue = settings.operatorTargetType;
				break;
			case R.id.btn_info_type:
				currentValue = settings.infoType;
				break;
			case R.id.btn_absence_type:
				currentValue = settings.absenceType;
				break;
			case R.id.btn_absence_duration:
				currentValue = settings.absenceDuration;
				break;
		}
		return currentValue;
	}

	@Override
	public void onPreferenceConfigChanged(PreferenceConfig preferenceConfig, String newValue) {
		CompanyDto company = persistenceService.getCompany();
		SettingsDto settings = company.getEmployee().settings;
		switch (preferenceConfig.getButtonId()) {
			case R.id.btn_task_type:
				settings.taskType = newValue;
				break;
			case R.id.btn_operator_target_type:
				settings.operatorTargetType = newValue;
				break;
			case R.id.btn_info_type:
				// An info type containing sms is not applied here. A cost confirmation dialog is
				// shown instead, and onConfirmSmsCostsConfirmed stores the value; until then the
				// steps below still run with the unchanged infoType.
				if (newValue.contains("sms")) {
					ConfirmSmsCostsDialogFragment
						.createInstance(newValue)
						.show(getChildFragmentManager(), "dialog");
					break;
				} else {
					settings.infoType = newValue;
				}
				break;
			case R.id.btn_absence_type:
				settings.absenceType = newValue;
				// Switching to an absence type that enables duration, while no duration is set
				// yet, fills in today through a nested call. isActive already sees the absenceType
				// assigned above. The nested call runs its own bindIsActive and persistSettings
				// before this call continues.
				if (getPreferenceConfigByButtonId(R.id.btn_absence_duration).isActive() &&
					Strings.isNullOrEmpty(settings.absenceDuration)) {
					onPreferenceConfigChanged(getPreferenceConfigByButtonId(R.id.btn_absence_duration), settings.toAbsenceDurationString(new Date()));
				}
				break;
			case R.id.btn_absence_duration:
				settings.absenceDuration = newValue;
				break;
		}
		// Only enabled states are refreshed here; this method does not rebind the value labels.
		bindIsActive();
		persistSettings(company, settings);
	}

	/**
	 * Sends the whole settings map for the employee on an io thread and handles the result on the
	 * main thread. bindToLifecycle ties the subscription to the fragment's lifecycle. On success
	 * the company info is refreshed.
	 */
	private void persistSettings(CompanyDto company, SettingsDto settings) {
		ApiCaller.getInstance().getEmployeeService()
			.updatePreferences(company.getEmployee().id, settings.toUpdateMap())
			.compose(this.<Void>bindToLifecycle())
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new UiApiObserver<Void>(getActivity()) {
				@Override
				public void onNext(Void aVoid) {
					log.info("Settings got saved successfully. {}", aVoid);
					ApiCaller.getInstance().refreshCompanyInfo();
				}

				@Override
				public boolean onApiError(ApiError apiError) {
					return false;
				}
			});
	}

	@Override
	public void onConfirmSmsCostsConfirmed(String newValue) {
		CompanyDto company = persistenceService.getCompany();
		SettingsDto settings = company.getEmployee().settings;
		settings.infoType = newValue;
		persistSettings(company, settings);
	}

	@Override
	public void onConfirmSmsCostsCancelled() {
		bindViews();
	}

	private void bindIsActive() {
		for (PreferenceConfig preference : preferences) {
			preference.bindIsActive(binding.getRoot());
		}
	}

	@Override
	public void onResume() {
		// Rebinds the whole screen whenever the default provider or the auth data changes; both
		// subscriptions end through the lifecycle binding.
		super.onResume();
		persistenceService.getDefaultProviderChanges()
			.compose(this.<ProviderConfigurationDto> bindToLifecycle())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1<ProviderConfigurationDto>() {
				@Override
				public void call(ProviderConfigurationDto providerConfigurationDto) {
					bindViews();
				}
			});
		persistenceService.getAuthChanges()
			.compose(this.<AuthResponse>bindToLifecycle())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1<AuthResponse>() {
				@Override
				public void call(AuthResponse authResponse) {
					bindViews();
				}
			});
	}

	/**
	 * Writes the company and provider names, then sets each config's click handler, value label
	 * and enabled state.
	 */
	private void bindViews() {
		ProviderConfigurationDto provider = persistenceService.getProvider();

		binding.lblCompanyValue.setText(persistenceService.getCompany().getName());
		binding.lblProviderValue.setText(provider.label);
		for (PreferenceConfig preference : preferences) {
			preference.bindView(binding.getRoot());
			preference.bindIsActive(binding.getRoot());
		}
	}

	private void showCompanyChooser() {
		CompanyChooserDialogFragment
			.createFragment(CHOOSER_COMPANY, getString(R.string.lbl_active_company), persistenceService)
			.show(getChildFragmentManager(), FRAGMENT_TAG_CHOOSER);
	}

	private void showProviderChooser() {
		// Labels are built in list order, so the selected position indexes the same providers list
		// in onItemSelected. An indexOf result of -1 leaves nothing checked.
		List<ProviderConfigurationDto> providers = persistenceService.getProviders();
		String[] items = new String[providers.size()];
		int i = 0;
		for (ProviderConfigurationDto provider : providers) {
			items[i++] = provider.label;
		}
		ItemChooserDialogFragment
			.createFragment(CHOOSER_PROVIDER, getString(R.string.lbl_provider), items, providers.indexOf(persistenceService.getProvider()))
			.show(getChildFragmentManager(), FRAGMENT_TAG_CHOOSER);
	}

	@Override
	public void onItemSelected(ItemChooserDialogFragment fragment, int position) {
		switch (fragment.getType()) {
			case CHOOSER_PROVIDER:
				persistenceService.setDefaultProvider(persistenceService.getProviders().get(position));
				break;
			case CHOOSER_COMPANY:
				persistenceService.setCompany(persistenceService.getAuth().getCompanies().get(position));
				break;
			default:
				// any other type is the button id of a preference config
				((ItemChooserDialogFragment.Callbacks)getPreferenceConfigByButtonId(fragment.getType())).onItemSelected(fragment, position);
		}
	}

	/**
	 * Linear search over the configs; an unknown id throws instead of returning null.
	 */
	private PreferenceConfig getPreferenceConfigByButtonId(int buttonId) {
		for (PreferenceConfig preferenceConfig : preferences) {
			if (buttonId == preferenceConfig.getButtonId()) {
				return preferenceConfig;
			}
		}
		throw new UnrecoverableException("Unable to find preference config for button id " + buttonId, null);
	}

	@Override
	public void onDateChanged(DatePickerDialogFragment fragment, Date newValue) {
		SettingsDto settings = persistenceService.getSettings();
		onPreferenceConfigChanged(getPreferenceConfigByButtonId(R.id.btn_absence_duration), settings.toAbsenceDurationString(newValue));
	}

	/**
	 * Binds one setting to a button and a value label. The predicate, if any, decides whether the
	 * button is enabled, and a null predicate means always active. As an inner class, it reads
	 * settings through the enclosing fragment.
	 */
	public abstract class PreferenceConfig {
		private final int buttonId;
		private final int labelId;
		private final int itemHeaderRes;
		private final PreferenceConfigChangedListener listener;
		private final Predicate<PreferenceConfig> isActiveCheck;


		public PreferenceConfig(int buttonId, int labelId, int itemHeaderRes, PreferenceConfigChangedListener listener, Predicate<PreferenceConfig> isActiveCheck) {
			this.buttonId = buttonId;
			this.labelId = labelId;
			this.itemHeaderRes = itemHeaderRes;
			this.listener = listener;
			this.isActiveCheck = isActiveCheck;
		}

		public int getButtonId() {
			return buttonId;
		}

		public int getItemHeaderRes() {
			return itemHeaderRes;
		}

		/**
		 * Reattaches the click handler and shows the transformed current value, with null shown as
		 * empty text.
		 */
		protected void bindView(View rootView) {
			rootView.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showChooserDialog();
				}
			});
			String currentValue = transformValue(PreferenceFragment.this.getCurrentValue(this));
			if (currentValue == null) currentValue = "";
			((TextView)rootView.findViewById(labelId)).setText(currentValue);
		}

		protected abstract String transformValue(String currentValue);

		protected abstract void showChooserDialog();

		public PreferenceConfigChangedListener getListener() {
			return listener;
		}

		public void bindIsActive(View rootView) {
			// Inactive buttons are disabled and faded to 0.15 alpha; configs without a predicate
			// are never changed here.
			if (isActiveCheck != null) {
				boolean isActive = isActiveCheck.apply(this);
				rootView.findViewById(buttonId).setEnabled(isActive);
				rootView.findViewById(buttonId).setAlpha(isActive ? 1f : 0.15f);
			}
		}

		public boolean isActive() {
			return isActiveCheck != null ? isActiveCheck.apply(this) : true;
		}
	}

	/**
	 * Stored keys map to display labels. The dialog shows the labels, and the chosen position is
	 * mapped back to the key at that position in key order.
	 */
	private class PreferenceStringChoiceConfig extends PreferenceConfig implements ItemChooserDialogFragment.Callbacks {
		private final Map<String, String> choices;

		public PreferenceStringChoiceConfig(int buttonId, int labelId, int itemHeaderRes, PreferenceConfigChangedListener listener, Predicate<PreferenceConfig> isActiveCheck, Map<String, String> choices) {
			super(buttonId, labelId, itemHeaderRes, listener, isActiveCheck);
			this.choices = choices;
		}

		@Override
		protected String transformValue(String currentValue) {
			// A stored key missing from the map yields null, which bindView shows as empty text.
			return currentValue == null ? "" : choices.get(currentValue);
		}

		@Override
		protected void showChooserDialog() {
			// Position of the current key among the keys, or -1 when the value is null or unknown,
			// which leaves nothing checked. The button id doubles as the chooser type so that
			// onItemSelected can route the result back here.
			int checkedItem = new ArrayList<>(choices.keySet()).indexOf(getCurrentValue(this));
			ItemChooserDialogFragment
				.createFragment(getButtonId(), PreferenceFragment.this.getString(getItemHeaderRes()), choices.values().toArray(new String[choices.size()]), checkedItem)
				.show(getChildFragmentManager(), FRAGMENT_TAG_CHOOSER);
		}

		@Override
		public void onItemSelected(ItemChooserDialogFragment fragment, int position) {
			// Walks the keys in insertion order up to the chosen position; for position 2 in the
			// info type map, the key at index 2 is reported. A position past the end reports
			// nothing.
			int i = 0;
			for (String key : choices.keySet()) {
				if (i == position) {
					getListener().onPreferenceConfigChanged(this, key);
				}
				i++;
			}
		}
	}

	/**
	 * Absence duration as a date: the label shows the stored string as is, and the picker is
	 * seeded by parsing that string back to a date.
	 */
	private class PreferenceDateConfig extends PreferenceConfig {
		public PreferenceDateConfig(int buttonId, int labelId, int itemHeaderRes, PreferenceConfigChangedListener listener, Predicate<PreferenceConfig> isActiveCheck) {
			super(buttonId, labelId, itemHeaderRes, listener, isActiveCheck);
		}

		@Override
		protected String transformValue(String currentValue) {
			return currentValue;
		}

		@Override
		protected void showChooserDialog() {
			CompanyDto company = persistenceService.getCompany();
			// The parsed date seeds the picker, and the result comes back through this fragment's
			// onDateChanged.
			SettingsDto settings = company.getEmployee().settings;
			DatePickerDialogFragment
				.createInstance(settings.fromAbsenceDurationString(settings.absenceDuration))
				.show(getChildFragmentManager(), FRAGMENT_TAG_CHOOSER);
		}
	}
}
