/*
 * Fills each placed instance of a light-themed home-screen widget, using layout widget_light, with
 * three counters from PrefManager: an app count, a boosted-memory total shown through
 * formatFileSize, and a launch count. For every widget id, onUpdate builds the views and binds a
 * refresh button to an update broadcast aimed back at this provider. It also binds a launch button
 * that opens SplashActivity.
 */
package inc.trilokia.gfxtool.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.activity.SplashActivity;
import inc.trilokia.gfxtool.utils.PrefManager;

import java.text.DecimalFormat;

public class WidgetProviderLight extends AppWidgetProvider {

    /**
     * Scales the argument by 1,000,000 and picks the largest 1024-based unit that exceeds 1,
     * formatted to two decimals. For example, 3 gives 3,000,000 and mb 2.86, so the result is
     * "2.86 MB". Any argument of 1 or more lands at KB or above, so "Bytes" appears only for zero
     * or negative input.
     */
    public static String formatFileSize(long i) {
        long j = i * 1000000;
        double b = j;
        double kb = (b/1024);
        double mb = ((b/1024)/1024);
        double gb = (((b/1024)/1024)/1024);
        double tb = ((((b/1024)/1024)/1024)/1024);
        DecimalFormat dec = new DecimalFormat("0.00");
        if ( tb> 1) {
            return dec.format(tb).concat(" TB");
        } else if ( gb>1) {
            return dec.format(gb).concat(" GB");
        } else if ( mb>1) {
            return dec.format(mb).concat(" MB");
        } else if ( kb>1) {
            return dec.format(kb).concat(" KB");
        } else {
            return dec.format(b).concat(" Bytes");
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // An empty id array skips the loop, so no widget is touched.
        final int count = appWidgetIds.length;
        PrefManager prefManager = new PrefManager(context);

        for (int index = 0; index < count; index++) {
            int appWidgetId = appWidgetIds[index];
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_light);
            remoteViews.setTextViewText(R.id.navgame, String.valueOf(prefManager.getNumberOfApp()));
            remoteViews.setTextViewText(R.id.navmemory, formatFileSize(prefManager.getTotalMbBoosted()));
            remoteViews.setTextViewText(R.id.navtime, String.valueOf(prefManager.getNumberOfLaunches()));

            Intent intent = new Intent(context, WidgetProviderLight.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            // Every instance gets a refresh PendingIntent holding the full id array, so tapping
            // refresh anywhere updates all listed ids; FLAG_UPDATE_CURRENT replaces older extras
            // with this array.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


            Intent intent2 = new Intent(context, SplashActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 2, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

            remoteViews.setOnClickPendingIntent(R.id.actionRefresh, pendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.actionLaunch, pendingIntent2);

            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

}
