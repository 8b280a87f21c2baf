/*
 * Drives MainActivity under Robolectric after a one-company sign-in. It checks the drawer's two
 * entries, that up and back navigation return to the chooser, logout, the imprint and help menu
 * items that start HelpActivity on a bundled asset page, and the partner logo's click and long
 * press. Each test gets a freshly built activity with the started-activity queue emptied, so
 * nextStartedActivity only sees what the test's own actions start.
 */
package at.brividex.apps.benefitpartner.callforward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import at.brividex.apps.benefitpartner.callforward.phone.HelpActivity;
import at.brividex.apps.benefitpartner.callforward.service.api.ApiCaller;
import at.brividex.apps.benefitpartner.callforward.ui.MainActivity;
import at.brividex.apps.benefitpartner.callforward.ui.auth.SetupActivity;
import at.brividex.apps.benefitpartner.callforward.ui.callforward.CallForwardAutomaticFragment;
import at.brividex.apps.benefitpartner.callforward.ui.callforward.CallForwardChooserFragment;
import at.brividex.apps.benefitpartner.callforward.ui.preferences.PreferenceFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The main screen: drawer navigation, logout, help and imprint, the partner logo. */
public class MainScreenTest extends AppTestSupport {

	/**
	 * Built anew for each test through the full create, start and resume lifecycle by setup().
	 */
	private MainActivity activity;

	@Before
	public void openMainScreen() {
		signIn(PHONE_ONE_COMPANY);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drops anything the launch itself started, so later nextStartedActivity calls return only
		// activities started by the test's clicks.
		shadowApp().clearNextStartedActivities();
	}

	/**
	 * Clicks a button inside the fragment currently in the container, then idles so the fragment
	 * transaction it triggers has run before the next assertion.
	 */
	private void open(int buttonId) {
		fragmentInContainer(activity).getView().findViewById(buttonId).performClick();
		idle();
	}

	@Test
	public void drawerOpensForwardAndSettingsAndUpAndBackPopTheStack() {
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer_list);
		// Drawer position 0 is the forwarding entry and position 1 the settings entry; the clicks
		// below address them by these positions.
		assertEquals("Weiterleitung", ((TextView) drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.drawer_list_item_text)).getText());
		assertEquals("Einstellungen", ((TextView) drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.drawer_list_item_text)).getText());
		assertTrue(fragmentInContainer(activity) instanceof CallForwardChooserFragment);

		// Position 1 replaces the chooser with PreferenceFragment, and up navigation must pop it
		// back to the chooser.
		drawer.performItemClick(null, 1, 1);
		idle();
		assertTrue(fragmentInContainer(activity) instanceof PreferenceFragment);
		activity.onSupportNavigateUp();
		idle();
		assertTrue(fragmentInContainer(activity) instanceof CallForwardChooserFragment);

		// The automatic screen goes on the back stack, so a back press returns to the chooser
		// instead of finishing the activity.
		open(R.id.btn_automatic);
		assertTrue(fragmentInContainer(activity) instanceof CallForwardAutomaticFragment);
		activity.onBackPressed();
		idle();
		assertTrue(fragmentInContainer(activity) instanceof CallForwardChooserFragment);

		// Choosing the forwarding entry while the chooser is already shown leaves the chooser in
		// the container.
		drawer.performItemClick(null, 0, 0);
		idle();
		assertTrue(fragmentInContainer(activity) instanceof CallForwardChooserFragment);
	}

	@Test
	public void logoutReturnsToTheSetupScreen() {
		// The logout button is part of the activity's drawer, not of the fragment; afterwards
		// ApiCaller reports signed out, the activity finishes and SetupActivity is the next
		// activity started.
		activity.findViewById(R.id.left_drawer_logout).performClick();
		assertFalse(ApiCaller.getInstance().isLoggedIn());
		assertTrue(activity.isFinishing());
		assertEquals(SetupActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
	}

	private void assertOpensPage(int menuItemId, String page) throws Exception {
		shadowOf(activity).clickMenuItem(menuItemId);
		Intent help = nextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(Uri.parse("file:///android_asset/www/" + page), help.getData());
		assertNotNull(activity.getAssets().open("www/" + page));
		HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		assertEquals(help.getDataString(), shadowOf((WebView) ((ViewGroup) helpActivity.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void imprintAndHelpMenuItemsOpenTheirPages() throws Exception {
		assertOpensPage(R.id.item_impressum, "impressum.html");
		// The automatic help item is checked while the automatic fragment is on screen; the
		// imprint item is checked on the chooser.
		open(R.id.btn_automatic);
		assertOpensPage(R.id.item_help_automatic, "help_automatic.html");
	}

	@Test
	public void partnerLogoClickOpensTheSiteAndLongPressShowsTheDebugDialog() {
		// A long press on the chooser's logo shows a debug dialog whose message begins with the
		// company's toString and lists the provider configuration.
		fragmentInContainer(activity).getView().findViewById(R.id.img_bueroservice_logo).performLongClick();
		String debug = dialogMessage();
		assertTrue(debug, debug.startsWith("Company: CompanyDto{id=c1, name=Muster"));
		assertTrue(debug, debug.contains("Provider: [ProviderConfigurationWrapperDto{company=Company{id=c1}"));

		open(R.id.btn_automatic);
		// A short click on the logo in the automatic fragment starts an ACTION_VIEW intent for the
		// partner site.
		fragmentInContainer(activity).getView().findViewById(R.id.img_bueroservice_logo).performClick();
		Intent site = nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals(Uri.parse("http://www.sample-partner.example/"), site.getData());
		// The click must also be logged as an ad event; the |= keeps the flag true once any log
		// line has matched.
		boolean tracked = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			tracked |= item.msg.contains("category=ad action=click label=logo value=1");
		}
		assertTrue(tracked);
	}
}
