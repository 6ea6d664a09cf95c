/*
 * Decides where the app goes on launch and styles the launch screen to match the stored
 * preferences. setAppTheme runs before the layout is inflated: it picks a style from the dark-mode
 * flag and the stored GPU string, styles the system bars, and fills the gpu field. onCreate then
 * reads that field. An empty GPU string sends the user straight to device detection; otherwise,
 * after a short delay, PrefManager's three initial-setup flags choose between the main screen and
 * the welcome screen. Each route finishes this activity.
 */
package inc.trilokia.gfxtool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.utils.PrefManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashActivity extends BaseActivity {

    private String TAG = "SplashActivity";
    PrefManager prefManager;
    private TextView textView;
    /**
     * GPU string that setAppTheme reads from the default preferences; onCreate tests it for
     * emptiness, so setAppTheme has to run first or the field is still null.
     */
    String gpu;

    /**
     * Makes the status bar transparent on API 21 and up. onCreate calls this after setAppTheme, so
     * it replaces the white, black or dark status bar colour set there but keeps the light-icon
     * flag.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * On API 26 and up this sets dark status and navigation icons, because both bars end up light.
     * setSystemUiVisibility replaces the whole flag set rather than adding to it. The navigation
     * bar colour is set on every API level.
     */
    private void lightNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
    }

    private void reinstallDialog() {
        final Dialog dialog = new Dialog(this);
        setDialogTheme(dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_reinstall);

        Button btnok = dialog.findViewById(R.id.upositiveBtn);

        dialog.show();
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            }
        });

        ImageButton close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Picks a style from two preferences and then styles the bars to match. The GPU test is a
     * lower-case substring check taken in a fixed order, so the first hit wins. For example,
     * "Adreno (TM) 640" becomes "adreno (tm) 640" and selects the Adreno style, and any name
     * containing "power" selects the PowerVR style. An empty or unknown string falls to the last
     * branch.
     */
    private void setAppTheme() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
        boolean isDarkMode = sharedPreferences.getBoolean("APP_THEME", false);
        gpu = sharedPreferences.getString("GPU_INFO", "");
        if (!isDarkMode) {
            if (gpu.toLowerCase().contains("adreno")) {
                setTheme(R.style.AppTheme_Adreno);
            } else if (gpu.toLowerCase().contains("nvidia")) {
                setTheme(R.style.AppTheme_Nvidia);
            } else if (gpu.toLowerCase().contains("mali")) {
                setTheme(R.style.AppTheme_Mali);
            } else if (gpu.toLowerCase().contains("power")) {
                setTheme(R.style.AppTheme_PowerVr);
            } else {
                setTheme(R.style.AppTheme);
            }
            // Errors while styling the bars are printed and swallowed, so they never stop the
            // activity from starting.
            try {
                setLightStatusBar(getWindow().getDecorView(), SplashActivity.this);
                lightNavBarColor();
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            if (gpu.toLowerCase().contains("adreno")) {
                setTheme(R.style.AppTheme_Adreno_Dark);
            } else if (gpu.toLowerCase().contains("nvidia")) {
                setTheme(R.style.AppTheme_Nvidia_Dark);
            } else if (gpu.toLowerCase().contains("mali")) {
                setTheme(R.style.AppTheme_Mali_Dark);
            } else if (gpu.toLowerCase().contains("power")) {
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
    /**
     * SYSTEM_UI_FLAG_VISIBLE is zero, so on API 26 and up this clears the light-icon flags. That
     * gives light icons on the dark colour applied to both bars.
     */
    public void darkNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.dkstatusbar));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.dkstatusbar));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style must be set before setContentView inflates the layout. This call also fills
        // gpu, which the branch below depends on.
        setAppTheme();
        setContentView(R.layout.activity_splash);

        prefManager = new PrefManager(this);

        textView = findViewById(R.id.textView);
        changeStatusBarColor();

        // Cleared on every launch that reaches this screen, whichever screen comes next.
        prefManager.setFirstLaunch(false);

        if (gpu.equals("")) {
            //If the GPU has not been detected yet
            //Start the DeviceInfoActivity
            startActivity(new Intent(this, DeviceInfoActivity.class));
            // Finishing removes the splash from the back stack, so Back on the next screen does
            // not land here again.
            finish();
        } else {
            // Waits 500 ms before choosing between the main and welcome screens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The non-short-circuit & calls all three getters. The main screen opens only
                    // when the apps, add-ons and privacy-policy flags are all true; any false flag
                    // opens the welcome screen.
                    if (prefManager.getInitialApps() & prefManager.getInitialAddons() & prefManager.getInitialPrivacyPolicy()) {
                        Intent registeredIntent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(registeredIntent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }, 500);
        }
    }

    void setDialogTheme(Dialog dialog) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isDarkMode = sharedPreferences.getBoolean("APP_THEME", false);
        String gpuName = sharedPreferences.getString("GPUNAME", "");

        if(!isDarkMode){
            if (gpuName.toLowerCase().contains("adreno")){
                dialog = new Dialog(new ContextThemeWrapper(SplashActivity.this,R.style.AppTheme_Adreno));
            } else if (gpuName.toLowerCase().contains("nvidia")){
                dialog = new Dialog(new ContextThemeWrapper(SplashActivity.this,R.style.AppTheme_Nvidia));
            } else if (gpuName.toLowerCase().contains("mali")){
                dialog = new Dialog(new ContextThemeWrapper(SplashActivity.this,R.style.AppTheme_Mali));
            } else if(gpuName.toLowerCase().contains("power")){
                dialog = new Dialog(new ContextThemeWrapper(SplashActivity.this,R.style.AppTheme_PowerVr));
            } else{
                dialog = new Dialog(new ContextThemeWrapper(SplashActivity.this,R.style.AppTheme));
            }
        } else {
            if (gpuName.toLowerCase().contains("adreno")){
                dialog = new Dialog(new ContextThemeWrapper(SplashActivity.this,R.style.AppTheme_Adreno_Dark));
            } else if (gpuName.toLowerCase().contains("nvidia")){
                dialog = new Dialog(new ContextThemeWrapper(SplashActivity.this,R.style.AppTheme_Nvidia_Dark));
            } else if (gpuName.toLowerCase().contains("mali")){
                dialog = new Dialog(new ContextThemeWrapper(SplashActivity.this,R.style.AppTheme_Mali_Dark));
            } else if(gpuName.toLowerCase().contains("power")){
                dialog = new Dialog(new ContextThemeWrapper(SplashActivity.this,R.style.AppTheme_PowerVr_Dark));
            } else{
                dialog = new Dialog(new ContextThemeWrapper(SplashActivity.this,R.style.AppTheme_Dark));
            }
        }
    }

    /**
     * Dark status icons need the light-status-bar flag, which exists only from API 23, so that
     * case gets a white bar. Older versions get a black bar so the light icons stay readable. The
     * flag is ORed into the current visibility so other flags survive.
     */
    public void setLightStatusBar(View view, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().setStatusBarColor(Color.WHITE);
        } else {
            activity.getWindow().setStatusBarColor(Color.BLACK);
        }
    }

    /**
     * Returns true only when the package manager reports an installer and that installer is one of
     * the two listed package names. A null installer gives false.
     */
    boolean verifyInstallerId(Context context) {
        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The package name of the app that installed this app
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        // true if the app was installed by one of the valid installers
        return installer != null && validInstallers.contains(installer);
    }
}
