/*
 * Drives PreferenceFragment inside MainActivity after a two-company sign-in. Each row opens a
 * dialog in the fragment's child fragment manager, and a choice updates the settings and sends
 * them to the server. serverSettings reads them back from the server's company list for the active
 * company. The tests wait for the server value because the update completes asynchronously, and
 * they check which rows the current task and absence types enable.
 */
package at.brividex.apps.benefitpartner.callforward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import at.brividex.apps.benefitpartner.callforward.service.api.ApiCaller;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.user.CompanyDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.user.SettingsDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.PersistenceService;
import at.brividex.apps.benefitpartner.callforward.ui.MainActivity;
import at.brividex.apps.benefitpartner.callforward.ui.preferences.DatePickerDialogFragment;
import at.brividex.apps.benefitpartner.callforward.ui.preferences.PreferenceFragment;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The settings screen: each row, its rules, and the update on the server. */
public class SettingsTest extends AppTestSupport {

	private PreferenceFragment preferences;
	private View screen;

	@Before
	public void openSettings() {
		signIn(PHONE_TWO_COMPANIES);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ListView) activity.findViewById(R.id.left_drawer_list)).performItemClick(null, 1, 1);
		idle();
		preferences = (PreferenceFragment) fragmentInContainer(activity);
		screen = preferences.getView();
	}

	/**
	 * Clicks a row, idles so the dialog fragment is committed, and looks it up by tag; row dialogs
	 * use the tag chooser, the SMS confirmation uses dialog.
	 */
	private DialogFragment openDialog(int rowId, String tag) {
		screen.findViewById(rowId).performClick();
		idle();
		return (DialogFragment) preferences.getChildFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * Selects a list position in the AlertDialog held by the row's chooser fragment.
	 */
	private void choose(int rowId, int position) {
		((AlertDialog) openDialog(rowId, "chooser").getDialog()).getListView().performItemClick(null, position, position);
		idle();
	}

	/**
	 * Reads the company list from the server, blocking on its first emission, and returns the
	 * employee settings of the locally active company; an AssertionError carrying the id means
	 * that company was not in the list.
	 */
	private SettingsDto serverSettings() {
		String companyId = PersistenceService.getInstance().getCompany().getId();
		for (CompanyDto company : ApiCaller.getInstance().getAuthService().getCompanyList().toBlocking().first()) {
			if (company.getId().equals(companyId)) {
				return company.getEmployee().settings;
			}
		}
		throw new AssertionError(companyId);
	}

	private String label(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void everyKindOfRowSendsTheSettingsToTheServer() {
		// Operator target type stays disabled until task type operator, position 0, is chosen.
		assertFalse(screen.findViewById(R.id.btn_operator_target_type).isEnabled());
		choose(R.id.btn_task_type, 0);
		waitFor(() -> "operator".equals(serverSettings().taskType));
		assertTrue(screen.findViewById(R.id.btn_operator_target_type).isEnabled());

		// Position 1 is mobile_phone on the server and shows as Mobiltelefon once the label
		// refreshes.
		choose(R.id.btn_operator_target_type, 1);
		waitFor(() -> "mobile_phone".equals(serverSettings().operatorTargetType));
		waitFor(() -> "Mobiltelefon".equals(label(R.id.lbl_operator_target_type)));

		assertFalse(screen.findViewById(R.id.btn_absence_duration).isEnabled());
		// Absence type position 1 is illness, which sets the duration to today's date in the
		// settings' own format and enables the duration row.
		choose(R.id.btn_absence_type, 1);
		String today = serverSettings().toAbsenceDurationString(new Date());
		waitFor(() -> "illness".equals(serverSettings().absenceType) && today.equals(serverSettings().absenceDuration));
		assertTrue(screen.findViewById(R.id.btn_absence_duration).isEnabled());

		((DatePickerDialogFragment) openDialog(R.id.btn_absence_duration, "chooser")).onDateSet(null, 2027, 0, 15);
		waitFor(() -> "15.01.2027".equals(serverSettings().absenceDuration));

		// Company and provider are checked in PersistenceService and in their labels: position 1
		// gives company c2 and the provider at index 1.
		choose(R.id.btn_company, 1);
		assertEquals("c2", PersistenceService.getInstance().getCompany().getId());
		assertEquals("Beispiel Handels KG", label(R.id.lbl_company_value));
		choose(R.id.btn_provider, 1);
		assertEquals("Magenta", PersistenceService.getInstance().getProvider().label);
		assertEquals("Magenta", label(R.id.lbl_provider_value));
	}

	@Test
	public void absenceDurationAppliesOnlyToItsTypesAndEachTypeHasItsOwnLabel() {
		// Every absence type label must be distinct: the set holds as many labels as the list has
		// items.
		ListView types = ((AlertDialog) openDialog(R.id.btn_absence_type, "chooser").getDialog()).getListView();
		Set<String> labels = new HashSet<>();
		for (int i = 0; i < types.getCount(); i++) {
			labels.add(types.getItemAtPosition(i).toString());
		}
		assertEquals(types.getCount(), labels.size());
		// Position 2 is meeting, which sets the duration to an empty string and leaves its row
		// disabled.
		types.performItemClick(null, 2, 2);
		idle();
		waitFor(() -> "meeting".equals(serverSettings().absenceType));
		assertEquals("", serverSettings().absenceDuration);
		assertFalse(screen.findViewById(R.id.btn_absence_duration).isEnabled());
	}

	@Test
	public void anSmsInfoTypeIsStoredOnlyOnConfirm() {
		// Position 1 of the info type is sms, which first asks for confirmation; the negative
		// button keeps email both in storage and in the label.
		choose(R.id.btn_info_type, 1);
		AlertDialog confirm = (AlertDialog) ((DialogFragment) preferences.getChildFragmentManager().findFragmentByTag("dialog")).getDialog();
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("email", PersistenceService.getInstance().getSettings().infoType);
		assertEquals("per E-Mail", label(R.id.lbl_info_type));

		choose(R.id.btn_info_type, 1);
		confirm = (AlertDialog) ((DialogFragment) preferences.getChildFragmentManager().findFragmentByTag("dialog")).getDialog();
		// The positive button stores sms and sends it to the server.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "sms".equals(serverSettings().infoType));
	}
}
