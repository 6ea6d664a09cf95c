package inc.trilokia.gfxtool.fragments.appsettings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import inc.trilokia.gfxtool.R;

/**
 * The settings list of SettingsActivity; its keys are written to the default preferences file,
 * the one PrefManager reads.
 */
public class AppSettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // A null rootKey shows the whole screen; a key shows only that nested screen.
        setPreferencesFromResource(R.xml.app_settings, rootKey);
    }
}
