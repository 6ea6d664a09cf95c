package inc.trilokia.gfxtool.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;

import inc.trilokia.gfxtool.AddonServer;
import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.activity.MainActivity;
import inc.trilokia.gfxtool.activity.SettingsActivity;
import inc.trilokia.gfxtool.adapters.UserDao;
import inc.trilokia.gfxtool.adapters.UserDatabase;
import inc.trilokia.gfxtool.adapters.UserDatabaseTest;
import inc.trilokia.gfxtool.adapters.model.AppInfoRoom;
import inc.trilokia.gfxtool.fragments.help.HelpFragment;
import inc.trilokia.gfxtool.fragments.home.HomeFragment;
import inc.trilokia.gfxtool.fragments.pingbooster.PingBoosterFragment;
import inc.trilokia.gfxtool.fragments.systemsettings.SystemSettingsFragment;
import inc.trilokia.gfxtool.utils.Constant;
import inc.trilokia.gfxtool.utils.PrefManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each test starts from an empty database and an add-on server that answers "{}", so home screens
 * never depend on a previous test's rows or responses.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Captured when the test object is built, so tearDown can put back whatever the test or the
     * server setup changed.
     */
    private final String url = Constant.ADDONS_URL;
    private HttpServer server;
    private PrefManager prefs;

    @Before
    public void setUp() throws Exception {
        // Called before the server starts and before any activity exists, so the first activity
        // opens a fresh database.
        UserDatabaseTest.resetDatabase();
        server = AddonServer.serve("{}");
        prefs = new PrefManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Port is released at once (0 s delay) so the next test can start its own server.
        server.stop(0);
        Constant.ADDONS_URL = url;
        Constant.STATUS = false;
        // Rows are deleted through the DAO on a worker thread before the database itself is reset.
        db(dao -> {
            for (AppInfoRoom a : dao.getAllUsers()) dao.deleteByPackageName(a.getPackageName());
        });
        UserDatabaseTest.resetDatabase();
    }

    @Test
    public void opensHomeWithGpuAndSwitchesPages() {
        prefs.setDeviceGpuName("Adreno 640");
        prefs.setDeviceGpuManufacturer("Qualcomm");
        // The GPU name and manufacturer stored in prefs are expected as the header text of the
        // home page.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(page(activity) instanceof HomeFragment);
        assertEquals("Adreno 640", ((TextView) activity.findViewById(R.id.tv_main)).getText().toString());
        assertEquals("Qualcomm", ((TextView) activity.findViewById(R.id.tv_sub_main)).getText().toString());

        BottomNavigationView nav = activity.findViewById(R.id.navigation);
        // Parallel arrays: selecting items[i] must show pages[i]; the last pair returns to home.
        int[] items = {R.id.navigation_ping, R.id.navigation_system, R.id.navigation_help, R.id.navigation_home};
        Class<?>[] pages = {PingBoosterFragment.class, SystemSettingsFragment.class, HelpFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            nav.setSelectedItemId(items[i]);
            shadowOf(getMainLooper()).idle();
            assertEquals(pages[i], page(activity).getClass());
        }
        // The pages bring back a hidden bar.
        nav.setVisibility(View.GONE);
        // Hiding the bar and then switching page must make it visible again.
        nav.setSelectedItemId(R.id.navigation_help);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, nav.getVisibility());

        // The settings menu entry is expected to start SettingsActivity.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(new ComponentName(activity, SettingsActivity.class),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void storedAppsFillBothListsAndLaunchIsCounted() throws Exception {
        store("com.game.one", "com.game.two");
        ComponentName game = new ComponentName("com.game.two", "com.game.two.Main");
        // Only the second app gets a launcher activity, so the launch must resolve to that
        // component; row 1 holds it because store() keeps argument order.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(game, filter);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView quick = activity.findViewById(R.id.favourite_recycler_view);
        RecyclerView glance = activity.findViewById(R.id.recent_recycler_view);
        // The lists fill asynchronously; both must reach two rows before the layout is checked.
        waitFor(() -> quick.getAdapter().getItemCount() == 2 && glance.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, glance.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());

        // Launching the same app twice keeps the app count at 1 while the launch count goes 1,
        // then 2.
        for (int launch = 1; launch <= 2; launch++) {
            touch(quick, 1, false);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.btn_launch).performClick();
            assertEquals(game, shadowOf(activity).getNextStartedActivity().getComponent());
            assertFalse(dialog.isShowing());
            assertEquals(1, prefs.getNumberOfApp());
            assertEquals(launch, prefs.getNumberOfLaunches());
        }
    }

    @Test
    public void longPressAndOkRemovesTheApp() throws Exception {
        store("com.game.one", "com.game.two");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView quick = activity.findViewById(R.id.favourite_recycler_view);
        RecyclerView glance = activity.findViewById(R.id.recent_recycler_view);
        waitFor(() -> quick.getAdapter().getItemCount() == 2);

        // The second row goes first, so only the first app may remain.
        String[] left = {"com.game.one", ""};
        for (int row = 1; row >= 0; row--) {
            touch(quick, row, true);
            ShadowDialog.getLatestDialog().findViewById(R.id.upositiveBtn).performClick();
            // row 1 leaves "com.game.one"; row 0 leaves "", the concatenation of no package names.
            String expected = left[1 - row];
            waitFor(() -> stored().equals(expected));
            // After each removal both lists shrink together: 1 row, then 0.
            assertEquals(row, quick.getAdapter().getItemCount());
            assertEquals(row, glance.getAdapter().getItemCount());
        }
        waitFor(() -> activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void serverNoticeShowsOnce() throws Exception {
        // The default "{}" server is replaced by one that carries a notice.
        server.stop(0);
        server = AddonServer.serve("{\"addons\":[{},{}],\"extra\":{\"code\":3,\"title\":\"News\","
                + "\"message\":\"Hello\",\"status\":true,\"iscritical\":false,\"isfinal\":false,\"url\":\"\"}}");
        // Stored code 2 is below the served code 3, so the notice is new and must show; its code
        // is then stored.
        prefs.setInformationCode(2);
        prefs.setInformationFlag(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("News", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        assertEquals(3, prefs.getInformationCode());

        // Same code again: the stored flag keeps the notice away.
        ShadowDialog.reset();
        // Reset to 0 so that reaching 2, the two served add-ons, proves the second fetch has
        // finished.
        prefs.setAddonsSize(0);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> prefs.getAddonsSize() == 2);
        // Gives a late dialog time to be posted before the looper runs and its absence is checked.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    private static Object page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Each app gets its argument index as its position, and the tests rely on rows appearing in
     * that order.
     */
    private static void store(String... packages) throws Exception {
        db(dao -> {
            for (int i = 0; i < packages.length; i++) {
                AppInfoRoom app = new AppInfoRoom();
                app.setAppName("Game " + i);
                app.setPackageName(packages[i]);
                app.setAppInstalledVersion("1.0");
                app.setAppPosition(i);
                dao.insert(app);
            }
        });
    }

    /**
     * Package names are joined with no separator; an empty table gives "". Interruption becomes an
     * AssertionError so waitFor's BooleanSupplier can call this.
     */
    private static String stored() {
        StringBuilder names = new StringBuilder();
        try {
            db(dao -> dao.getAllUsers().forEach(a -> names.append(a.getPackageName())));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return names.toString();
    }

    /** Room refuses the main thread, so database work runs on its own thread. */
    private static void db(Consumer<UserDao> work) throws InterruptedException {
        // join() makes the call synchronous for the caller.
        Thread t = new Thread(() -> work.accept(UserDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).userDao()));
        t.start();
        t.join();
    }

    /**
     * Polls up to 200 times at 25 ms (about 5 s), running main-looper tasks between checks; the
     * final assertion fails if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A tap, or a press held past the long-press timeout, on the row at position. */
    private static void touch(RecyclerView list, int position, boolean hold) {
        // The row must already be laid out; findViewByPosition returns null otherwise.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            // One second outlasts the long-press timeout, and CANCEL instead of UP keeps a click
            // from following the long press.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(),
                hold ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click or long-press callbacks and any dialog they post run before the caller
        // looks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
