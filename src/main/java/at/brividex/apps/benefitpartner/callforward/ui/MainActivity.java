/*
 * Hosts the signed-in part of the app: a single fragment container (R.id.fragment1), a navigation
 * drawer and the toolbar. If no user is logged in, it only starts the login dialog and builds no
 * UI. Otherwise it shows the call-forward chooser as the root. Drawer rows and the chooser's
 * callbacks open fragments through openFragment, which keeps the back stack. Every back-stack
 * change switches the toolbar between the drawer icon and an up arrow.
 */
package at.brividex.apps.benefitpartner.callforward.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import at.brividex.apps.benefitpartner.callforward.BenefitPartnerApplication;
import at.brividex.apps.benefitpartner.callforward.R;
import at.brividex.apps.benefitpartner.callforward.activity.BaseActivity;
import at.brividex.apps.benefitpartner.callforward.fragment.BenefitFragment;
import at.brividex.apps.benefitpartner.callforward.service.api.ApiCaller;
import at.brividex.apps.benefitpartner.callforward.ui.callforward.CallForwardAutomaticFragment;
import at.brividex.apps.benefitpartner.callforward.ui.callforward.CallForwardChooserFragment;
import at.brividex.apps.benefitpartner.callforward.ui.callforward.manual.CallForwardManualWizardFragment;
import at.brividex.apps.benefitpartner.callforward.ui.preferences.PreferenceFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener, CallForwardChooserFragment.Callbacks, PreferenceFragment.Callbacks {
	private static final Logger log = LoggerFactory.getLogger(MainActivity.class);
	
	/**
	 * Shared ApiCaller singleton, read for the login check in onCreate and used to log out from
	 * the drawer.
	 */
	private ApiCaller apiCaller = ApiCaller.getInstance();

	private CharSequence title;
	private ActionBarDrawerToggle drawerToggle;

	private DrawerLayout drawerLayout;
	private ListView drawerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// In this branch no layout, drawer or fragment is set up, so nothing below runs.
		if (!apiCaller.isLoggedIn()) {
			startLoginDialog();
		} else {
			setContentView(R.layout.activity_main);
			final Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
			setSupportActionBar(toolbar);

			// Registered before any transaction, so every later push or pop reaches
			// onBackStackChanged.
			getSupportFragmentManager().addOnBackStackChangedListener(this);

			bindDrawer();

			// After recreation the FragmentManager restores the current fragment itself; adding
			// another chooser here would stack a second one in the container.
			if (savedInstanceState == null) {
				getSupportFragmentManager().beginTransaction().add(R.id.fragment1, new CallForwardChooserFragment()).commit();
			}

			// The launch intent goes through the same path as intents delivered later through
			// onNewIntent.
			handleIntent(getIntent());
		}
	}

	private void handleIntent(Intent intent) {
		// Stored so getIntent reflects the latest intent, not the one the activity was first
		// started with.
		setIntent(intent);
		if (intent != null) {
			final String action = intent.getAction();
			// Only ACTION_DEACTIVATE is acted on; a null intent or any other action leaves the
			// current fragment as it is.
			if (BenefitPartnerApplication.ACTION_DEACTIVATE.equals(action)) {
				openAutomaticCallForward();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		this.title = title;
	}

	/**
	 * Drawer rows follow the declaration order, and onItemClick maps a row position back through
	 * values(), so reordering constants moves rows and their actions together.
	 */
	private enum NavigationItem {
		FORWARD(R.drawable.icon_forward, R.string.navigation_forward),
		PREFERENCES(R.drawable.icon_settings, R.string.navigation_settings);

		private final int iconRes;
		private final int labelRes;

		private NavigationItem(final int iconRes, final int labelRes) {
			this.iconRes = iconRes;
			this.labelRes = labelRes;
		}
	}

	/**
	 * getView builds each row itself from the item's icon and label, so the text view id passed to
	 * super does not decide what the row shows.
	 */
	private class NavigationDrawerAdapter extends ArrayAdapter<NavigationItem> {
		private final LayoutInflater inflater = getLayoutInflater();

		public NavigationDrawerAdapter() {
			super(MainActivity.this, R.layout.drawer_list_item, R.id.textView1, NavigationItem.values());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; a new one is inflated only when none is offered.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.drawer_list_item, parent, false);
			}
			final ImageView icon = (ImageView) convertView.findViewById(R.id.drawer_list_item_icon);
			final TextView label = (TextView) convertView.findViewById(R.id.drawer_list_item_text);
			final NavigationItem navigationItem = getItem(position);
			icon.setImageResource(navigationItem.iconRes);
			label.setText(navigationItem.labelRes);
			return convertView;
		}
	}

	/**
	 * Sets up the navigation drawer, its items and the logout button.
	 */
	private void bindDrawer() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer_list);
		//noinspection ConstantConditions
		assert (getSupportActionBar() != null);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// The two strings are the accessibility descriptions for the open and closed states.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);

		// setup drawer items
		drawerList.setAdapter(new NavigationDrawerAdapter());

		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// Works because the adapter was filled with the same values() array in the same
				// order.
				final NavigationItem item = NavigationItem.values()[position];
				switch (item) {
					case FORWARD:
						// Example: with the automatic fragment pushed on the chooser (one entry),
						// choosing Forward pops that entry, finds a chooser already in focus and
						// does nothing.
						openFragment(new CallForwardChooserFragment(), true);
						break;
					case PREFERENCES:
						openFragment(new PreferenceFragment(), true);
						break;
				}
				// The drawer closes after any choice, including one that changed nothing.
				drawerLayout.closeDrawer(Gravity.START);
			}
		});

		findViewById(R.id.left_drawer_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				apiCaller.logout();
				// The login screen is started straight after the session is dropped.
				startLoginDialog();
			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Called after state restore so the toggle icon matches whether the drawer was left open.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home click only while its drawer icon is shown; otherwise the
		// click goes on to super.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void openAutomaticCallForward() {
		// replace is false, so the new fragment is pushed on top of whatever is shown and Back
		// returns to it.
		openFragment(new CallForwardAutomaticFragment(), false);
	}

	@Override
	public void openManualCallForward() {
		openFragment(new CallForwardManualWizardFragment(), false);
	}

	/**
	 * With replace set, popBackStackImmediate(null, 0) pops only the top entry before the focus
	 * check. If the container then holds an instance of the new fragment's class, nothing happens.
	 * Otherwise the new fragment replaces it and the change is pushed on the back stack. Example:
	 * chooser, then automatic, then Preferences from the drawer gives automatic popped,
	 * preferences pushed, and a stack of one.
	 */
	private <T extends BenefitFragment> void openFragment(T newFragment, boolean replace) {
		if (replace) {
			getSupportFragmentManager().popBackStackImmediate(null, 0);
		}
		log.debug("Focusing fragment {} - currently in focus: {}", newFragment, getFragmentInFocus());
		// isInstance is false for null, so an empty container always gets the new fragment; an
		// instance of a subclass counts as already in focus.
		if (newFragment.getClass().isInstance(getFragmentInFocus())) {
			log.debug("Fragment is already in focus, nothing to do.");
		} else {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.fragment1, newFragment)
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(null)
					.commit();
		}
	}

	private BenefitFragment getFragmentInFocus() {
	  // Every fragment placed in fragment1 must be a BenefitFragment, or this cast throws.
	  return ((BenefitFragment) getSupportFragmentManager().findFragmentById(R.id.fragment1));
	}

	@Override
	public void onBackPressed() {
		// An open drawer absorbs Back before the fragment back stack is touched.
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Our fragments can open new fragments in the fragment stack. We have to check if
	 * home button should be shown then.
	 */
	@Override
	public void onBackStackChanged() {
		bindHomeUpButton();
	}

	/**
	 * Show or hide the up button depending on if or not the user
	 * has opened other fragments.
	 */
	private void bindHomeUpButton() {
		// Any pushed entry shows the up arrow in place of the drawer icon; an empty stack brings
		// the drawer icon back.
		final boolean canGoBack = getSupportFragmentManager().getBackStackEntryCount() > 0;
		//noinspection ConstantConditions
		assert (getSupportActionBar() != null);
		log.debug("setDisplayHomeAsUpEnabled: {}", canGoBack);
		drawerToggle.setDrawerIndicatorEnabled(!canGoBack);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Pops one entry asynchronously; returning true marks the up navigation as handled.
		getSupportFragmentManager().popBackStack();
		return true;
	}

	@Override
	protected boolean requiredLogin() {
		// This screen answers true here, while the setup screen answers false.
		return true;
	}
}
