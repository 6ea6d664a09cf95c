package inc.trilokia.gfxtool.pingbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.fragments.pingbooster.PingBoosterFragment;
import inc.trilokia.gfxtool.service.DNSVpnService;
import inc.trilokia.gfxtool.utils.PrefManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PingBoosterFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * commitNow adds the fragment synchronously, so its views can be found as soon as this
     * returns.
     */
    private FragmentActivity show() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PingBoosterFragment()).commitNow();
        return a;
    }

    @Test
    public void choicesAreSavedAndStartWaitsForConsent() {
        FragmentActivity a = show();
        // The chosen provider and IPv6 switch are written to prefs on click; Quad9 is saved as 4.
        a.findViewById(R.id.rb_dns_quad9).performClick();
        a.findViewById(R.id.sw_ipv6).performClick();
        PrefManager prefs = new PrefManager(app);
        assertEquals(4, prefs.getDNS());
        assertTrue(prefs.isIPv6());

        // Starting must first ask for VPN consent; no service starts until a result arrives.
        a.findViewById(R.id.btn_vpn).performClick();
        ShadowActivity sa = shadowOf(a);
        Intent consent = sa.getNextStartedActivityForResult().intent;
        assertNull(shadowOf(app).getNextStartedService());
        // Returning RESULT_OK for the consent request is what starts the service with start_vpn.
        sa.receiveResult(consent, Activity.RESULT_OK, null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DNSVpnService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("start_vpn", false));
    }

    @Test
    public void showsSavedChoiceAsksStateAndStopsWhenRunning() {
        // A saved 5 must check the Yandex button when the fragment opens.
        new PrefManager(app).setDNS(5);
        FragmentActivity a = show();
        assertTrue(((RadioButton) a.findViewById(R.id.rb_dns_yandex)).isChecked());
        // Opening the fragment broadcasts a state query as its latest broadcast.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("inc.trilokia.gfxtool.VPN_STATE_CHANGE", sent.get(sent.size() - 1).getAction());

        // A running reply changes the status text, and the same button then sends stop_vpn instead
        // of starting.
        app.sendBroadcast(new Intent("inc.trilokia.gfxtool.VPN_SERVICE_CHANGE")
                .putExtra("vpn_running", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Running", ((TextView) a.findViewById(R.id.tv_vpn_status)).getText().toString());
        a.findViewById(R.id.btn_vpn).performClick();
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("stop_vpn", false));
    }
}
