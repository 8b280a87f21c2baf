/*
 * Callback through which a preference config reports the raw key or string chosen for it.
 */
package at.brividex.apps.benefitpartner.callforward.ui.preferences;

interface PreferenceConfigChangedListener {
	void onPreferenceConfigChanged(PreferenceFragment.PreferenceConfig preferenceConfig, String newValue);
}
