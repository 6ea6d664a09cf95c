/*
 * Shows a list of addons loaded from a remote JSON feed. onCreate applies a GPU-based theme,
 * inflates the layout, attaches an empty adapter and starts GetAddons. Its background step
 * downloads Constant.ADDONS_URL and appends one Addons per JSON entry to the shared data list;
 * onPostExecute then hides the loading view, puts a new adapter over data on the RecyclerView and
 * may show the redirect dialog. Failures are reported on the UI thread through the empty view and
 * a toast, and PrefManager values decide whether the up arrow and the redirect dialog appear.
 */
package inc.trilokia.gfxtool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.adapters.Addons;
import inc.trilokia.gfxtool.adapters.RecyclerViewAddons;
import inc.trilokia.gfxtool.utils.Constant;
import inc.trilokia.gfxtool.utils.HttpHandler;
import inc.trilokia.gfxtool.utils.MyApplication;
import inc.trilokia.gfxtool.utils.PrefManager;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddonsActivity extends BaseActivity {
    private String TAG = "AddonsActivity";
    /**
     * Written only by GetAddons.doInBackground and read in onPostExecute after it finishes; it is
     * never cleared, so each GetAddons run appends to what is already there.
     */
    private ArrayList<Addons> data = new ArrayList<>();
    PrefManager prefManager;
    RecyclerViewAddons recyclerViewAddons;
    RecyclerView recyclerView;

    private void dialogInfo() {
        final Dialog dialog = new Dialog(AddonsActivity.this);
        setDialogTheme(dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_addon);
        Button positiveButton = dialog.findViewById(R.id.upositiveBtn);
        dialog.show();
        // The transparent background is applied after show(); if the window is missing,
        // requireNonNull throws and the exception is only logged, leaving the default background.
        try {
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ImageButton closeBtn = dialog.findViewById(R.id.close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The up arrow is shown only when the initial-addons flag is already true; the first creation
     * only sets the flag, so the arrow appears from the next creation onward.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (prefManager.getInitialAddonsActivity()) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } else {
            prefManager.setInitialAddonsActivity(true);
        }
    }

    /**
     * API 26 and up can request dark bar icons, so the bars become white with LIGHT_STATUS_BAR and
     * LIGHT_NAVIGATION_BAR, passed together because setSystemUiVisibility replaces every flag.
     * Older versions get a grey navigation bar instead.
     */
    private void lightNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
        }
    }

    /**
     * Shown after the addon list loads while getRedirect is false; ticking the checkbox stores the
     * choice at once, so later loads skip the dialog.
     */
    private void redirectDialogInfo() {
        final Dialog dialog = new Dialog(AddonsActivity.this);
        setDialogTheme(dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_redirect);
        Button close = dialog.findViewById(R.id.upositiveBtn);
        CheckBox neverShow = dialog.findViewById(R.id.nevershow);
        neverShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefManager.setRedirect(isChecked);
            }
        });
        // This runs after a background load, and the activity may already be finishing by then;
        // the dialog is shown only if it is not.
        if (!isFinishing()) {
            dialog.show();
        }
        try {
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ImageButton closeBtn = dialog.findViewById(R.id.close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The vendor is picked by lower-case substring checks on GPU_INFO, and the first match wins:
     * "NVIDIA Tegra" matches "nvidia" and "PowerVR Rogue" matches "power". Light themes also set
     * light bars, and dark themes set dark bars.
     */
    private void setAppTheme() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AddonsActivity.this);
        boolean isDarkMode = prefs.getBoolean("APP_THEME", false);
        String GPUName = prefs.getString("GPU_INFO", "");
        if (!isDarkMode) {
            if (GPUName.toLowerCase().contains("adreno")) {
                setTheme(R.style.AppTheme_Adreno);
            } else if (GPUName.toLowerCase().contains("nvidia")) {
                setTheme(R.style.AppTheme_Nvidia);
            } else if (GPUName.toLowerCase().contains("mali")) {
                setTheme(R.style.AppTheme_Mali);
            } else if (GPUName.toLowerCase().contains("power")) {
                setTheme(R.style.AppTheme_PowerVr);
            } else {
                setTheme(R.style.AppTheme);
            }
            try {
                setLightStatusBar(getWindow().getDecorView(), AddonsActivity.this);
                lightNavBarColor();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (GPUName.toLowerCase().contains("adreno")) {
                setTheme(R.style.AppTheme_Adreno_Dark);
            } else if (GPUName.toLowerCase().contains("nvidia")) {
                setTheme(R.style.AppTheme_Nvidia_Dark);
            } else if (GPUName.toLowerCase().contains("mali")) {
                setTheme(R.style.AppTheme_Mali_Dark);
            } else if (GPUName.toLowerCase().contains("power")) {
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
     * SYSTEM_UI_FLAG_VISIBLE is zero, so on API 26 and up this clears the light-icon flags and the
     * icons turn light over the dark status and navigation bars.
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
        // setTheme only affects views inflated afterwards, so this must stay before
        // setContentView.
        setAppTheme();
        setContentView(R.layout.activity_addons);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setProgressTintList(ColorStateList.valueOf(Color.BLUE));
        // Must be set before initToolbar, which reads it.
        prefManager = new PrefManager(MyApplication.getAppContext());
        initToolbar();
        recyclerView = findViewById(R.id.addons_recycler_view);
        // The adapter starts bound to an empty list of its own. GetAddons fills data in the
        // background and a new adapter over data is set in onPostExecute.
        recyclerViewAddons = new RecyclerViewAddons(new ArrayList<Addons>());
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(recyclerViewAddons);
        // Started last so the RecyclerView and prefManager are ready when onPostExecute uses them.
        new AddonsActivity.GetAddons().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.miscellaneous, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_info is handled here; other items, such as the home arrow, go to the
        // superclass.
        int id = item.getItemId();
        if (id == R.id.action_info) {
            dialogInfo();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks a style from the GPUNAME preference using the same substring order as setAppTheme,
     * wraps this activity in a ContextThemeWrapper of that style and builds a Dialog on it.
     */
    void setDialogTheme(Dialog dialog) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isDarkMode = prefs.getBoolean("APP_THEME", false);
        String GPUName = prefs.getString("GPUNAME", "");
        if (!isDarkMode) {
            if (GPUName.toLowerCase().contains("adreno")) {
                dialog = new Dialog(new ContextThemeWrapper(this, R.style.AppTheme_Adreno));
            } else if (GPUName.toLowerCase().contains("nvidia")) {
                dialog = new Dialog(new ContextThemeWrapper(this, R.style.AppTheme_Nvidia));
            } else if (GPUName.toLowerCase().contains("mali")) {
                dialog = new Dialog(new ContextThemeWrapper(this, R.style.AppTheme_Mali));
            } else if (GPUName.toLowerCase().contains("power")) {
                dialog = new Dialog(new ContextThemeWrapper(this, R.style.AppTheme_PowerVr));
            } else {
                dialog = new Dialog(new ContextThemeWrapper(this, R.style.AppTheme));
            }
        } else {
            if (GPUName.toLowerCase().contains("adreno")) {
                dialog = new Dialog(new ContextThemeWrapper(this, R.style.AppTheme_Adreno_Dark));
            } else if (GPUName.toLowerCase().contains("nvidia")) {
                dialog = new Dialog(new ContextThemeWrapper(this, R.style.AppTheme_Nvidia_Dark));
            } else if (GPUName.toLowerCase().contains("mali")) {
                dialog = new Dialog(new ContextThemeWrapper(this, R.style.AppTheme_Mali_Dark));
            } else if (GPUName.toLowerCase().contains("power")) {
                dialog = new Dialog(new ContextThemeWrapper(this, R.style.AppTheme_PowerVr_Dark));
            } else {
                dialog = new Dialog(new ContextThemeWrapper(this, R.style.AppTheme_Dark));
            }
        }
    }

    /**
     * Light status-bar icons need API 23, so newer versions OR the flag into the current ones and
     * get a white bar with dark icons; older versions get a grey bar instead.
     */
    public void setLightStatusBar(View view, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            activity.getWindow().setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
        }
    }

    /**
     * doInBackground runs on a worker thread and only fills data, sending any view changes through
     * runOnUiThread; onPostExecute then runs on the UI thread after it returns, on success and
     * failure alike.
     */
    private class GetAddons extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            String url = Constant.ADDONS_URL;
            // A null result takes the else branch, which shows the empty view and a toast.
            String jsonStr = sh.makeServiceCall(url);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // The feed must be an object with an "addons" array; if either is missing,
                    // getJSONArray throws and nothing is added.
                    JSONArray array = jsonObj.getJSONArray("addons");
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject catObj = array.getJSONObject(i);
                        // The value is discarded, but getString still throws JSONException when
                        // the key is missing, ending the loop like any other missing field.
                        catObj.getString("id");
                        String name = catObj.getString("name");
                        String version = catObj.getString("version");
                        Boolean root = catObj.getBoolean("root");
                        String pname = catObj.getString("package_name");
                        String description = catObj.getString("description");
                        String link = catObj.getString("link");
                        Boolean status = catObj.getBoolean("status");
                        Addons addon = new Addons(version, name, pname, root, description, status, link);
                        data.add(addon);
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    // Views may only be touched on the UI thread, so the empty view and the toast
                    // are posted from here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
                            Toast.makeText(getApplicationContext(),
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(),
                                "Couldn't get json from server.",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs even after a failed load, so the list is then left empty or partial with the
            // empty view visible.
            findViewById(R.id.loadingView).setVisibility(View.INVISIBLE);
            // Copies the current addons size preference into the default one before the list is
            // rebuilt.
            prefManager.setDefaultAddonsSize(prefManager.getAddonsSize());
            Log.i(TAG, "onPostExecute: " + prefManager.getDefaultAddonsSize());
            // A new adapter is built over data because the one from onCreate wraps a separate
            // empty list; the layout manager and animator are set again alongside it.
            recyclerViewAddons = new RecyclerViewAddons(data);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(AddonsActivity.this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(recyclerViewAddons);
            // The redirect dialog appears after each load until the never-show box has been
            // ticked.
            if (!prefManager.getRedirect()) {
                redirectDialogInfo();
            }
        }
    }
}
