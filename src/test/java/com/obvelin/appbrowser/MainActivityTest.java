/*
 * Covers the package list screen: loading and counts, case-insensitive sorting and search, help
 * and about dialogs, crash-handler chaining, and scroll position across recreation. Each test
 * installs fake packages through Device and starts the launcher activity with its query. Rows are
 * then read back through rowLabels and text, which build each row afresh from the adapter.
 */
package com.obvelin.appbrowser;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obvelin.appbrowser.activities.MainActivity;
import com.obvelin.appbrowser.services.PackageInfoQueryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static List<String> rowLabels(ListView list) {
		final List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			labels.add(text(list.getAdapter().getView(i, null, list), R.id.name));
		}
		return labels;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static Menu menu(MainActivity activity) {
		return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
	}

	/**
	 * The labels mix upper and lower case, so the expected order only holds if sorting ignores
	 * case. Zebra gets two activities and one service to feed the count columns.
	 */
	private static void installThree() {
		final PackageInfo zebra = Device.install("org.example.zebra", "Zebra Notes", "3.1");
		zebra.activities = new ActivityInfo[] {new ActivityInfo(), new ActivityInfo()};
		zebra.activities[0].name = "org.example.zebra.Main";
		zebra.activities[1].name = "org.example.zebra.Settings";
		zebra.services = new ServiceInfo[] {new ServiceInfo()};
		zebra.services[0].name = "org.example.zebra.Sync";
		for (ActivityInfo a : zebra.activities) {
			a.packageName = zebra.packageName;
			a.applicationInfo = zebra.applicationInfo;
		}
		zebra.services[0].packageName = zebra.packageName;
		zebra.services[0].applicationInfo = zebra.applicationInfo;
		Device.install("org.example.apple", "apple pie", "1.0");
		Device.install("org.example.mango", "Mango", "2.0");
	}

	@Test
	public void startListsEveryPackageSortedByLabelAndHidesTheSpinner() {
		installThree();
		final MainActivity activity = Device.startMain().get();
		final ListView list = Device.mainList(activity);

		// The app's own package is listed too, giving four rows. Compared case-insensitively, App
		// Browser precedes apple pie because the space after app sorts before l; a case-sensitive
		// order would put apple pie last.
		assertEquals(Arrays.asList("App Browser", "apple pie", "Mango", "Zebra Notes"), rowLabels(list));
		// Zebra Notes sorts last, so row 3 holds its counts. Its receiver count is 0 because
		// receivers was never set.
		final View zebra = list.getAdapter().getView(3, null, list);
		assertEquals("3.1", text(zebra, R.id.version));
		assertEquals("2", text(zebra, R.id.activityCount));
		assertEquals("1", text(zebra, R.id.serviceCount));
		assertEquals("0", text(zebra, R.id.receiverCount));
		assertNotNull(((ImageView) zebra.findViewById(R.id.icon)).getDrawable());
		assertEquals(View.GONE, activity.findViewById(R.id.progressBarSpinner).getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void anUncaughtExceptionIsHandedOnToTheHandlerThatWasThereBefore() throws Exception {
		final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		// The test's handler plays the part of the earlier one. Starting the main activity
		// installs the app's handler, and a crash thrown on a new thread must still reach this
		// one.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
		try {
			Device.startMain();
			final IllegalStateException crash = new IllegalStateException("crash");
			final Thread thread = new Thread(() -> { throw crash; });
			thread.start();
			// Joining waits for the thread to die, which is after the default handler has run, so
			// the list can be read safely.
			thread.join();
			assertEquals(1, handedOn.size());
			assertSame(crash, handedOn.get(0));
		} finally {
			// Restoring keeps this test's handler from affecting later tests in the same process.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void sortAndSearchBeforeTheFirstResultKeepTheSpinnerUntilItArrives() throws Exception {
		// As in a new process: no query has finished yet.
		final Field stored = PackageInfoQueryService.class.getDeclaredField("packageInfos");
		stored.setAccessible(true);
		stored.set(null, null);
		installThree();
		// The activity is built without running its query, so the spinner is still up when the
		// menu actions below arrive.
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		menu(activity).performIdentifierAction(R.id.menu_sort_name, 0);
		((SearchView) menu(activity).findItem(R.id.menu_search).getActionView()).setQuery("ap", false);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBarSpinner).getVisibility());

		// Running the recorded start request delivers the result, after which the test expects
		// four rows in the adapter.
		Device.runStartedQuery(activity);
		assertEquals(4, Device.mainList(activity).getAdapter().getCount());
	}

	@Test
	public void searchKeepsLabelsContainingTheTextInAnyCaseAndClearingBringsAllBack() {
		installThree();
		final MainActivity activity = Device.startMain().get();
		final SearchView search = (SearchView) menu(activity).findItem(R.id.menu_search).getActionView();

		// Matching is a case-insensitive substring test: AP matches App Browser and apple pie but
		// not Mango or Zebra Notes.
		search.setQuery("AP", false);
		assertEquals(Arrays.asList("App Browser", "apple pie"), rowLabels(Device.mainList(activity)));
		// An empty query removes the filter.
		search.setQuery("", false);
		assertEquals(4, Device.mainList(activity).getAdapter().getCount());
	}

	@Test
	public void sortFlipsTheOrderAndTheIcon() {
		installThree();
		final MainActivity activity = Device.startMain().get();

		// The first tap reverses the initial ascending order and switches to the reverse icon. The
		// section index follows the new order with one upper-case initial per group: Z, M, A,
		// where App Browser and apple pie share A.
		menu(activity).performIdentifierAction(R.id.menu_sort_name, 0);
		assertEquals(Arrays.asList("Zebra Notes", "Mango", "apple pie", "App Browser"),
				rowLabels(Device.mainList(activity)));
		assertEquals(R.drawable.ic_action_sort_alpha_reverse,
				shadowOf(menu(activity).findItem(R.id.menu_sort_name).getIcon()).getCreatedFromResId());
		assertArrayEquals(new Object[] {"Z", "M", "A"},
				((SectionIndexer) Device.mainList(activity).getAdapter()).getSections());

		// A second tap returns to ascending order and the original icon.
		menu(activity).performIdentifierAction(R.id.menu_sort_name, 0);
		assertEquals("App Browser", rowLabels(Device.mainList(activity)).get(0));
		assertEquals(R.drawable.ic_action_sort_alpha,
				shadowOf(menu(activity).findItem(R.id.menu_sort_name).getIcon()).getCreatedFromResId());
	}

	@Test
	public void helpShowsTheVersionAndTheHelpPage() {
		final MainActivity activity = Device.startMain().get();
		menu(activity).performIdentifierAction(R.id.menu_help, 0);
		final Dialog dialog = ShadowDialog.getLatestDialog();

		assertEquals("1.0", text(dialog.findViewById(android.R.id.content), R.id.textViewVersion));
		assertEquals("file:///android_asset/main_screen.html",
				shadowOf((WebView) dialog.findViewById(R.id.webViewHelp)).getLastLoadedUrl());
		dialog.findViewById(R.id.buttonClose).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aboutShowsTheVersionAndRateItOpensTheStorePage() {
		final MainActivity activity = Device.startMain().get();
		menu(activity).performIdentifierAction(R.id.menu_about, 0);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("1.0", text(dialog.findViewById(android.R.id.content), R.id.textViewVersion));

		// Rate it starts a VIEW intent for the app's store page and dismisses the dialog.
		// Reopening then checks that the close button also dismisses it.
		dialog.findViewById(R.id.buttonRateIt).performClick();
		final Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.obvelin.appbrowser", market.getDataString());
		assertFalse(dialog.isShowing());

		menu(activity).performIdentifierAction(R.id.menu_about, 0);
		final Dialog again = ShadowDialog.getLatestDialog();
		again.findViewById(R.id.buttonClose).performClick();
		assertFalse(again.isShowing());
	}

	@Test
	public void recreationKeepsTheScrollPosition() {
		// Forty extra packages make the list long enough to scroll to position 20.
		for (int i = 0; i < 40; i++) {
			Device.install("org.example.p" + (100 + i), "Package " + (100 + i), "1");
		}
		final ActivityController<MainActivity> controller = Device.startMain();
		Device.mainList(controller.get()).setSelection(20);
		// A selection takes effect on layout, so the looper is idled before the first visible
		// position is read.
		shadowOf(getMainLooper()).idle();
		assertEquals(20, Device.mainList(controller.get()).getFirstVisiblePosition());

		controller.recreate();
		// After recreation the position has to come back from saved state. Idling lets the
		// restored list lay out before it is checked.
		shadowOf(getMainLooper()).idle();
		assertEquals(20, Device.mainList(controller.get()).getFirstVisiblePosition());
	}
}
