package com.elvitor.handwarmer;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * Edits the default shared preferences that FirstActivity reads: mode1 (temperature mode), mode2
 * (usage mode) and lowbattery (a whole-number percentage stored as a string).
 */
public class SettingsActivity extends PreferenceActivity {

	/** Set by FirstActivity: true when a CPU temperature sensor was found. */
	public static boolean cputemp=false;
	CheckBoxPreference mode1,mode2;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		mode1=(CheckBoxPreference)findPreference("mode1");
		mode2=(CheckBoxPreference)findPreference("mode2");
		// Temperature mode needs a sensor.
		mode1.setEnabled(cputemp);
		// The two modes are one choice: checking one unchecks the other, and unchecking is refused.
		Preference.OnPreferenceChangeListener oneChoice=new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if(newValue.equals(false)){
					return false;
				}
				(preference==mode1?mode2:mode1).setChecked(false);
				return true;
			}

		};
		mode1.setOnPreferenceChangeListener(oneChoice);
		mode2.setOnPreferenceChangeListener(oneChoice);
	}

}
