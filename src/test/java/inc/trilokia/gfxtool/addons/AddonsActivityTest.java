package inc.trilokia.gfxtool.addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import inc.trilokia.gfxtool.AddonServer;
import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.activity.AddonsActivity;
import inc.trilokia.gfxtool.activity.MainActivity;
import inc.trilokia.gfxtool.utils.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddonsActivityTest {
    /**
     * Keeps the URL from before the test, since AddonServer overwrites the static field and
     * tearDown must restore it.
     */
    private final String url = Constant.ADDONS_URL;
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            // Null when a test has already stopped its server.
            server.stop(0);
        }
        Constant.ADDONS_URL = url;
    }

    /** Opens the screen and waits until GetAddons has ended (loadingView hidden). */
    private static AddonsActivity load() throws InterruptedException {
        AddonsActivity a = Robolectric.buildActivity(AddonsActivity.class).setup().get();
        // Waits at most 200 × 50 ms = 10 s. The fetch runs off the main thread and reports through
        // the main looper, so the loop both sleeps and idles.
        for (int i = 0; i < 200 && a.findViewById(R.id.loadingView).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    /** The row at position, laid out in a list tall enough for all rows. */
    private static View row(AddonsActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.addons_recycler_view);
        // A 4000 px tall list lays out every row; findViewHolderForAdapterPosition returns null
        // for rows that are not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsServedAddonsAndRedirectNoticeUntilNeverShow() throws Exception {
        server = AddonServer.serveStub();
        AddonsActivity a = load();
        View fps = row(a, 0);
        assertEquals("FPS Meter", text(fps, R.id.tv_name));
        assertEquals("Version: 1.2", text(fps, R.id.tv_version));
        assertEquals(View.VISIBLE, fps.findViewById(R.id.btn_install).getVisibility());
        assertEquals(View.GONE, fps.findViewById(R.id.btn_coming_soon).getVisibility());
        // A root-only add-on gets " (Root Required)" after its version.
        assertEquals("Version: 0.9 (Root Required)", text(row(a, 1), R.id.tv_version));
        View soon = row(a, 2);
        assertEquals(View.GONE, soon.findViewById(R.id.btn_install).getVisibility());
        assertEquals(View.VISIBLE, soon.findViewById(R.id.btn_coming_soon).getVisibility());
        fps.findViewById(R.id.btn_install).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.addon.fpsmeter",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Clicking install shows the redirect notice.
        Dialog redirect = ShadowDialog.getLatestDialog();
        assertTrue(redirect.isShowing());
        ((CheckBox) redirect.findViewById(R.id.nevershow)).setChecked(true);

        shadowOf(a).clickMenuItem(R.id.action_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertNotSame(redirect, info);
        assertTrue(info.isShowing());
        // The info dialog has no never-show box.
        assertNull(info.findViewById(R.id.nevershow));

        AddonsActivity again = load();
        // With never-show checked, opening the screen again adds no dialog, so the latest is still
        // the info dialog.
        assertSame(info, ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(again).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), again.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void recycledRowsShowOnlyTheButtonOfTheirStatus() throws Exception {
        // 14 entries; the first 7 have status true (installable), the rest false.
        StringBuilder json = new StringBuilder("{\"addons\": [");
        for (int i = 0; i < 14; i++) {
            json.append(i == 0 ? "" : ",").append("{\"id\": \"").append(i).append("\", \"name\": \"Addon ").append(i)
                    .append("\", \"version\": \"1\", \"root\": false, \"package_name\": \"p\", \"description\": \"d\",")
                    .append(" \"link\": \"\", \"status\": ").append(i < 7).append('}');
        }
        server = AddonServer.serve(json.append("]}").toString());
        RecyclerView list = load().findViewById(R.id.addons_recycler_view);
        // A 500 px window scrolled 12 × 250 = 3000 px recycles rows, so a view bound to an
        // installable row gets rebound to a coming-soon row and must flip both buttons.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 500);
        for (int step = 0; step < 12; step++) {
            list.scrollBy(0, 250);
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                boolean installable = list.getChildAdapterPosition(row) < 7;
                assertEquals(installable ? View.VISIBLE : View.GONE, row.findViewById(R.id.btn_install).getVisibility());
                assertEquals(installable ? View.GONE : View.VISIBLE, row.findViewById(R.id.btn_coming_soon).getVisibility());
            }
        }
    }

    @Test
    public void badAnswerOrNoServerShowsEmptyView() throws Exception {
        // Truncated JSON ends in the empty view.
        server = AddonServer.serve("{\"addons\": [");
        assertEquals(View.VISIBLE, load().findViewById(R.id.emptyView).getVisibility());
        server.stop(0);

        // An entry without "id" ends the list; the entries before it stay shown.
        server = AddonServer.serve("{\"addons\": [{\"id\": \"1\", \"name\": \"A\", \"version\": \"1\", \"root\": false,"
                + " \"package_name\": \"p\", \"description\": \"d\", \"link\": \"\", \"status\": true}, {\"name\": \"B\"}]}");
        AddonsActivity a = load();
        // The empty view shows even though the entry before the broken one is kept.
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyView).getVisibility());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.addons_recycler_view)).getAdapter().getItemCount());
        server.stop(0);

        // The port is closed now, so nothing answers.
        server = null;
        // A refused connection also ends in the empty view.
        assertEquals(View.VISIBLE, load().findViewById(R.id.emptyView).getVisibility());
    }
}
