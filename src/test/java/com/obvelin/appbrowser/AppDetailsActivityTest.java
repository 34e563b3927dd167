/*
 * Drives the package details screen the way a user reaches it: a synthetic package with every
 * component kind is installed, the main list is started, its row is tapped, and AppDetailsActivity
 * is built from the recorded intent. AsyncTask work is held in a paused executor, so each test
 * decides when the details query finishes through finishBackgroundQuery. That method runs the
 * queued tasks and then idles the main looper. Tab helpers switch the ViewPager and fetch the
 * fragment behind a page. Row helpers tap list items and return the newest dialog, whose text
 * fields and buttons the tests then check.
 */
package com.obvelin.appbrowser;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvelin.appbrowser.activities.AppDetailsActivity;
import com.obvelin.appbrowser.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppDetailsActivityTest {
	/**
	 * Components and permissions are named by appending a suffix to this package name. Dialogs
	 * show the full name, e.g. org.example.tools.Main, while list rows show only the suffix, e.g.
	 * .Main.
	 */
	private static final String TOOLS = "org.example.tools";
	/**
	 * Tasks wait in this executor until runAll is called, so no background query completes on its
	 * own during a test.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void runBackgroundTasksOnDemand() {
		// This has to happen before any activity starts, so that every AsyncTask it launches lands
		// in the paused executor.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/**
	 * Ties a component to its owning package. The full name is package plus suffix, so .Sync
	 * becomes org.example.tools.Sync. The same object is returned so the call can sit inline in
	 * array literals.
	 */
	private static <T extends ComponentInfo> T component(T info, PackageInfo owner, String name) {
		info.name = owner.packageName + name;
		info.packageName = owner.packageName;
		info.applicationInfo = owner.applicationInfo;
		return info;
	}

	/**
	 * Only name, package and protection level are filled. The protection level is what decides the
	 * number of stars in the Permissions tab.
	 */
	private static PermissionInfo permission(String name, int protectionLevel) {
		final PermissionInfo info = new PermissionInfo();
		info.name = TOOLS + name;
		info.packageName = TOOLS;
		info.protectionLevel = protectionLevel;
		return info;
	}

	/** A package with one or more of every kind of component. */
	private static PackageInfo installTools() {
		// Version code, install and update times and shared user id are what the package info
		// dialog shows. The times are compared against the same milliseconds formatted locally, so
		// the expected text does not depend on time zone.
		final PackageInfo tools = Device.install(TOOLS, "Tools", "4.2");
		tools.versionCode = 42;
		tools.firstInstallTime = 1500000000000L;
		tools.lastUpdateTime = 1600000000000L;
		tools.sharedUserId = "org.example.shared";
		// .Main gets one flag, one config change, exported and single-top, so its row and dialog
		// show a named value for each. .Settings keeps all defaults and so covers the
		// transparent-icon and N/A cases.
		final ActivityInfo main = component(new ActivityInfo(), tools, ".Main");
		main.exported = true;
		main.flags = ActivityInfo.FLAG_NO_HISTORY;
		main.configChanges = ActivityInfo.CONFIG_ORIENTATION;
		main.launchMode = ActivityInfo.LAUNCH_SINGLE_TOP;
		tools.activities = new ActivityInfo[] {main, component(new ActivityInfo(), tools, ".Settings")};
		// The isolated-process flag and bind permission give the service dialog a named flag and a
		// permission line to check.
		final ServiceInfo sync = component(new ServiceInfo(), tools, ".Sync");
		sync.flags = ServiceInfo.FLAG_ISOLATED_PROCESS;
		sync.permission = "org.example.tools.BIND";
		tools.services = new ServiceInfo[] {sync};
		tools.receivers = new ActivityInfo[] {component(new ActivityInfo(), tools, ".Boot")};
		final ProviderInfo data = component(new ProviderInfo(), tools, ".Data");
		data.authority = "org.example.tools.data";
		tools.providers = new ProviderInfo[] {data};
		// There is one permission per base level, so the Permissions tab's rows 0 to 3 should show
		// 1 to 4 stars. .SIGNATURE also carries the privileged flag bit.
		tools.permissions = new PermissionInfo[] {
				permission(".NORMAL", PermissionInfo.PROTECTION_NORMAL),
				permission(".DANGEROUS", PermissionInfo.PROTECTION_DANGEROUS),
				permission(".SIGNATURE", PermissionInfo.PROTECTION_SIGNATURE | PermissionInfo.PROTECTION_FLAG_PRIVILEGED),
				permission(".SIGNATURE_OR_SYSTEM", PermissionInfo.PROTECTION_SIGNATURE_OR_SYSTEM)};
		final InstrumentationInfo tests = new InstrumentationInfo();
		tests.name = TOOLS + ".Tests";
		tests.packageName = TOOLS;
		tests.targetPackage = TOOLS;
		tests.dataDir = "/data/data/org.example.tools";
		tools.instrumentation = new InstrumentationInfo[] {tests};
		return tools;
	}

	/** Taps the main list's row of the given label and returns the details screen it opens. */
	private ActivityController<AppDetailsActivity> openFromMainList(MainActivity main, String label) {
		// Every row is built and its label compared. A click is performed on each row whose label
		// matches. If none matches, no activity start is recorded and the next started activity is
		// null.
		final ListView list = Device.mainList(main);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			final View row = list.getAdapter().getView(i, null, list);
			if (label.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
				list.performItemClick(row, i, i);
			}
		}
		// The click only records a start request on the main activity's shadow. The details
		// activity has to be built explicitly from that intent.
		final Intent details = shadowOf(main).getNextStartedActivity();
		final ActivityController<AppDetailsActivity> controller =
				Robolectric.buildActivity(AppDetailsActivity.class, details).setup();
		// Setup leaves the details query parked in the paused executor. Finishing it here means
		// callers see the loaded pager rather than the spinner.
		finishBackgroundQuery();
		return controller;
	}

	private ActivityController<AppDetailsActivity> openTools() {
		installTools();
		return openFromMainList(Device.startMain().get(), "Tools");
	}

	private void finishBackgroundQuery() {
		// Order matters: running the tasks first lets them queue their results to the main thread,
		// and idling the looper then delivers those results.
		background.runAll();
		shadowOf(getMainLooper()).idle();
	}

	/** Shows the tab with the given title and returns the fragment behind it. */
	private static Fragment showTab(AppCompatActivity activity, String title) {
		// Pages are matched by their title rather than by index, so tests keep working if the tab
		// order changes.
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			if (title.equals(pager.getAdapter().getPageTitle(i).toString())) {
				// Switching without animation and then idling lets the pager create and attach the
				// page's fragment before it is looked up. A title that matches no page ends in
				// AssertionError.
				pager.setCurrentItem(i, false);
				shadowOf(getMainLooper()).idle();
				// The tag has the form android:switcher:<pager id>:<position>. This assumes the
				// pager's adapter adds its fragments under that name.
				return activity.getSupportFragmentManager()
						.findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			}
		}
		throw new AssertionError("no tab " + title);
	}

	private static ListView tabList(AppCompatActivity activity, String title) {
		// Reading the list needs the fragment's view to exist already, which showTab ensures by
		// idling the looper.
		return (ListView) showTab(activity, title).getView().findViewById(R.id.listViewMain);
	}

	private static View row(ListView list, int position) {
		// A null convertView gives a fresh row each call, so icons and texts reflect the adapter's
		// current data.
		return list.getAdapter().getView(position, null, list);
	}

	private static Dialog tapRow(ListView list, int position) {
		// performItemClick needs a view, so a freshly built row is passed, with the position also
		// used as the id.
		list.performItemClick(row(list, position), position, position);
		// Assumes the click opened a dialog. Otherwise this returns whatever dialog was shown
		// last, or null.
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static int imageResource(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void closes(Dialog dialog) {
		// Passes only if the close button dismisses the dialog, not merely hides a view inside it.
		dialog.findViewById(R.id.buttonClose).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void opensOnTheTappedPackageWithSevenTabsAndKeepsThemOnRecreation() {
		final ActivityController<AppDetailsActivity> controller = openTools();
		final AppDetailsActivity activity = controller.get();

		assertEquals("Tools", activity.getTitle().toString());
		assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getLogo());
		assertEquals(View.GONE, activity.findViewById(R.id.progressBarSpinner).getVisibility());
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(View.VISIBLE, pager.getVisibility());
		final List<String> titles = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			titles.add(pager.getAdapter().getPageTitle(i).toString());
		}
		// The expected order puts Manifest XML second, after Activities.
		assertEquals(Arrays.asList("Activities", "Manifest XML", "Services", "Receivers", "Providers",
				"Permissions", "Instrumentations"), titles);

		// Recreation starts the details query again in the paused executor, so it must be finished
		// before tabs are read. The checks then show the title and the tab contents come back.
		controller.recreate();
		finishBackgroundQuery();
		assertEquals("Tools", controller.get().getTitle().toString());
		assertEquals(".Sync", text(row(tabList(controller.get(), "Services"), 0), R.id.name));
		assertEquals(2, tabList(controller.get(), "Activities").getAdapter().getCount());
	}

	@Test
	public void aPackageRemovedAfterTheListWasBuiltStillOpensAndItsManifestShowsNull() {
		installTools();
		final MainActivity main = Device.startMain().get();
		// Removing the package after the main list is built leaves a row for a package that no
		// longer exists. The details screen still opens with title and pager, and the manifest tab
		// falls back to the text NULL.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(TOOLS);
		final AppDetailsActivity activity = openFromMainList(main, "Tools").get();

		assertEquals("Tools", activity.getTitle().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pager).getVisibility());
		assertEquals("NULL", ((TextView) showTab(activity, "Manifest XML").getView()
				.findViewById(R.id.textViewXml)).getText().toString());
	}

	@Test
	public void activitiesTabListsActivitiesAndTheirDialogRunsThem() {
		final AppDetailsActivity activity = openTools().get();
		final ListView list = tabList(activity, "Activities");
		assertEquals(".Main", text(row(list, 0), R.id.name));
		// Row icons encode state. A set property shows the black or plain icon, and an unset one
		// shows the transparent variant, as with .Settings, which is not exported and has no
		// config changes.
		assertEquals(R.drawable.enabled_black_24, imageResource(row(list, 0), R.id.enabled));
		assertEquals(R.drawable.exported_black_24, imageResource(row(list, 0), R.id.exported));
		assertEquals(R.drawable.exported_transparent_24, imageResource(row(list, 1), R.id.exported));
		assertEquals(R.drawable.flag_24, imageResource(row(list, 0), R.id.flags));
		assertEquals(R.drawable.config_transparent_24, imageResource(row(list, 1), R.id.configChanges));

		final Dialog dialog = tapRow(list, 0);
		assertEquals(TOOLS + ".Main", text(dialog, R.id.textViewName));
		assertEquals("Yes", text(dialog, R.id.textViewExported));
		assertEquals("FLAG_NO_HISTORY", text(dialog, R.id.textViewFlags));
		assertEquals("CONFIG_ORIENTATION", text(dialog, R.id.textViewConfigChanges));
		assertEquals("N/A", text(dialog, R.id.textViewDescription));
		assertEquals("LAUNCH_SINGLE_TOP", text(dialog, R.id.textViewLaunchMode));

		// The plain run button starts the component with ACTION_MAIN and a fixed string extra
		// under keyString. The second button starts the same component with no extras bundle.
		dialog.findViewById(R.id.buttonAttemptRun).performClick();
		final Intent run = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, run.getAction());
		assertEquals(TOOLS + ".Main", run.getComponent().getClassName());
		assertEquals("2263", run.getStringExtra("keyString"));
		dialog.findViewById(R.id.buttonAttemptRunWithExtras).performClick();
		final Intent withExtras = shadowOf(activity).getNextStartedActivity();
		assertEquals(TOOLS + ".Main", withExtras.getComponent().getClassName());
		assertEquals(null, withExtras.getExtras());

		// With activity checking on, starting an activity that the package manager can no longer
		// resolve throws ActivityNotFoundException. The dialog is expected to catch it and show it
		// as a toast beginning with Exception:.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(TOOLS);
		dialog.findViewById(R.id.buttonAttemptRun).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Exception: android.content.ActivityNotFoundException"));
		closes(dialog);
	}

	@Test
	public void manifestTabShowsThisAppsOwnManifestAsIndentedXml() {
		// The app's own row is opened, so the dump has a known manifest to check against.
		final AppDetailsActivity activity = openFromMainList(Device.startMain().get(), "App Browser").get();
		final String xml = ((TextView) showTab(activity, "Manifest XML").getView()
				.findViewById(R.id.textViewXml)).getText().toString();

		// Each nesting level adds two spaces, starting at two for the root. So manifest, its
		// children and its grandchildren sit at 2, 4 and 6 spaces, and the dump ends with a
		// newline.
		assertTrue(xml, xml.startsWith("  <manifest"));
		assertTrue(xml, xml.contains("package=\"com.obvelin.appbrowser\""));
		assertTrue(xml, xml.contains("\n    <uses-sdk"));
		assertTrue(xml, xml.contains("\n    <application"));
		assertTrue(xml, xml.contains("\n      <activity"));
		assertTrue(xml, xml.contains("\n      <service android:name=\".services.PackageInfoQueryService\" />"));
		assertTrue(xml, xml.endsWith("  </manifest>\n"));
	}

	@Test
	public void servicesTabAndServiceDialog() {
		final ListView list = tabList(openTools().get(), "Services");
		assertEquals(R.drawable.flag_24, imageResource(row(list, 0), R.id.flags));

		final Dialog dialog = tapRow(list, 0);
		assertEquals(TOOLS + ".Sync", text(dialog, R.id.textViewName));
		assertEquals("FLAG_ISOLATED_PROCESS", text(dialog, R.id.textViewFlags));
		assertEquals("org.example.tools.BIND", text(dialog, R.id.textViewPermission));
		assertEquals("N/A", text(dialog, R.id.textViewDescription));
		closes(dialog);
	}

	@Test
	public void receiversTabAndSummaryDialogWithoutRunButton() {
		final ListView list = tabList(openTools().get(), "Receivers");
		assertEquals(".Boot", text(row(list, 0), R.id.name));

		final Dialog dialog = tapRow(list, 0);
		assertEquals(TOOLS + ".Boot", text(dialog, R.id.textViewName));
		// A receiver with zero flags shows N/A, and its summary dialog keeps the run button
		// hidden.
		assertEquals("N/A", text(dialog, R.id.textViewFlags));
		assertEquals(View.GONE, dialog.findViewById(R.id.buttonAttemptRun).getVisibility());
		closes(dialog);
	}

	@Test
	public void providersTabAndProviderDialog() {
		final ListView list = tabList(openTools().get(), "Providers");
		assertEquals("org.example.tools.data", text(row(list, 0), R.id.authority));

		final Dialog dialog = tapRow(list, 0);
		assertEquals(TOOLS + ".Data", text(dialog, R.id.textViewName));
		assertEquals("org.example.tools.data", text(dialog, R.id.textViewAuthority));
		assertEquals("N/A", text(dialog, R.id.textViewReadPermission));
		assertEquals("No", text(dialog, R.id.textViewGrantUriPermissions));
		closes(dialog);
	}

	@Test
	public void permissionsTabStarsByProtectionLevelAndPermissionDialog() {
		final ListView list = tabList(openTools().get(), "Permissions");
		final int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4};
		// Row p should show p+1 black stars (NORMAL 1, DANGEROUS 2, SIGNATURE 3,
		// SIGNATURE_OR_SYSTEM 4). This relies on rows keeping declaration order. The row name is
		// the assertion message, so a failure names the permission.
		for (int p = 0; p < 4; p++) {
			int shown = 0;
			for (int star : stars) {
				if (imageResource(row(list, p), star) == R.drawable.permission_star_black_24) shown++;
			}
			assertEquals(text(row(list, p), R.id.name), p + 1, shown);
		}

		final Dialog dialog = tapRow(list, 1);
		assertEquals(TOOLS + ".DANGEROUS", text(dialog, R.id.textViewName));
		// The dialog names the base level and then the mask its bits fall in. DANGEROUS has no
		// flag bits, so no PROTECTION_MASK_FLAGS line follows.
		assertEquals("PROTECTION_DANGEROUS\nPROTECTION_MASK_BASE",
				text(dialog, R.id.textViewProtectionLevel));
		closes(dialog);
	}

	@Test
	public void instrumentationsTabAndInstrumentationDialog() {
		final ListView list = tabList(openTools().get(), "Instrumentations");
		assertEquals("/data/data/org.example.tools", text(row(list, 0), R.id.dataDir));

		final Dialog dialog = tapRow(list, 0);
		assertEquals(TOOLS + ".Tests", text(dialog, R.id.textViewName));
		assertEquals(TOOLS, text(dialog, R.id.textViewTargetPackage));
		assertEquals("No", text(dialog, R.id.textViewFunctionalTest));
		closes(dialog);
	}

	@Test
	public void packageInfoDialogFromTheMenuAndFromMoreDetails() {
		final AppDetailsActivity activity = openTools().get();
		((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_about, 0);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// The same pattern is applied in the default time zone on both sides, so the comparison
		// holds wherever the test runs.
		final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		assertEquals(format.format(new Date(1500000000000L)), text(dialog, R.id.textViewFirstInstallTime));
		assertEquals(format.format(new Date(1600000000000L)), text(dialog, R.id.textViewLastUpdateTime));
		assertEquals("42", text(dialog, R.id.textViewVersionCode));
		assertEquals("4.2", text(dialog, R.id.textViewVersionName));
		assertEquals("org.example.shared", text(dialog, R.id.textViewSharedUserId));
		assertEquals(TOOLS, text(dialog, R.id.textViewAppInfoPackageName));
		closes(dialog);

		final ArrayList<View> found = new ArrayList<View>();
		// The More details button is found by its visible text, and the first match is assumed to
		// be a Button. Opening it shows a second dialog with the application info's package name.
		activity.getWindow().getDecorView().findViewsWithText(found, "More details", View.FIND_VIEWS_WITH_TEXT);
		((Button) found.get(0)).performClick();
		assertEquals(TOOLS, text(ShadowDialog.getLatestDialog(), R.id.textViewPackageName));
	}

	@Test
	public void helpLoadsTheDetailsPageAndFollowsTheHistory() {
		final AppDetailsActivity activity = openTools().get();
		((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_help, 0);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		final WebView web = (WebView) dialog.findViewById(R.id.webViewHelp);
		// The help dialog opens on the details screen's own page, and Back starts disabled because
		// there is no history yet.
		assertEquals("file:///android_asset/app_details_screen.html", shadowOf(web).getLastLoadedUrl());
		assertFalse(dialog.findViewById(R.id.buttonBack).isEnabled());

		// The device's WebView records each page it shows: the help page, then a followed link.
		shadowOf(web).pushEntryToHistory("file:///android_asset/app_details_screen.html");
		shadowOf(web).pushEntryToHistory("file:///android_asset/main_screen.html");
		// Robolectric's WebView does not call its client by itself, so onPageFinished is invoked
		// by hand after each simulated navigation. That callback is what updates the Back and
		// Forward buttons here.
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/main_screen.html");
		assertTrue(dialog.findViewById(R.id.buttonBack).isEnabled());
		dialog.findViewById(R.id.buttonBack).performClick();
		// After going back, the last loaded url is reported as finished. There is then no earlier
		// page, so Back is disabled, and Forward is enabled for the page left behind.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertFalse(dialog.findViewById(R.id.buttonBack).isEnabled());
		assertTrue(dialog.findViewById(R.id.buttonForward).isEnabled());
		closes(dialog);
	}
}
