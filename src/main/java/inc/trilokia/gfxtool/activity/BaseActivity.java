/*
 * Provides a shared AppCompatActivity base whose setGpuTheme picks a light or dark vendor style
 * from two preferences and colours the status and navigation bars to match. The bar helpers are
 * private, so subclasses reach them only through setGpuTheme, and setTheme there only affects
 * views inflated afterwards.
 */
package inc.trilokia.gfxtool.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import inc.trilokia.gfxtool.R;

/**
 * Shared parent for the app's activities. MainActivity and QuickLauncherActivity take their theme
 * and bar colours from setGpuTheme(); the older activities keep their own copies.
 */
public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Only delegates; theming is left to subclasses calling setGpuTheme.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    /**
     * On API 26 and up both bars become white with dark icons, set together because
     * setSystemUiVisibility replaces every flag; older versions only get a grey navigation bar.
     */
    private void lightNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
    }

    /**
     * Chooses a vendor style from the GPU_INFO preference and APP_THEME and colours the bars to
     * match; must be called before setContentView to take effect.
     */
    protected void setGpuTheme() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean night = prefs.getBoolean("APP_THEME", false);
        String gpuInfo = prefs.getString("GPU_INFO", "");
        // Substring checks run on the lower-cased GPU_INFO in a fixed order and the first hit
        // wins, so "Adreno (TM) 640" gives AppTheme_Adreno and an empty value falls through to the
        // last branch.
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
                // Failures while colouring the bars are logged and skipped, so the theme set above
                // still applies.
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

    /**
     * SYSTEM_UI_FLAG_VISIBLE is zero, which clears any light-icon flags on API 26 and up; the
     * status and navigation bars then take the dark dkstatusbar colour on every version.
     */
    private void darkNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
    }

    /**
     * API 23 and up OR the light-status flag into the current ones and paint the bar white;
     * earlier versions cannot request dark icons, so the bar is painted grey.
     */
    private void setLightStatusBar(View view, Activity activity) {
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
