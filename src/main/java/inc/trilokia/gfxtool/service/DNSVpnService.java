/*
 * Runs a VPN session that sets the device's DNS servers to one of five public resolver sets chosen
 * in preferences, with a foreground notification to pause, resume or stop it. onStartCommand acts
 * on start_vpn, stop_vpn or destroy extras. Starting spawns a worker thread that establishes the
 * tunnel interface, then idles polling the run flag until it is cleared or interrupted; its
 * finally block tears everything down. The flags isRunning, run and stopped link the worker, the
 * notification and the state broadcasts, and initdns must run before anything reads prefManager.
 */
package inc.trilokia.gfxtool.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.activity.MainActivity;
import inc.trilokia.gfxtool.utils.API;
import inc.trilokia.gfxtool.utils.CustomToast;
import inc.trilokia.gfxtool.utils.MyApplication;
import inc.trilokia.gfxtool.utils.PrefManager;
import inc.trilokia.gfxtool.utils.Utils;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;
import java.util.Random;

public class DNSVpnService extends VpnService {

  /**
   * These fields are static, so the chosen resolver set is shared across instances; initdns fills
   * them, and they stay null or keep older values when getDNS() returns a number outside 1 to 5.
   */
  public static String DNSv4_1 = null;
  public static String DNSv4_2 = null;
  public static String DNSv6_1 = null;
  public static String DNSv6_2 = null;
  public static String DNSNAME = null;
  String DNSSERVER;
  private final int NOTIFICATION_ID = 112;
  Notification notification;
  /**
   * Created on the thread that constructs the service, the main thread, so the delayed post in
   * updateNotification runs there rather than on the worker.
   */
  private Handler handler = new Handler();
  PrefManager prefManager;
  private Thread thread = null;
  private ParcelFileDescriptor tunnelInterface = null;
  /**
   * isRunning means a tunnel interface is established, run keeps the worker's idle loop going, and
   * stopped means the service is being torn down and its notification must be removed.
   */
  private boolean isRunning = false;
  private boolean stopped = false;
  private VpnService.Builder builder = new VpnService.Builder();
  private NotificationCompat.Builder notificationBuilder;
  private NotificationManager notificationManager;
  private boolean run = true;

  /**
   * Copies of the static DNS values are taken when a worker starts, so the notification shows the
   * servers that tunnel used even if initdns later changes the statics.
   */
  private String dns1;
  private String dns2;

  private String dns1_v6;
  private String dns2_v6;

  String TAG = DNSVpnService.class.getSimpleName();

