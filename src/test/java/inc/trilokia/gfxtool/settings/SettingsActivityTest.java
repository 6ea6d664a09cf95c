package inc.trilokia.gfxtool.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.activity.MainActivity;
import inc.trilokia.gfxtool.activity.ReportActivity;
import inc.trilokia.gfxtool.activity.SetUpActivity;
import inc.trilokia.gfxtool.activity.SettingsActivity;
import inc.trilokia.gfxtool.activity.UserNameActivity;
import inc.trilokia.gfxtool.utils.PrefManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void toggledSettingIsReadByPrefManagerAndNameEntryOpensUserName() {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The preference fragment lives in R.id.settings.
        PreferenceFragmentCompat f = (PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentById(R.id.settings);
        PrefManager prefs = new PrefManager(a);
        assertFalse(prefs.getRamBoost());
        // Toggling the RAM_BOOST key on screen must change what PrefManager reads.
        f.findPreference("RAM_BOOST").performClick();
        assertTrue(prefs.getRamBoost());

        // The first preference is the name entry.
        f.getPreferenceScreen().getPreference(0).performClick();
        assertEquals(UserNameActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Up is handled through the parent the manifest names.
        assertTrue(shadowOf(a).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), a.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void libraryRowOpensItsPage() {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ArrayList<View> rows = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(rows, "Picasso", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        assertEquals("https://github.com/square/picasso", shadowOf(a).getNextStartedActivity().getDataString());
    }

    /** The dark theme darkens both bars, so their icons must stay light. */
    @Test
    public void darkThemeKeepsBarIconsLight() {
        // commit() writes synchronously, so the theme is stored before any screen is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("APP_THEME", true).commit();
        for (Class<? extends Activity> screen : Arrays.<Class<? extends Activity>>asList(
                SetUpActivity.class, UserNameActivity.class, SettingsActivity.class, ReportActivity.class)) {
            // create() is enough: the bar flags are set while the activity is created. The
            // assertion message names the failing screen.
            int flags = Robolectric.buildActivity(screen).create().get().getWindow().getDecorView().getSystemUiVisibility();
            assertEquals(screen.getSimpleName(), 0,
                    flags & (View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS));
        }
    }
}
