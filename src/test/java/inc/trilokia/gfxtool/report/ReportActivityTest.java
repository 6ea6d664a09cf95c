package inc.trilokia.gfxtool.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.activity.ReportActivity;
import inc.trilokia.gfxtool.activity.SplashActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    /**
     * Clicks the first view whose text contains word, matched case-insensitively; no match throws
     * IndexOutOfBoundsException.
     */
    private static void click(Activity a, String word) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void showsVersionAndMailsTheError() throws Exception {
        // The ERROR extra must reach the mail body unchanged.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("ERROR", "IllegalStateException: boom");
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class, start).setup().get();
        String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        assertEquals("Version: " + version, ((TextView) a.findViewById(R.id.main1)).getText().toString());

        click(a, "Send report");
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The version line is checked with its leading space and trailing newline.
        assertTrue(body.contains(" App Version: " + version + "\n"));
        assertTrue(body.contains("IllegalStateException: boom"));
    }

    @Test
    public void restartOpensSplashAndFinishes() {
        // Started without an ERROR extra; restarting must still open the splash screen and finish
        // this one.
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class).setup().get();
        click(a, "Restart");
        assertEquals(SplashActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
