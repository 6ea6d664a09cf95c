package inc.trilokia.gfxtool.utils;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;

import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import inc.trilokia.gfxtool.AddonServer;
import inc.trilokia.gfxtool.activity.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.net.ServerSocket;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void makeServiceCallReturnsTheBodyOrNullWhenRefused() throws Exception {
        HttpServer server = AddonServer.serve("{\"addons\":[]}");
        try {
            // The served body is returned unchanged.
            assertEquals("{\"addons\":[]}", new HttpHandler().makeServiceCall(Constant.ADDONS_URL));
        } finally {
            server.stop(0);
        }
        int port;
        // Port 0 picks a free port; the socket closes at once, so nothing listens there and the
        // request must yield null.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertNull(new HttpHandler().makeServiceCall("http://127.0.0.1:" + port + "/addon.json"));
    }

    @Test
    public void crashStartsReportActivityWithTheTrace() {
        Application app = RuntimeEnvironment.getApplication();
        // The handler in place once the application is created must start ReportActivity with the
        // trace, in a new task, and kill the process.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, ReportActivity.class), started.getComponent());
        assertTrue(started.getStringExtra("ERROR").contains("IllegalStateException: boom"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void iconRequestResolvesInstalledPackagesThroughTheHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ColorDrawable icon = new ColorDrawable(Color.GREEN);
        shadowOf(app.getPackageManager()).setApplicationIcon(info.packageName, icon);

        Bitmap bitmap = load("pname:com.example.game").get();
        assertEquals(Color.GREEN, bitmap.getPixel(0, 0));
        try {
            // A package that is not installed makes the load fail, which surfaces as
            // ExecutionException from the future.
            load("pname:com.example.missing").get();
            fail("a package that is not installed loads no icon");
        } catch (ExecutionException expected) {
        }
    }

    /**
     * Runs on another thread because Picasso's synchronous get() throws on the main thread.
     */
    private static Future<Bitmap> load(String uri) {
        return Executors.newSingleThreadExecutor().submit(() -> Picasso.get().load(uri).get());
    }
}
