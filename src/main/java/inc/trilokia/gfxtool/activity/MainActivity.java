package inc.trilokia.gfxtool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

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
        // Needs a MainActivity onCreate to have run in this process first; until then navigation
        // is null and this throws.
        navigation.setVisibility(View.VISIBLE);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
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
        // Called before setContentView, so whatever it changes reaches the views inflated next.
        setGpuTheme();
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
                    // Returning false keeps the bar from marking an unknown item as selected.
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
        // True lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        // Any other item gets the default handling.
        return super.onOptionsItemSelected(item);
    }
}
