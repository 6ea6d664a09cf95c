/*
 * Runs a setup screen with three tasks (open the quick launcher, open add-ons, read the privacy
 * policy) that gate a finish button leading to MainActivity. Progress is kept as flags in
 * PrefManager. The add-ons click and webtab write their flags, and onCreate and onResume read all
 * three to decide whether btnFinalize is enabled. Theme and a Lottie animation are picked from the
 * saved GPU description. Each time the screen comes back to the front, onResume refreshes the
 * button labels and icons after a short delay.
 */
package inc.trilokia.gfxtool.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.utils.PrefManager;

public class SetUpActivity extends BaseActivity {

    /**
     * Set in onCreate, which always runs before onResume's delayed task reads it.
     */
    PrefManager prefManager;
    /**
     * Enabled only when all three setup flags are true; onResume can also disable it again.
     */
    Button btnFinalize;
    LottieAnimationView lottieAnimationView;
    MaterialButton btnPrivacyPolicy;
    MaterialButton btnAddons;
    MaterialButton btnApps;
    private String TAG = "SetUpActivity";

    /**
     * Light-theme bar setup. On API 26 and up it replaces the system UI flags with light status
     * and navigation bars and a white navigation bar; below that the navigation bar is grey.
     */
    private void lightNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
    }

    /**
     * APP_THEME picks light or dark, and GPU_INFO is lowercased and searched for adreno, nvidia,
     * mali, then power, with the first match winning. For example, "NVIDIA Tegra X1" lowercases to
     * contain nvidia and picks AppTheme_Nvidia in light mode or AppTheme_Nvidia_Dark in dark mode.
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
                // The dark fallback is the Mali dark style, unlike the light fallback AppTheme.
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
     * On API 26 and up it resets the system UI flags to SYSTEM_UI_FLAG_VISIBLE, which drops the
     * light-bar flags. Both bars then get the dkstatusbar color.
     */
    public void darkNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it. prefManager is
        // created next because the listeners and flag checks below read it.
        setAppTheme();
        prefManager = new PrefManager(this);

        setContentView(R.layout.activity_set_up);

        btnFinalize = findViewById(R.id.btn_continue_initial);
        btnFinalize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // app setup close and open main activity
                startActivity(new Intent(SetUpActivity.this, MainActivity.class));
                // finish() takes setup off the back stack, so pressing back from MainActivity does
                // not return here.
                finish();
            }
        });
        lottieAnimationView = findViewById(R.id.imageView);
        // Chooses the animation with the same substring order as the theme. An unknown or empty
        // GPU_INFO shows the Adreno animation.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String gpuInfo = prefs.getString("GPU_INFO", "");
        if (gpuInfo.toLowerCase().contains("adreno")) {
            lottieAnimationView.setAnimation("adreno.json");
        } else if (gpuInfo.toLowerCase().contains("nvidia")) {
            lottieAnimationView.setAnimation("nvidia.json");
        } else if (gpuInfo.toLowerCase().contains("mali")) {
            lottieAnimationView.setAnimation("mali.json");
        } else if (gpuInfo.toLowerCase().contains("power")) {
            lottieAnimationView.setAnimation("powervr.json");
        } else {
            lottieAnimationView.setAnimation("adreno.json");
        }

        btnApps = findViewById(R.id.openApps);
        btnApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler only opens the launcher and does not set the apps flag itself.
                startActivity(new Intent(SetUpActivity.this, QuickLauncherActivity.class));
            }
        });
        btnAddons = findViewById(R.id.openAddons);
        btnAddons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-ons flag is set on click, before AddonsActivity opens, so the task
                // counts as done even if the user leaves that screen at once.
                prefManager.setInitialAddons(true);
                startActivity(new Intent(SetUpActivity.this, AddonsActivity.class));
            }
        });
        btnPrivacyPolicy = findViewById(R.id.openPrivacyPolicy);
        btnPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webtab sets the privacy flag once the tab has been launched.
                webtab("https://policies.example/pro-privacy-policy");
            }
        });

        // Bitwise & on booleans evaluates all three getters and is true only if each one is true.
        // Here the button can only be enabled, never disabled.
        if (prefManager.getInitialApps() & prefManager.getInitialAddons() & prefManager.getInitialPrivacyPolicy()) {
            btnFinalize.setEnabled(true);
        }
        // Runs on every creation of this screen, not just the first.
        prefManager.setFirstLaunch(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A Handler created with no arguments binds to the current thread's looper, so the
        // Runnable runs on the main thread 300 ms after each resume. Flags written by the clicked
        // actions are therefore read when the user comes back.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {

                        if (prefManager.getInitialPrivacyPolicy()) {
                            btnPrivacyPolicy.setText("Done");
                            btnPrivacyPolicy.setIcon(ContextCompat.getDrawable(SetUpActivity.this, R.drawable.ic_done));
                        } else {
                            btnApps.setText("View");
                            btnApps.setIcon(ContextCompat.getDrawable(SetUpActivity.this, R.drawable.ic_open_in_new));
                        }
                        if (prefManager.getInitialAddons()) {
                            btnAddons.setText("Done");
                            btnAddons.setIcon(ContextCompat.getDrawable(SetUpActivity.this, R.drawable.ic_done));
                        } else {
                            btnApps.setText("View");
                            btnApps.setIcon(ContextCompat.getDrawable(SetUpActivity.this, R.drawable.ic_open_in_new));
                        }
                        // This check runs after the two above, so its label and icon override any
                        // earlier write to btnApps in the same pass.
                        if (prefManager.getInitialApps()) {
                            btnApps.setText("Done");
                            btnApps.setIcon(ContextCompat.getDrawable(SetUpActivity.this, R.drawable.ic_done));
                        } else {
                            btnApps.setText("View");
                            btnApps.setIcon(ContextCompat.getDrawable(SetUpActivity.this, R.drawable.ic_open_in_new));
                        }

                        // Recomputed on every resume, so the finish button follows the stored
                        // flags in both directions.
                        if (prefManager.getInitialApps() & prefManager.getInitialAddons() & prefManager.getInitialPrivacyPolicy()) {
                            btnFinalize.setEnabled(true);
                        } else {
                            btnFinalize.setEnabled(false);
                        }
                    }
                },
                300);
    }

    /**
     * Keeps existing flags by ORing in the light-status flag, then sets a white status bar on API
     * 23 and up. Older versions, which lack dark status icons, get a grey status bar.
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
     * Opens the URL in a Custom Tab and only then records the privacy policy as read. If building
     * or launching the tab throws, the exception is logged and the flag stays unset.
     */
    void webtab(String url) {
        try {
            Uri webpage = Uri.parse(url);
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorWhite));
            builder.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(this, webpage);
            prefManager.setInitialPrivacyPolicy(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
