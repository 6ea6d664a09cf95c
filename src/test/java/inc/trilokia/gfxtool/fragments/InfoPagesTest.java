package inc.trilokia.gfxtool.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;

import inc.trilokia.gfxtool.AddonServer;
import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.activity.MainActivity;
import inc.trilokia.gfxtool.utils.Constant;
import inc.trilokia.gfxtool.utils.PrefManager;

import java.io.IOException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** System settings and help pages, opened from MainActivity's bottom navigation. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    /**
     * Kept so tearDown can restore the URL that AddonServer overwrites.
     */
    private final String url = Constant.ADDONS_URL;
    private HttpServer server;
    /**
     * fetchAllowed holds the off-thread fetch until the page switch is done; answered tells the
     * test the fetch has run.
     */
    private final Semaphore fetchAllowed = new Semaphore(0);
    private final Semaphore answered = new Semaphore(0);

    /** MainActivity opens on HomeFragment, which probes the add-ons server. */
    @Before
    public void serve() throws IOException {
        server = AddonServer.serveStub();
    }

    @After
    public void tearDown() {
        server.stop(0);
        Constant.ADDONS_URL = url;
    }

    /** Opens Main on Home and switches to item; Home's add-ons answer comes in after the switch. */
    private MainActivity open(int item) throws InterruptedException {
        // Home's GetAddons is the one task started off the main thread.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // Tasks started from the main looper run on the normal pool; any other task waits for
            // a permit.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
            } else {
                // Uninterruptible, so an interrupt cannot start the fetch before the switch.
                fetchAllowed.acquireUninterruptibly();
                task.run();
                answered.release();
            }
        });
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        switchTo(a, item);
        return a;
    }

    private void switchTo(MainActivity a, int item) throws InterruptedException {
        ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(item);
        // Runs the switch first, so the add-ons answer lands while the new page is showing.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call lets exactly one held fetch through and waits for one answer, so every switch
        // must be matched by one fetch.
        fetchAllowed.release();
        // Ten seconds at most, so a fetch that never starts fails the test instead of hanging it.
        assertTrue(answered.tryAcquire(10, TimeUnit.SECONDS));
        // Delivers the answer the fetch posted back to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void systemSettingsShowsAndroidVersionAndOpensSettings() throws InterruptedException {
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        // Stored before opening, so the page shows these values.
        prefs.setAndroidVersion("Tiramisu");
        prefs.setAndroidAPI("API: 33 (13) ");
        prefs.setDeviceGpuTheme(Color.RED);
        MainActivity a = open(R.id.navigation_system);
        View page = a.findViewById(R.id.fragment_container);
        assertEquals("Tiramisu", text(page, R.id.tv_main));
        assertEquals(Color.RED, ((TextView) page.findViewById(R.id.tv_main)).getCurrentTextColor());
        assertEquals("API: 33 (13) ", text(page, R.id.tv_sub_main));

        int[] ids = {R.id.openWifi, R.id.openMobileData, R.id.openDisplay, R.id.openSound, R.id.openBattery,
                R.id.openStorage, R.id.openConnectedDevices, R.id.openDeveloper, R.id.openAccessibility};
        // Matched by index to ids; both arrays must keep the same order. Mobile data opens roaming
        // settings and battery opens the power usage summary.
        String[] actions = {Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_DATA_ROAMING_SETTINGS,
                Settings.ACTION_DISPLAY_SETTINGS, Settings.ACTION_SOUND_SETTINGS, Intent.ACTION_POWER_USAGE_SUMMARY,
                Settings.ACTION_INTERNAL_STORAGE_SETTINGS, Settings.ACTION_BLUETOOTH_SETTINGS,
                Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, Settings.ACTION_ACCESSIBILITY_SETTINGS};
        for (int i = 0; i < ids.length; i++) {
            page.findViewById(ids[i]).performClick();
            assertEquals(actions[i], shadowOf(a).getNextStartedActivity().getAction());
        }

        // The server's notice, not shown while away, shows back on Home.
        assertNull(ShadowDialog.getLatestDialog());
        switchTo(a, R.id.navigation_home);
        // Switching back to Home shows the server's notice, titled "Welcome".
        assertEquals("Welcome", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void helpShowsVersionAndTogglesEachTip() throws InterruptedException {
        MainActivity a = open(R.id.navigation_help);
        View page = a.findViewById(R.id.fragment_container);
        assertEquals("App Basics", text(page, R.id.tv_main));
        assertEquals("Version: 1.5p(Build Code 22)", text(page, R.id.tv_sub_main));

        for (int n = 1; n <= 7; n++) {
            // Looked up by name, ib_tip1 to ib_tip7; a missing name gives id 0, and the lookup
            // then fails on null.
            View button = page.findViewById(a.getResources().getIdentifier("ib_tip" + n, "id", a.getPackageName()));
            View tip = page.findViewById(a.getResources().getIdentifier("tip" + n, "id", a.getPackageName()));
            assertEquals(View.GONE, tip.getVisibility());
            button.performClick();
            assertEquals(View.VISIBLE, tip.getVisibility());
            button.performClick();
            assertEquals(View.GONE, tip.getVisibility());
        }
    }
}
