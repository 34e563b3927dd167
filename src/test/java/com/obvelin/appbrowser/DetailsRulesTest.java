/*
 * The describe methods share one convention: known bits are named one per line in the method's own
 * check order, exactly zero gives N/A, and a nonzero value with no known bit gives empty text.
 * Single-valued fields such as launch mode and the permission base level name the one value they
 * hold instead. The last test reads the app's compiled manifest through ManifestDumper to pin
 * indentation, attribute splitting and self-closing tags.
 */
package com.obvelin.appbrowser;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import com.obvelin.appbrowser.dump.ActivityFormatter;
import com.obvelin.appbrowser.dump.ApplicationFormatter;
import com.obvelin.appbrowser.dump.DisplayUtils;
import com.obvelin.appbrowser.dump.ManifestDumper;
import com.obvelin.appbrowser.dump.PermissionInfoDumper;
import com.obvelin.appbrowser.dump.ProviderInfoDumper;
import com.obvelin.appbrowser.dump.ServiceInfoDumper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules that the details screen's dialogs and manifest tab rest on, grouped by class. */
@RunWith(RobolectricTestRunner.class)
public class DetailsRulesTest {
	@Test
	public void activityFormatterNamesEachKnownBitInCheckOrderAndNotAvailableOnZero() {
		// Output follows the formatter's check order, not argument order:
		// FLAG_EXCLUDE_FROM_RECENTS comes before FLAG_NO_HISTORY even though it is written second.
		assertEquals("FLAG_EXCLUDE_FROM_RECENTS\nFLAG_NO_HISTORY",
				ActivityFormatter.describeFlags(ActivityInfo.FLAG_NO_HISTORY | ActivityInfo.FLAG_EXCLUDE_FROM_RECENTS));
		// A set bit the formatter does not know yields empty text, not N/A. Only exactly zero
		// gives N/A.
		assertEquals("", ActivityFormatter.describeFlags(0x40000));
		assertEquals("CONFIG_KEYBOARD_HIDDEN\nCONFIG_ORIENTATION\nCONFIG_SCREEN_SIZE",
				ActivityFormatter.describeConfigChanges(ActivityInfo.CONFIG_ORIENTATION
						| ActivityInfo.CONFIG_SCREEN_SIZE | ActivityInfo.CONFIG_KEYBOARD_HIDDEN));
		assertEquals("LAUNCH_SINGLE_INSTANCE", ActivityFormatter.describeLaunchMode(ActivityInfo.LAUNCH_SINGLE_INSTANCE));
		assertEquals("LAUNCH_SINGLE_TASK", ActivityFormatter.describeLaunchMode(ActivityInfo.LAUNCH_SINGLE_TASK));
		assertEquals("N/A", ActivityFormatter.describeFlags(0));
		assertEquals("N/A", ActivityFormatter.describeConfigChanges(0));
		// Launch mode is a single value rather than bits, so zero names LAUNCH_MULTIPLE instead of
		// N/A.
		assertEquals("LAUNCH_MULTIPLE", ActivityFormatter.describeLaunchMode(ActivityInfo.LAUNCH_MULTIPLE));
	}

	@Test
	public void applicationFlagsIncludeTheLiteralBitsAndNotAvailableOnZero() {
		// The two literal bits are passed without constants, yet each still produces its own line
		// in the output.
		assertEquals("FLAG_DEBUGGABLE\nFLAG_HAS_CODE\nFLAG_INSTALLED\nFLAG_IS_DATA_ONLY\nFLAG_SYSTEM",
				ApplicationFormatter.describeFlags(ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_DEBUGGABLE
						| ApplicationInfo.FLAG_HAS_CODE | 0x800000 | 0x1000000));
		assertEquals("N/A", ApplicationFormatter.describeFlags(0));
	}

