package inc.trilokia.gfxtool.activity;

import static inc.trilokia.gfxtool.adapters.UserDatabaseTest.packages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.adapters.UserDatabase;
import inc.trilokia.gfxtool.adapters.UserDatabaseTest;
import inc.trilokia.gfxtool.adapters.model.AppInfoRoom;
import inc.trilokia.gfxtool.utils.PrefManager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/** Picking, ordering and dropping quick-launcher apps, with two apps installed. */
@RunWith(RobolectricTestRunner.class)
public class QuickLauncherActivityTest {

    /**
     * Room refuses queries on the main thread, so stored() reads on this single thread.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        // Drops the static database so this test never sees another test's rows.
        UserDatabaseTest.resetDatabase();
    }

    @After
    public void tearDown() throws Exception {
        // Lets the reader thread end; queued reads would still finish.
        io.shutdown();
        UserDatabaseTest.resetDatabase();
    }

    private List<AppInfoRoom> stored() throws Exception {
        // get() blocks until the query is done and rethrows its failure.
        return io.submit(() -> UserDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).userDao().getAllUsers()).get();
    }

    /**
     * Up to 250 rounds of 20 ms looper time plus 20 ms real sleep, about 5 s in all: work done on
     * other threads must finish and its posted results must run on the main looper. The last check
     * fails the test with a clear assertion.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private static boolean upShown(QuickLauncherActivity a) {
        return (a.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /**
     * Rows are found by package name, since row order is not fixed; only laid-out children are
     * searched.
     */
    private static View row(RecyclerView rv, String pkg) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (pkg.equals(((TextView) v.findViewById(R.id.tv_pkgname)).getText().toString())) return v;
        }
        throw new AssertionError(pkg + " not shown");
    }

    private static void touch(RecyclerView rv, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Meta state 0; the 100 ms idle lets the drag helper run what the touch posted.
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * A 900dp tall screen lets both lists lay out all their rows.
     */
    @Test
    @Config(qualifiers = "h900dp")
    public void switchesStoreAppsAndDragStoresOrder() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String pkg : new String[]{"com.one", "com.two"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.versionName = pkg + " 1.0";
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            pm.installPackage(info);
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = pkg;
            ri.activityInfo.name = pkg + ".Main";
            ri.activityInfo.applicationInfo = info.applicationInfo;
            // The label is the package name without "com.", e.g. "one".
            ri.nonLocalizedLabel = pkg.substring(4);
            // Both apps answer the same MAIN/LAUNCHER intent, so the screen lists two apps.
            pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        }
        QuickLauncherActivity a = Robolectric.buildActivity(QuickLauncherActivity.class).setup().get();
        RecyclerView apps = a.findViewById(R.id.unselected_recycler_view);
        RecyclerView chosen = a.findViewById(R.id.selected_recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        // On the first visit the flag is set and no up arrow is shown.
        assertTrue(prefs.getInitialAppsActivity() && !upShown(a));

        row(apps, "com.one").findViewById(R.id.sw_state).performClick();
        waitFor(() -> chosen.getChildCount() == 1);
        assertEquals("one", ((TextView) row(chosen, "com.one").findViewById(R.id.tv_appname)).getText().toString());
        assertEquals(1, prefs.getCounter());
        assertTrue(prefs.getNewApp() && prefs.getInitialApps() && prefs.getSwitch("com.one"));
        assertEquals("com.one 1.0", stored().get(0).getAppInstalledVersion());

        row(apps, "com.two").findViewById(R.id.sw_state).performClick();
        waitFor(() -> chosen.getChildCount() == 2);
        assertEquals("com.one com.two", packages(stored()));

        // Drag com.one by its handle below com.two and drop it.
        View first = row(chosen, "com.one");
        View handle = first.findViewById(R.id.imageView);
        // The handle's top is relative to the row, so the row's top is added to get list
        // coordinates.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + handle.getTop() + handle.getHeight() / 2f;
        touch(chosen, MotionEvent.ACTION_DOWN, x, y);
        touch(chosen, MotionEvent.ACTION_MOVE, x, y + first.getHeight() / 2f);
        // The half-height move starts the drag; 1.2 row heights passes com.two's middle, so the
        // rows swap on drop.
        touch(chosen, MotionEvent.ACTION_MOVE, x, y + first.getHeight() * 1.2f);
        touch(chosen, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.2f);
        waitFor(() -> packages(stored()).equals("com.two com.one"));

        // Cleared first so the check below proves that removing an app sets it again.
        prefs.setNewApp(false);
        row(apps, "com.one").findViewById(R.id.sw_state).performClick();
        waitFor(() -> chosen.getChildCount() == 1);
        row(chosen, "com.two");
        assertEquals("com.two", packages(stored()));
        // The counter reads 1 again after com.one is removed.
        assertEquals(1, prefs.getCounter());
        assertTrue(prefs.getNewApp() && !prefs.getSwitch("com.one"));

        // Later visits show the up arrow, which closes the screen.
        a = Robolectric.buildActivity(QuickLauncherActivity.class).setup().get();
        // The second visit shows the up arrow.
        assertTrue(upShown(a));
        a.onSupportNavigateUp();
        assertTrue(a.isFinishing());
    }
}
