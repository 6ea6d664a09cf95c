package inc.trilokia.gfxtool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.utils.PrefManager;

import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Splash, device detection, welcome and set-up screens of the first run. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private final PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());

    private SharedPreferences sp() {
        // The default preferences file name is the package name plus "_preferences"; mode 0 is
        // MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("inc.trilokia.gfxtool_preferences", 0);
    }

    /**
     * Marks the apps and add-ons steps done; privacy decides whether the splash routes to Main
     * (true) or Welcome (false).
     */
    private void flags(boolean privacy) {
        prefs.setInitialApps(true);
        prefs.setInitialAddons(true);
        prefs.setInitialPrivacyPolicy(privacy);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Asserts the activity started cls and is finishing. */
    private static void left(Activity a, Class<?> cls) {
        // getNextStartedActivity removes the intent it returns, so each call checks a different
        // start.
        assertEquals(cls.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void splashRoutesByStoredGpuAndSetupFlags() {
        // With no GPU_INFO stored, the splash leaves for device detection right away, with no idle
        // needed.
        left(Robolectric.buildActivity(SplashActivity.class).setup().get(), DeviceInfoActivity.class);

        prefs.setOption("GPU_INFO", "Adreno (TM) 640 Qualcomm");
        flags(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.isFinishing()); // waits 500 ms first
        // Only after the 500 ms wait does the splash route on.
        idle(500);
        left(splash, MainActivity.class);

        flags(false);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(500);
        left(splash, WelcomeActivity.class);
    }

    /**
     * Answers every GL10 call as glGetString would: the renderer for GL_RENDERER, the vendor for
     * any other first argument. Only calls whose first argument is an int are expected.
     */
    private static GL10 gl(final String renderer, final String vendor) {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (p, m, args) -> (int) args[0] == GL10.GL_RENDERER ? renderer : vendor);
    }

    private DeviceInfoActivity detect(String renderer, String vendor) {
        DeviceInfoActivity a = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        // onSurfaceCreated is therefore called by hand with the fake GL and a null config.
        idle(200); // the GLSurfaceView is added now; Robolectric never creates its surface
        a.onSurfaceCreated(gl(renderer, vendor), null);
        // GPU_INFO is renderer and vendor joined by a space, e.g. "Adreno (TM) 640 Qualcomm".
        assertEquals(renderer + " " + vendor, sp().getString("GPU_INFO", null));
        return a;
    }

    @Test
    public void deviceInfoStoresFactsAndGpuThenRoutes() {
        DeviceInfoActivity a = detect("Adreno (TM) 640", "Qualcomm");
        assertEquals("API: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ") ", prefs.getAndroidAPI());
        assertTrue(sp().contains("ANDROID_VERSION"));
        assertEquals(Runtime.getRuntime().availableProcessors() + " Core", prefs.getNumOfCore());
        assertTrue(prefs.getRamCapacity().endsWith(" GB"));
        assertTrue(prefs.getStorageCapacity().endsWith(" GB"));
        assertEquals(Build.MODEL, prefs.getDeviceName());
        // The renderer "Adreno (TM) 640" gives the name "Adreno", and with it the red accent
        // checked next.
        assertEquals("Adreno", prefs.getDeviceGpuName());
        assertEquals("Qualcomm", prefs.getDeviceGpuManufacturer());
        assertEquals(ContextCompat.getColor(a, R.color.md_red_A400), prefs.getDeviceGpuTheme());
        // Routing happens only after 300 ms.
        idle(300);
        left(a, WelcomeActivity.class);

        flags(true);
        // A renderer with no known vendor name stores "Unknown" for both fields, yet routing still
        // follows the set-up flags.
        a = detect("Some GPU", "Acme");
        assertEquals("Unknown", prefs.getDeviceGpuName());
        assertEquals("Unknown", prefs.getDeviceGpuManufacturer());
        idle(300);
        left(a, MainActivity.class);
    }

    @Test
    public void welcomeContinuesToSetUpAndOpensVideo() {
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        a.findViewById(R.id.btn_youtube).performClick();
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertTrue(video.getDataString().startsWith("https://www.youtube.com/"));
        a.findViewById(R.id.btn_continue_initial).performClick();
        left(a, SetUpActivity.class);
    }

    @Test
    public void setUpStepsEnableContinue() {
        ActivityController<SetUpActivity> c = Robolectric.buildActivity(SetUpActivity.class).setup();
        SetUpActivity a = c.get();
        idle(300);
        // Continue stays disabled until every set-up step is recorded.
        assertFalse(a.btnFinalize.isEnabled());

        a.btnApps.performClick();
        assertEquals(QuickLauncherActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.btnAddons.performClick();
        assertTrue(prefs.getInitialAddons());
        assertEquals(AddonsActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.btnPrivacyPolicy.performClick();
        assertTrue(prefs.getInitialPrivacyPolicy());
        assertEquals("https://policies.example/pro-privacy-policy",
                shadowOf(a).getNextStartedActivity().getDataString());

        // The apps step is recorded by the quick launcher; Continue turns on when the user returns.
        prefs.setInitialApps(true);
        // Pausing and resuming reruns the check, so the flag written above takes effect.
        c.pause().resume();
        idle(300);
        assertTrue(a.btnFinalize.isEnabled());
        assertEquals("Done", a.btnApps.getText().toString());
        a.btnFinalize.performClick();
        left(a, MainActivity.class);
    }
}
