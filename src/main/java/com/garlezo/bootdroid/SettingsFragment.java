/*
 * Loads the preference screen from the preferences XML and makes its check_root entry show a long
 * toast saying whether RootChecker finds the device rooted.
 */
package com.garlezo.bootdroid;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);
        // The preferences resource must define a check_root key, or findPreference returns null
        // and the next line fails.
        Preference checkroot = findPreference("check_root");
        checkroot.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                String rootmessage;
                if (RootChecker.isDeviceRooted()) {
                    rootmessage = "Your Device is Rooted";
                }
                else {
                    rootmessage = getActivity().getResources().getText(R.string.notRootedMessage).toString();
                }
                Toast.makeText(getActivity().getApplicationContext(), rootmessage, Toast.LENGTH_LONG).show();
                // Returning false marks the click as unhandled, so the preference's default click
                // handling still runs.
                return false;
            }
        });
    }
}
