/*
 * Robolectric tests for the main screen's package list adapter and its query-complete broadcast.
 * Fake PackageInfo objects built from labels feed the adapter, and results are read back through
 * getCount and getItem. The broadcast test sends an intent through a Parcel, as delivery would.
 */
package com.obvelin.appbrowser;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Parcel;

import com.obvelin.appbrowser.adapter.PackageInfoAdapter;
import com.obvelin.appbrowser.broadcast.PackageInfoBroadcast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest {
	private static PackageInfo info(String label) {
		final PackageInfo pi = new PackageInfo();
		// Spaces are dropped and case lowered, so "Clock" becomes "org.example.clock" and each
		// label gets its own package name.
		pi.packageName = "org.example." + label.replace(" ", "").toLowerCase();
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.nonLocalizedLabel = label;
		return pi;
	}

	private static PackageInfoAdapter adapter(String... labels) {
		final PackageInfo[] infos = new PackageInfo[labels.length];
		for (int i = 0; i < labels.length; i++) {
			infos[i] = info(labels[i]);
		}
		return new PackageInfoAdapter(RuntimeEnvironment.getApplication(),
				RuntimeEnvironment.getApplication().getPackageManager(), infos);
	}

	private static List<String> labels(PackageInfoAdapter adapter) {
		final List<String> labels = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Reads the raw nonLocalizedLabel set by info(), so the check does not depend on
			// PackageManager label lookup.
			labels.add(((PackageInfo) adapter.getItem(i)).applicationInfo.nonLocalizedLabel.toString());
		}
		return labels;
	}

	@Test
	public void filterNarrowsAndWidensAgainFromAllPackages() {
		final PackageInfoAdapter adapter = adapter("Calendar", "camera", "Clock", "Maps");

		adapter.filter("cam");
		assertEquals(Arrays.asList("camera"), labels(adapter));
		// "CA" after "cam" still gives two rows, so each filter starts from all packages, not the
		// narrowed list, and matching ignores case.
		adapter.filter("CA");
		assertEquals(Arrays.asList("Calendar", "camera"), labels(adapter));
		adapter.filter("xyz");
		assertEquals(0, adapter.getCount());
		// An empty result also leaves no sections.
		assertEquals(0, adapter.getSections().length);
	}

	@Test
	public void sectionsAreFirstLettersIgnoringCaseAndPointAtTheirFirstRow() {
		// The input is unsorted. "M" sits at row 3, so the three "C" rows were sorted first, and
		// row 2 belongs to section 0.
		final PackageInfoAdapter adapter = adapter("maps", "Clock", "camera", "Calendar");

		assertArrayEquals(new Object[] {"C", "M"}, adapter.getSections());
		assertEquals(0, adapter.getPositionForSection(0));
		assertEquals(3, adapter.getPositionForSection(1));
		assertEquals(0, adapter.getSectionForPosition(2));
		assertEquals(1, adapter.getSectionForPosition(3));
	}

	@Test
	public void cycleSortAlternatesOrderAndIconAndLaterFiltersKeepTheOrder() {
		final PackageInfoAdapter adapter = adapter("Calendar", "Maps", "camera");

		assertEquals(R.drawable.ic_action_sort_alpha_reverse, adapter.cycleSort());
		adapter.filter("a");
		// "a" matches all three. Reverse order puts "camera" before "Calendar", so the comparison
		// ignores case.
		assertEquals(Arrays.asList("Maps", "camera", "Calendar"), labels(adapter));
		assertEquals(R.drawable.ic_action_sort_alpha, adapter.cycleSort());
		// Sorting back applies to the current rows without filtering again.
		assertEquals(Arrays.asList("Calendar", "camera", "Maps"), labels(adapter));
	}

	@Test
	public void broadcastRefusesAnIntentWithAnotherActionAndReadsResultsThatWereParceled() {
		assertThrows(IllegalArgumentException.class, () -> PackageInfoBroadcast.extractPackageInfos(
				new Intent("com.obvelin.appbrowser.broadcasts.Other")));

		final PackageInfo pi = new PackageInfo();
		pi.packageName = "org.example.maps";
		final Parcel parcel = Parcel.obtain();
		PackageInfoBroadcast.buildQueryCompleteIntent(new PackageInfo[] {pi}).writeToParcel(parcel, 0);
		// Rewind before reading, otherwise reading would start after the written data.
		parcel.setDataPosition(0);
		final Intent delivered = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		assertEquals("org.example.maps", PackageInfoBroadcast.extractPackageInfos(delivered)[0].packageName);
	}
}