	@Test
	public void permissionProtectionLevelNamesTheOneBaseLevelAndEachSharedFlagBit() {
		assertEquals("PROTECTION_NORMAL", PermissionInfoDumper.describeProtectionLevel(PermissionInfo.PROTECTION_NORMAL));
		// The base level is named once. A nonzero base adds PROTECTION_MASK_BASE, and any flag bit
		// adds PROTECTION_MASK_FLAGS. PROTECTION_NORMAL, being zero, adds neither.
		assertEquals("PROTECTION_SIGNATURE_OR_SYSTEM\nPROTECTION_MASK_BASE",
				PermissionInfoDumper.describeProtectionLevel(PermissionInfo.PROTECTION_SIGNATURE_OR_SYSTEM));
		assertEquals("PROTECTION_SIGNATURE\nPROTECTION_FLAG_SYSTEM\nPROTECTION_MASK_BASE\nPROTECTION_MASK_FLAGS",
				PermissionInfoDumper.describeProtectionLevel(
						PermissionInfo.PROTECTION_SIGNATURE | PermissionInfo.PROTECTION_FLAG_SYSTEM));
	}

	@Test
	public void permissionFlagsNameOnlyCostsMoney() {
		assertEquals("FLAG_COSTS_MONEY", PermissionInfoDumper.describeFlags(PermissionInfo.FLAG_COSTS_MONEY));
		// Only FLAG_COSTS_MONEY is recognized; other set bits give empty text.
		assertEquals("", PermissionInfoDumper.describeFlags(0x40000000));
		assertEquals("N/A", PermissionInfoDumper.describeFlags(0));
	}

	@Test
	public void serviceFlagsAndProviderSingleUserFlag() {
		assertEquals("FLAG_SINGLE_USER\nFLAG_STOP_WITH_TASK",
				ServiceInfoDumper.describeFlags(ServiceInfo.FLAG_STOP_WITH_TASK | ServiceInfo.FLAG_SINGLE_USER));
		assertEquals("N/A", ServiceInfoDumper.describeFlags(0));
		// Only the single-user bit matters. The extra bit 1 is ignored, and without the
		// single-user bit the result is N/A.
		assertEquals("FLAG_SINGLE_USER", ProviderInfoDumper.describeSingleUserFlag(ProviderInfo.FLAG_SINGLE_USER | 1));
		assertEquals("N/A", ProviderInfoDumper.describeSingleUserFlag(1));
	}

	@Test
	public void valueOrNotAvailableReplacesOnlyBlankValues() {
		// Blank means null or whitespace only. Any other text comes back unchanged, including its
		// surrounding spaces.
		assertEquals("N/A", DisplayUtils.valueOrNotAvailable(null));
		assertEquals("N/A", DisplayUtils.valueOrNotAvailable(" \t"));
		assertEquals(" kept ", DisplayUtils.valueOrNotAvailable(" kept "));
	}

	@Test
	public void manifestDumpSelfClosesChildlessTagsAndSplitsSeveralAttributes() throws Exception {
		// A package context for the app itself gives access to its assets, so the dumper reads the
		// app's own compiled manifest.
		final String xml = ManifestDumper.dumpManifest(RuntimeEnvironment.getApplication()
				.createPackageContext(RuntimeEnvironment.getApplication().getPackageName(), 0).getAssets());

		// An element with several attributes puts each attribute on its own line, six spaces past
		// the tag's indent, and closes the tag after the last one. An element with one attribute
		// and no children stays on one line and self-closes with a space before />.
		assertTrue(xml, xml.contains("      <activity\n"
				+ "            android:name=\".activities.MainActivity\"\n"
				+ "            android:exported=\"true\">\n"
				+ "        <intent-filter>\n"
				+ "          <action android:name=\"android.intent.action.MAIN\" />\n"));
		assertTrue(xml, xml.contains("          <category android:name=\"android.intent.category.LAUNCHER\" />\n"
				+ "        </intent-filter>\n"
				+ "      </activity>\n"
				+ "      <activity android:name=\".activities.AppDetailsActivity\" />\n"));
	}
}
