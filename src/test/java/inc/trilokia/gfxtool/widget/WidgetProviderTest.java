package inc.trilokia.gfxtool.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.activity.SplashActivity;
import inc.trilokia.gfxtool.utils.PrefManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

    /** Both providers share one onUpdate path; only their layout and refresh target differ. */
    @Test
    public void onUpdateShowsStoredCountersAndWiresBothActions() {
        Application app = RuntimeEnvironment.getApplication();
        PrefManager prefs = new PrefManager(app);
        // The same counters serve both providers, since check() only reads them.
        prefs.addNumberOfApp(3);
        prefs.addTotalMbBoosted(1);
        prefs.addNumberOfLaunches(7);

        check(app, WidgetProviderDark.class, R.layout.widget_dark);
        check(app, WidgetProviderLight.class, R.layout.widget_light);
    }

    private static void check(Application app, Class<? extends AppWidgetProvider> provider, int layout) {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget runs the provider's onUpdate; getViewFor renders its remote views.
        View view = widgets.getViewFor(widgets.createWidget(provider, layout));
        assertEquals("3", text(view, R.id.navgame));
        // One added megabyte is expected as "976.56 KB", which matches 1,000,000 / 1024 rounded to
        // two places.
        assertEquals("976.56 KB", text(view, R.id.navmemory));
        assertEquals("7", text(view, R.id.navtime));

        // Launch opens the splash screen.
        view.findViewById(R.id.actionLaunch).performClick();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // Refresh must broadcast APPWIDGET_UPDATE addressed to the same provider class.
        view.findViewById(R.id.actionRefresh).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent refresh = sent.get(sent.size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, refresh.getAction());
        assertEquals(provider.getName(), refresh.getComponent().getClassName());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
