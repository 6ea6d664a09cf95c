/*
 * Hosts the app settings screen. onCreate applies a theme chosen from the saved day/night flag and
 * GPU description, inflates the layout, places AppSettingsFragment into the settings container and
 * then sets up the toolbar. The other public methods taking a View are click handlers, and each
 * opens one fixed library or documentation page through webtab. webtab shows the page in a Custom
 * Tab colored to match the app.
 */
package inc.trilokia.gfxtool.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.fragments.appsettings.AppSettingsFragment;

public class SettingsActivity extends BaseActivity {

    //region Initialization and Others
    private void initToolbar() {
        // Needs the layout already inflated, since the toolbar is found by id. The up arrow is
        // enabled only when an action bar was actually installed.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * On API 26 and up it replaces all system UI flags with light status and navigation bars and
     * makes the navigation bar white; on older versions the navigation bar is grey.
     */
    private void lightNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
    }

    /**
     * Light or dark comes from APP_THEME. The GPU_INFO substring checks run in the order adreno,
     * nvidia, mali, power, and the first match wins; no match gives AppTheme in light mode and the
     * Mali dark style in dark mode.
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
                setTheme(R.style.AppTheme_Mali_Dark);
            }
            try {
                darkNavBarColor();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //endregion

    public void airbnbLottie(View view) {
        // Each link handler takes the clicked View, the form a layout click attribute calls, and
        // ignores it.
        webtab("https://github.com/airbnb/lottie-android");
    }

    public void amulyakhareTextDrawable(View view) {
        webtab("https://github.com/amulyakhare/TextDrawable");
    }

    public void androidXRoom(View view) {
        // Opens the same page as navigationFragment.
        webtab("https://developer.android.com/topic/libraries/architecture/index.html");
    }

    public void androidXappcompat(View view) {
        webtab("https://developer.android.com/jetpack/androidx/releases/appcompat");
    }

    public void androidXbrowser(View view) {
        webtab("https://developer.android.com/jetpack/androidx/releases/browser");
    }

    public void androidXpreference(View view) {
        webtab("https://developer.android.com/jetpack/androidx/releases/preference");
    }

    public void apacheCommonsIO(View view) {
        webtab("http://commons.apache.org/proper/commons-io/");
    }

    /**
     * Clears the light-bar flags on API 26 and up, then colors both bars with dkstatusbar on every
     * version.
     */
    public void darkNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
    }

    public void javiersantosAppUpdater(View view) {
        webtab("https://github.com/javiersantos/AppUpdater");
    }

    public void materialComponents(View view) {
        webtab("https://github.com/material-components/material-components-android");

    }

    public void navigationFragment(View view) {
        webtab("https://developer.android.com/topic/libraries/architecture/index.html");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme goes before setContentView so the inflated layout, including the toolbar, uses
        // it.
        setAppTheme();
        setContentView(R.layout.activity_settings);
        // replace removes any fragment already in the settings container before adding the new
        // one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.settings, new AppSettingsFragment())
                .commit();

        initToolbar();
    }

    public void picasso(View view) {
        webtab("https://github.com/square/picasso");
    }

    /**
     * Adds the light-status flag to the current ones and sets a white status bar on API 23 and up;
     * below that the status bar is grey.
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

    /**
     * Exceptions from parsing the URL or launching the tab are not caught here and reach the
     * calling click handler.
     */
    void webtab(String url) {

        Uri webpage = Uri.parse(url);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorWhite));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, webpage);
    }
}
