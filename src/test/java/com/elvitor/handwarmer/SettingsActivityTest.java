/*
 * Robolectric tests of the settings screen. The two mode checkboxes behave as one choice,
 * temperature mode stays disabled without a sensor, and the low-battery choice reaches
 * FirstActivity when it resumes.
 */
package com.elvitor.handwarmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private static SettingsActivity open(boolean cputemp) {
		// The static flag is set before the activity is built because onCreate reads it to enable
		// or disable temperature mode.
		SettingsActivity.cputemp=cputemp;
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	@Test
	public void modesStayOneChoice() {
		SettingsActivity s=open(true);
		SharedPreferences shp=PreferenceManager.getDefaultSharedPreferences(s);
		assertTrue(s.mode1.isEnabled());
		// If usage mode is already checked, this click would uncheck it and the listener refuses,
		// so it stays checked; the later clicks show that choosing one mode stores false for the
		// other.
		s.mode2.performClick(s.getPreferenceScreen());
		assertTrue(s.mode2.isChecked());
		s.mode1.performClick(s.getPreferenceScreen());
		assertTrue(shp.getBoolean("mode1",false));
		assertFalse(shp.getBoolean("mode2",true));
		s.mode2.performClick(s.getPreferenceScreen());
		assertFalse(shp.getBoolean("mode1",true));
		assertTrue(shp.getBoolean("mode2",false));
	}

	@Test
	public void temperatureModeNeedsSensor() {
		SettingsActivity s=open(false);
		assertFalse(s.mode1.isEnabled());
		// A disabled preference ignores the click, so usage mode stays the chosen one.
		s.mode1.performClick(s.getPreferenceScreen());
		assertFalse(s.mode1.isChecked());
		assertTrue(s.mode2.isChecked());
	}

	@Test
	public void lowBatteryChoiceIsReadOnResume() {
		ActivityController<FirstActivity> first=Robolectric.buildActivity(FirstActivity.class).setup();
		ListPreference low=(ListPreference)open(false).findPreference("lowbattery");
		assertEquals("20",low.getValue());
		// Entry value index 2 is what the resumed activity reads as 30, replacing the default of
		// 20.
		low.setValue(low.getEntryValues()[2].toString());
		first.pause().resume();
		assertEquals(30,FirstActivity.lowbattery);
	}
}
