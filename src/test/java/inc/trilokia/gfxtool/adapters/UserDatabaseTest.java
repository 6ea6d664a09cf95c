package inc.trilokia.gfxtool.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import inc.trilokia.gfxtool.adapters.model.AppInfoRoom;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Room store of the quick-launcher apps. Room refuses the main (test) thread: queries run on io. */
@RunWith(RobolectricTestRunner.class)
public class UserDatabaseTest {

    /** Closes and drops the static instance, which would outlive this test's application. */
    public static void resetDatabase() throws Exception {
        // Reads the private static singleton by name; renaming the field breaks every test that
        // resets the database.
        Field f = UserDatabase.class.getDeclaredField("INSTANCE");
        f.setAccessible(true);
        // Closed before being dropped, so its open connection does not outlive the test.
        if (f.get(null) != null) ((UserDatabase) f.get(null)).close();
        f.set(null, null);
    }

    /**
     * Runs both before and after, so no instance leaks in from earlier tests or out to later ones.
     */
    @Before
    @After
    public void reset() throws Exception {
        resetDatabase();
    }

    private static AppInfoRoom app(String pkg, int position) {
        AppInfoRoom a = new AppInfoRoom();
        a.setPackageName(pkg);
        a.setAppPosition(position);
        return a;
    }

    public static String packages(List<AppInfoRoom> list) {
        StringBuilder sb = new StringBuilder();
        // Space-separated in list order; an empty list gives "".
        for (AppInfoRoom a : list) sb.append(a.getPackageName()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void keepsAppsInPositionOrder() throws Exception {
        UserDatabase db = UserDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
        // Repeated calls must return the one shared instance.
        assertSame(db, UserDatabase.getAppDatabase(RuntimeEnvironment.getApplication()));
        UserDao dao = db.userDao();
        ExecutorService io = Executors.newSingleThreadExecutor();
        try {
            // Inserted out of position order; summing the results only makes the lambda return a
            // value, so submit treats it as a Callable.
            io.submit(() -> dao.insert(app("c", 2)) + dao.insert(app("a", 0)) + dao.insert(app("b", 1))).get();
            List<AppInfoRoom> all = io.submit(dao::getAllUsers).get();
            assertEquals("a b c", packages(all));
            // Position 5 moves "a" past "c" at 2.
            all.get(0).setAppPosition(5);
            io.submit(() -> {
                dao.update(all.get(0));
                dao.deleteByPackageName("b");
            }).get();
            // With "b" deleted, position order is c (2), then a (5).
            assertEquals("c a", packages(io.submit(dao::getAllUsers).get()));
            assertEquals(2, (int) io.submit(dao::getDataCount).get());
            // A new app goes after the highest position, not at the count.
            assertEquals(6, (int) io.submit(dao::getNextPosition).get());
        } finally {
            io.shutdown();
        }
    }
}
