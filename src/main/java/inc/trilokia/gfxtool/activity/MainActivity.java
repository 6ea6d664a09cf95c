package inc.trilokia.gfxtool.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.fragments.help.HelpFragment;
import inc.trilokia.gfxtool.fragments.home.HomeFragment;
import inc.trilokia.gfxtool.fragments.pingbooster.PingBoosterFragment;
import inc.trilokia.gfxtool.fragments.systemsettings.SystemSettingsFragment;

/**
 * Main screen: a toolbar, a fragment container and a bottom navigation that switches between
 * home, ping booster, system settings and help. Home is shown first.
 */
public class MainActivity extends BaseActivity {

    /**
     * Static so the fragments can reach it through showBottomNavigation(); it holds the bar of
     * the most recently created MainActivity.
     */
    private static BottomNavigationView navigation;

    /**
     * Makes the bottom navigation visible; the fragments call it when they build their views.
     */
    public static void showBottomNavigation() {
        navigation.setVisibility(View.VISIBLE);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    private void lightNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setSystemUiVisibility(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
    }

    /**
     * Chooses a vendor style from the GPU_INFO preference and APP_THEME; must be called before
     * setContentView to take effect.
     */
    private void setAppTheme() {
        SharedPreferences gpu = PreferenceManager.getDefaultSharedPreferences(this);
        boolean night = gpu.getBoolean("APP_THEME", false);
        String gpuInfo = gpu.getString("GPU_INFO", "");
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

    public void darkNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setSystemUiVisibility(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
    }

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
     * Replaces the container's fragment, so switching tabs does not stack fragments.
     */
    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppTheme();
        setContentView(R.layout.activity_main);
        initToolbar();

        // Set before any fragment is created, since their views call showBottomNavigation().
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.navigation_home) {
                    loadFragment(new HomeFragment());
                } else if (id == R.id.navigation_ping) {
                    loadFragment(new PingBoosterFragment());
                } else if (id == R.id.navigation_system) {
                    loadFragment(new SystemSettingsFragment());
                } else if (id == R.id.navigation_help) {
                    loadFragment(new HelpFragment());
                } else {
                    return false;
                }
                return true;
            }
        });

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            loadFragment(new HomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