  /**
   * Answers a VPN_STATE_CHANGE request with a VPN_SERVICE_CHANGE broadcast of the current
   * isRunning value; the receiver is registered in onCreate.
   */
  private BroadcastReceiver stateRequestReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      broadcastServiceState(isRunning);
    }
  };

  private void broadcastServiceState(boolean running) {
    Intent intent = new Intent("inc.trilokia.gfxtool.VPN_SERVICE_CHANGE")
        .putExtra("vpn_running", running);
    sendBroadcast(intent);
  }

  /**
   * The builder and channel are built once, and later calls do nothing while notificationBuilder
   * is set, so once onDestroy nulls notificationManager it stays null. Both actions start with
   * null intents that updateNotification fills by index, pause or resume first and stop second, so
   * their order must stay.
   */
  private void initNotification() {
    Log.d(TAG, "Start Notification");
    if (notificationBuilder == null) {
      notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

      notificationBuilder.setSmallIcon(R.drawable.ic_ping);
      notificationBuilder.setContentTitle(getString(R.string.app_name));
      PendingIntent contentIntent =
          PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
      notificationBuilder.setContentIntent(contentIntent);
      notificationBuilder.setAutoCancel(false);
      notificationBuilder.setOngoing(true);
      notificationBuilder.addAction(new NotificationCompat.Action(R.drawable.ic_pause,
          getString(R.string.action_pause), null));
      notificationBuilder.addAction(new NotificationCompat.Action(R.drawable.ic_stop,
          getString(R.string.action_stop), null));
      notificationBuilder.setUsesChronometer(true);
      notificationBuilder.setChannelId(CHANNEL_ID);
      notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationChannel notificationChannel =
            new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);

        notificationManager.createNotificationChannel(notificationChannel);
      }
    }
  }

  CharSequence name = "Ping Booster";
  int notifyID = 1;

  String CHANNEL_ID = "Gamers GLTool";

  private void updateNotification() {
    initNotification();

    // When stopping, or when the notification objects are gone, the notification is cancelled
    // instead of shown; this is how destroy and onDestroy remove it.
    if (stopped || notificationBuilder == null || notificationManager == null) {
      if (notificationManager != null) notificationManager.cancel(NOTIFICATION_ID);
      return;
    }

    // The first action toggles: while running it shows pause and sends stop_vpn, otherwise play
    // and start_vpn. The random number varies the Intent's action, and FLAG_CANCEL_CURRENT cancels
    // any matching earlier PendingIntent before the new one is made.
    NotificationCompat.Action action = notificationBuilder.mActions.get(0);
    action.icon = isRunning ? R.drawable.ic_pause : R.drawable.ic_play;
    action.title = getString(isRunning ? R.string.action_pause : R.string.action_resume);
    action.actionIntent = PendingIntent.getService(this, 0,
        new Intent(this, DNSVpnService.class).setAction(new Random().nextInt(50) + "_action")
            .putExtra(isRunning ? "stop_vpn" : "start_vpn", true),
        PendingIntent.FLAG_CANCEL_CURRENT);
    notificationBuilder.mActions.get(1).actionIntent = PendingIntent.getService(this, 1,
        new Intent(this, DNSVpnService.class).setAction(API.randomString(80) + "_action")
            .putExtra("destroy", true), PendingIntent.FLAG_CANCEL_CURRENT);
    notificationBuilder.setContentTitle(getString(isRunning ? R.string.active : R.string.paused));

    // The IPv6 text lists both address families because the IPv6 tunnel also registers the two
    // IPv4 servers.
    if (!prefManager.isIPv6()) {
      Log.d(TAG, "IPV4");
      notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(
          "DNS: [" + dns1 + ", " + dns2 + "]" + "\nPowered by " + DNSNAME));
    } else {
      Log.d(TAG, "IPV6");
      notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(
          "DNS v4: [" + dns1 + ", " + dns2 + "]" + "\nDNS v6: [" + dns1_v6 + ", " + dns2_v6 + "]"
              + "\nPowered by " + DNSNAME));
    }

    notificationBuilder.setSubText(DNSSERVER);
    // Building and startForeground are posted 10 ms later on the main-thread handler, so the flags
    // are checked again there in case the service stopped in between.
    handler.postDelayed(new Runnable() {
      @Override public void run() {

        if (!(notificationManager == null || notificationBuilder == null || stopped)) {
          notification = notificationBuilder.build();
          startForeground(notifyID, notification);
        }
      }
    }, 10);

    if (prefManager.getVibrate()) {
      Utils.vibratephone();
    }
  }

  void initdns() {
    prefManager = new PrefManager(getApplicationContext());
    switch (prefManager.getDNS()) {
      case 1:
        DNSv4_1 = "8.8.8.8";
        DNSv4_2 = "8.8.4.4";
        DNSv6_1 = "2001:4860:4860::8888";
        DNSv6_2 = "2001:4860:4860::8844";
        DNSNAME = "Google DNS";
        break;
      case 2:
        DNSv4_1 = "208.67.222.222";
        DNSv4_2 = "208.67.220.220";
        DNSv6_1 = "2620:0:ccc::2";
        DNSv6_2 = "2620:0:ccd::2";
        DNSNAME = "Open DNS";
        break;

      case 3:
        DNSv4_1 = "1.1.1.1";
        DNSv4_2 = "1.0.0.1";
        DNSv6_1 = "2606:4700:4700::1111";
        DNSv6_2 = "2606:4700:4700::1001";
        DNSNAME = "CloudFlare DNS";
        break;

      case 4:
        DNSv4_1 = "9.9.9.9";
        DNSv4_2 = "149.112.112.112";
        DNSv6_1 = "2620:fe::fe";
        DNSv6_2 = "2620:fe::9";
        DNSNAME = "Quad9 DNS";
        break;

      case 5:
        DNSv4_1 = "77.88.8.8";
        DNSv4_2 = "77.88.8.1";
        DNSv6_1 = "2a02:6b8::feed:0ff";
        DNSv6_2 = "2a02:6b8:0:1::feed:0ff";
        DNSNAME = "Yandex DNS";
        break;
    }
  }

  @Override public void onCreate() {
    super.onCreate();
    initdns();
    initNotification();
    registerReceiver(stateRequestReceiver, new IntentFilter("inc.trilokia.gfxtool.VPN_STATE_CHANGE"));
  }

  /**
   * stopped and run are set before the interrupt, so the worker leaves its loop and its final
   * updateNotification cancels the notification rather than posting it again.
   */
  @Override public void onDestroy() {
    stopped = true;
    run = false;
    if (thread != null) {
      thread.interrupt();
    }
    thread = null;
    // notificationManager is nulled after cancelling, and initNotification never sets it again, so
    // any later updateNotification simply returns.
    notificationManager.cancel(NOTIFICATION_ID);
    notificationManager = null;
    unregisterReceiver(stateRequestReceiver);
    super.onDestroy();
  }

  /**
   * A null intent, as when the system restarts this START_STICKY service, skips all three branches
   * and only refreshes the notification.
   */
  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      // Pausing clears run and interrupts the worker; its finally block closes the tunnel and
      // reports the stopped state while the service itself keeps running.
      if (intent.getBooleanExtra("stop_vpn", false)) {
        initdns();
        if (thread != null) {
          run = false;
          thread.interrupt();
          thread = null;
        }
      } else if (intent.getBooleanExtra("start_vpn", false)) {
        initdns();
        if (thread != null) {
          run = false;
          // The old thread exits through the interrupt, because run is set back to true before the
          // new thread starts. Its cleanup ends before the new thread starts, so it closes only
          // its own interface and its stopped broadcast comes first.
          thread.interrupt();
          try {
            thread.join();
          } catch (InterruptedException e) {
          }
        }
        // The worker sets up the tunnel and then idles; every exit path, including an early
        // return, passes through the finally block.
        thread = new Thread(new Runnable() {
          @Override public void run() {
            DatagramChannel tunnel = null;
            DatagramSocket socket = null;
            try {
              Thread.UncaughtExceptionHandler h =
                  new Thread.UncaughtExceptionHandler() {
                    @Override public void uncaughtException(Thread th, Throwable ex) {
                      System.out.println(ex);
                      stopSelf();
                    }
                  };
              // This handler is the worker's own, so an uncaught exception here stops the service.
              Thread.currentThread().setUncaughtExceptionHandler(h);
              initNotification();
              if (notificationBuilder != null) {
                notificationBuilder.setWhen(System.currentTimeMillis());
              }
              dns1 = DNSv4_1;
              dns2 = DNSv4_2;
              dns1_v6 = DNSv6_1;
              dns2_v6 = DNSv6_2;
              builder = new VpnService.Builder();
              // With IPv6 on, the tunnel gets a /30 IPv4 address, a random local IPv6 /48 and all
              // four DNS servers; otherwise it gets a /24 IPv6 address and only the two IPv4
              // servers.
              if (prefManager.isIPv6()) {
                try {
                  tunnelInterface = builder.setSession("DnsChanger")
                      .addAddress("192.168.0.1", 30)
                      // IPv6 support
                      .addAddress(API.randomLocalIPv6Address(), 48)
                      .addDnsServer(dns1)
                      .addDnsServer(dns2)
                      .addDnsServer(dns1_v6)
                      .addDnsServer(dns2_v6)
                      .establish();
                  // establish() returns null when the app is not prepared for VPN use, so the
                  // worker ends through finally with isRunning still false.
                  if (tunnelInterface == null) {
                    return;
                  }
                  // A datagram channel is connected to port 8087 on the loopback address, and its
                  // socket is protected, which keeps that socket's traffic outside the VPN.
                  tunnel = DatagramChannel.open();
                  tunnel.connect(new InetSocketAddress("127.0.0.1", 8087));
                  protect(socket = tunnel.socket());
                  isRunning = true;
                  sendBroadcast(new Intent("inc.trilokia.gfxtool.VPN_SERVICE_CHANGE")
                      .putExtra("vpn_running", true));
                  updateNotification();
                } catch (IllegalArgumentException e) {
                  new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() {
                      CustomToast.makeToast(MyApplication.getAppContext(),
                          "[Error: Bad DNS]" + "\nPlease check the entered DNS v6",
                          R.drawable.ic_info_outline);
                    }
                  });
                }
              } else {
                try {
                  tunnelInterface = builder.setSession("DnsChanger")
                      .addAddress("192.168.0.1", 30)
                      .addAddress(API.randomLocalIPv6Address(), 24)
                      .addDnsServer(dns1)
                      .addDnsServer(dns2)
                      .establish();
                  if (tunnelInterface == null) {
                    return;
                  }
                  tunnel = DatagramChannel.open();
                  tunnel.connect(new InetSocketAddress("127.0.0.1", 8087));
                  protect(socket = tunnel.socket());
                  isRunning = true;
                  sendBroadcast(new Intent("inc.trilokia.gfxtool.VPN_SERVICE_CHANGE")
                      .putExtra("vpn_running", true));
                  updateNotification();
                } catch (IllegalArgumentException e) {
                  new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() {
                      CustomToast.makeToast(MyApplication.getAppContext(),
                          "[Error: Bad DNS]" + "\nPlease check the entered DNS v4",
                          R.drawable.ic_info_outline);
                    }
                  });
                }
              }
              // Polls run every 250 ms; an interrupt ends the sleep at once, so pausing and
              // restarting do not wait for the next poll.
              try {
                while (run) {
                  Thread.sleep(250);
                }
              } catch (InterruptedException e) {
              }
            } catch (Exception error) {
              error.printStackTrace();
            } finally {
              // Cleanup reports the stopped state and refreshes the notification before closing
              // the interface, the channel and the socket; each close failure is only logged, so
              // the next close still runs.
              isRunning = false;
              sendBroadcast(new Intent("inc.trilokia.gfxtool.VPN_SERVICE_CHANGE")
                  .putExtra("vpn_running", false));
              updateNotification();
              if (tunnelInterface != null) {
                try {
                  tunnelInterface.close();
                } catch (IOException e) {
                  e.printStackTrace();
                }
              }
              if (tunnel != null) {
                try {
                  tunnel.close();
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
              if (socket != null) {
                try {
                  socket.close();
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          }
        });
        run = true;
        thread.start();
      } else if (intent.getBooleanExtra("destroy", false)) {
        stopped = true;
        if (thread != null) {
          run = false;
          thread.interrupt();
        }
        stopSelf();
      }
    }
    updateNotification();
    // START_STICKY asks the system to recreate the service after it is killed, passing a null
    // intent.
    return START_STICKY;
  }
}
