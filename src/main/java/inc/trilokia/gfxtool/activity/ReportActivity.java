/*
 * Shows a crash-report screen from which the user can email an error log, open a refund help page,
 * reinstall through a store app or restart from the splash screen. onCreate first applies a theme
 * chosen from the saved GPU description and day/night flag, then inflates the layout and writes
 * the app version into a text view. SendLogcatMail reads the error text passed in the launching
 * intent under ERROR, wraps it with device and version details, and hands the result to
 * getSendEmailIntent. The remaining public methods taking a View are click handlers, and each
 * launches one screen or page.
 */
package inc.trilokia.gfxtool.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.utils.CustomToast;

public class ReportActivity extends BaseActivity {

    /**
     * Builds an ACTION_SEND intent of type text/plain. The single recipient is wrapped in a
     * one-element array because EXTRA_EMAIL takes an array of addresses. The intent is returned
     * without being started, so the caller decides how to launch it.
     */
    public static Intent getSendEmailIntent(Context context, String recipient, String subject, String body) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{recipient});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

        return emailIntent;
    }

    /**
     * Used only by the light theme. On API 26 and up it replaces the whole system UI flag set with
     * light status and light navigation bars rather than adding to it, and makes the navigation
     * bar white. Below 26, where dark navigation icons are not available, the navigation bar is
     * painted grey instead.
     */
    private void lightNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
    }

    /**
     * Picks a style from two saved preferences. APP_THEME selects dark when true and light when
     * false, its default. GPU_INFO is lowercased and searched by substring in a fixed order
     * (adreno, nvidia, mali, power), and the first match wins. For example, "Mali-G76 MP10"
     * becomes "mali-g76 mp10" and selects AppTheme_Mali. An empty or unknown string falls through
     * to the last branch.
     */
    private void setAppTheme() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean night = prefs.getBoolean("APP_THEME", false);
        String gpuInfo = prefs.getString("GPU_INFO", "");
        if (!night) {
            if (gpuInfo.toLowerCase().contains("adreno")) {
                setTheme(R.style.AppTheme_Adreno);
            } else if (gpuInfo.toLowerCase().contains("nvidia")) {
                setTheme(R.style.AppTheme_Nvidia);
            } else if (gpuInfo.toLowerCase().contains("mali")) {
                setTheme(R.style.AppTheme_Mali);
            } else if (gpuInfo.toLowerCase().contains("power")) {
                setTheme(R.style.AppTheme_PowerVr);
            } else {
                setTheme(R.style.AppTheme);
            }
            // Failures while coloring the bars are only logged, so a window problem does not stop
            // the activity from starting.
            try {
                setLightStatusBar(this.getWindow().getDecorView(), this);
                lightNavBarColor();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (gpuInfo.toLowerCase().contains("adreno")) {
                setTheme(R.style.AppTheme_Adreno_Dark);
            } else if (gpuInfo.toLowerCase().contains("nvidia")) {
                setTheme(R.style.AppTheme_Nvidia_Dark);
            } else if (gpuInfo.toLowerCase().contains("mali")) {
                setTheme(R.style.AppTheme_Mali_Dark);
            } else if (gpuInfo.toLowerCase().contains("power")) {
                setTheme(R.style.AppTheme_PowerVr_Dark);
            } else {
                // In dark mode an unmatched GPU string gets the Mali dark style rather than a
                // generic one.
                setTheme(R.style.AppTheme_Mali_Dark);
            }
            try {
                darkNavBarColor();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Click handler that assembles the report body. The body holds a START marker, the OS version,
     * brand, model and manufacturer from Build, and the app versionName, then the ERROR extra
     * between logcat markers. The versionName lookup sits in the same try as the body, so the full
     * text is built only when the package lookup succeeds.
     */
    public void SendLogcatMail(View view) {

        String error = getIntent().getStringExtra("ERROR");
        Log.i("ReportActivity", "SendLogcatMail\n" + error);
        String report = null;
        try {
            // report first holds the version name and is then overwritten by the full text that
            // embeds it.
            report = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            report = "\n\n--------------START---------------\n"
                    + "Please don't remove this information\n"
                    + " Device OS: Android \n Device OS version: " +
                    Build.VERSION.RELEASE + "\n"
                    + " Device Brand: " + Build.BRAND + "\n"
                    + " Device Model: " + Build.MODEL + "\n"
                    + " Device Manufacturer: " + Build.MANUFACTURER + "\n"
                    + " App Version: " + report
                    + "\n\n------Beginning of Logcat----------\n\n"
                    + error
                    + "\n------------END-----------------";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The subject is the app name plus a fixed suffix, and a closing request is appended to
        // the body. The intent is passed straight to startActivity without a chooser.
        startActivity(getSendEmailIntent(this, "crash-reports@appstudio.example", getString(R.string.app_name) + ": Crash Report", report + "\nPlease fix this issue.\nThanks "));
    }

    /**
     * Dark-theme counterpart. On API 26 and up it clears the light-bar flags by setting
     * SYSTEM_UI_FLAG_VISIBLE, then on every version it sets the dark status and navigation colors.
     */
    public void darkNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dknavbar));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the layout inflates
        // with the chosen style.
        setAppTheme();
        setContentView(R.layout.activity_report);
        Log.i("ReportActivity", "onCreate: ");
        TextView errorlog =  findViewById(R.id.main1);
        try {
            // Shows "Version: " plus versionName. If the package lookup fails, the view keeps
            // whatever text the layout gave it.
            String version = "Version: "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            errorlog.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a fixed help page in a Custom Tab, with a white toolbar and the dark primary color as
     * the secondary toolbar.
     */
    public void refund(View view) {
        Uri webpage = Uri.parse("https://support.google.com/googleplay/answer/7205930?co=GENIE.Platform%3DDesktop&oco=1");
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorWhite));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, webpage);
    }

    public void reinsatll(View view) {

        CustomToast.makeToast(this, getString(R.string.uninstall_install), R.drawable.ic_info_outline);
        // The market scheme needs a store app to handle it; without one only the toast is left.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the splash screen and finishes this one, so pressing back does not return to the
     * report.
     */
    public void restart(View view) {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    /**
     * ORs the light-status flag into the view's current flags so flags already set are kept, then
     * sets a white status bar. Dark status icons need API 23, so older versions get a grey status
     * bar instead. The activity argument supplies the window in the first branch, while the else
     * branch uses this activity's own window.
     */
    public void setLightStatusBar(View view, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            activity.getWindow().setStatusBarColor(Color.WHITE);
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
        }
    }
}
