package inc.trilokia.gfxtool.pingbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import inc.trilokia.gfxtool.service.DNSVpnService;
import inc.trilokia.gfxtool.utils.PrefManager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DNSVpnServiceTest {

    /**
     * Under Robolectric the worker stops at Builder.addAddress(String, int) (NoSuchMethodError), so
     * establish() is never reached: the finally block reports stopped and the Error's handler calls
     * stopSelf().
     */
    @Test
    public void startShowsChosenProviderAndAnswersStateQuery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefManager prefs = new PrefManager(app);
        prefs.setDNS(3);
        prefs.setIPv6(true);
        // Put back afterwards so whatever handler the service run installs does not reach later
        // tests.
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        try {
            ServiceController<DNSVpnService> c = Robolectric.buildService(DNSVpnService.class,
                    new Intent().putExtra("start_vpn", true)).create().startCommand(0, 1);
            // Polls up to 100 times at 50 ms (about 5 s) for the worker thread to stop the
            // service.
            for (int i = 0; i < 100 && !shadowOf(c.get()).isStoppedBySelf(); i++) {
                Thread.sleep(50);
            }
            assertTrue(shadowOf(c.get()).isStoppedBySelf());
            // Runs main-looper work posted before the stop, so the last foreground notification is
            // the final one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Notification n = shadowOf(c.get()).getLastForegroundNotification();
            // Choice 3 with IPv6 on must list both the v4 and the v6 server pairs.
            assertEquals("DNS v4: [1.1.1.1, 1.0.0.1]\nDNS v6: [2606:4700:4700::1111, "
                    + "2606:4700:4700::1001]\nPowered by CloudFlare DNS",
                    n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

            // A state query must be answered with VPN_SERVICE_CHANGE; the worker has stopped, so
            // the answer says not running.
            app.sendBroadcast(new Intent("inc.trilokia.gfxtool.VPN_STATE_CHANGE"));
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            Intent answer = sent.get(sent.size() - 1);
            assertEquals("inc.trilokia.gfxtool.VPN_SERVICE_CHANGE", answer.getAction());
            // The default true makes a missing extra fail as well.
            assertFalse(answer.getBooleanExtra("vpn_running", true));
            c.destroy();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }
}
