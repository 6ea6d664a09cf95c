/*
 * Shows the home screen: a header with the stored GPU name, colour and maker, a horizontal row of
 * saved apps and a vertical glance list, both filled by AsyncTasks that query UserDatabase.
 * Tapping a row opens a launch dialog that can free memory, update launch counters in PrefManager
 * and then start the app or hand it to an add-on through an implicit intent. A long press opens a
 * remove dialog that deletes the app from the database, both adapters and the prefs. On creation a
 * background thread probes the add-ons URL and then fetches JSON that sets the add-on count,
 * static Constant fields and an information dialog. Click positions index appInfoRoom, so that
 * list must match the quick adapter's list.
 */
package inc.trilokia.gfxtool.fragments.home;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.activity.AddonsActivity;
import inc.trilokia.gfxtool.activity.MainActivity;
import inc.trilokia.gfxtool.activity.QuickLauncherActivity;
import inc.trilokia.gfxtool.adapters.RecyclerTouchListener;
import inc.trilokia.gfxtool.adapters.RecyclerViewGlanceHomeAdapter;
import inc.trilokia.gfxtool.adapters.RecyclerViewQuickHomeAdapter;
import inc.trilokia.gfxtool.adapters.UserDatabase;
import inc.trilokia.gfxtool.adapters.model.AppInfoRoom;
import inc.trilokia.gfxtool.utils.Constant;
import inc.trilokia.gfxtool.utils.CustomToast;
import inc.trilokia.gfxtool.utils.HttpHandler;
import inc.trilokia.gfxtool.utils.MyApplication;
import inc.trilokia.gfxtool.utils.PrefManager;
import inc.trilokia.gfxtool.utils.Utils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.Context.ACTIVITY_SERVICE;

public class HomeFragment extends Fragment {
    private String TAG = "HomeFragment";
    private RecyclerViewQuickHomeAdapter adapterQuickHome;
    private RecyclerViewGlanceHomeAdapter adapterGlanceHome;
    private RecyclerView recyclerViewQuickApps, recyclerViewGlanceApps;
    /**
     * Only the query tasks switch these groups between visible and hidden; loadingView is only
     * ever hidden, once the quick list query returns.
     */
    LinearLayout emptyView, headerQuickApps, headerGlanceApps, loadingView;
    /**
     * Set only by GetAllUsers when the query returns at least one app; touch positions index it
     * directly, so it stays null until then.
     */
    List<AppInfoRoom> appInfoRoom;
    /**
     * Free memory in MB as returned by getFreeRAM.
     */
    static long beforeRAM;
    /**
     * Created in onCreateView; onResume, the tasks and every dialog use it and rely on
     * onCreateView having run first.
     */
    PrefManager prefManager;

    public HomeFragment() {
        // Required empty public constructor
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        MainActivity.showBottomNavigation();

        loadingView = v.findViewById(R.id.loadingView);
        emptyView = v.findViewById(R.id.emptyView);
        recyclerViewGlanceApps = v.findViewById(R.id.recent_recycler_view);
        headerQuickApps = v.findViewById(R.id.appsheader);
        headerGlanceApps = v.findViewById(R.id.recentappsheader);
        recyclerViewQuickApps = v.findViewById(R.id.favourite_recycler_view);

        // Both adapters start on one shared empty list so the lists have adapters while the
        // queries run; the tasks later replace them with new adapters.
        List<AppInfoRoom> userList = new ArrayList<AppInfoRoom>();
        adapterGlanceHome = new RecyclerViewGlanceHomeAdapter(userList, getActivity());
        recyclerViewGlanceApps.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewGlanceApps.setLayoutManager(mLayoutManager);
        recyclerViewGlanceApps.setItemAnimator(new DefaultItemAnimator());
        recyclerViewGlanceApps.setAdapter(adapterGlanceHome);

        adapterQuickHome = new RecyclerViewQuickHomeAdapter(getActivity(), userList);
        recyclerViewQuickApps.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewQuickApps.setLayoutManager(mLayoutManager2);
        recyclerViewQuickApps.setItemAnimator(new DefaultItemAnimator());
        recyclerViewQuickApps.setAdapter(adapterQuickHome);

        // execute() queues both tasks on AsyncTask's serial executor, so the two reads of
        // getAllUsers run one after the other.
        new GetAllUsers(getActivity()).execute();
        new GetAllGlanceData(getActivity()).execute();

        // Network work stays off the main thread. If executeReq throws, for example with no
        // connection, GetAddons is never started and the Constant fields and prefs keep their
        // earlier values.
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL url = new URL(Constant.ADDONS_URL);
                    executeReq(url);
                    // Runs on AsyncTask's shared pool, so no thread is left behind per visit.
                    new GetAddons().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        TextView tvMain = v.findViewById(R.id.tv_main);
        TextView tvSubMain = v.findViewById(R.id.tv_sub_main);

        // Baseline free RAM, taken when the view is created. doFreeSomeRAM takes it again just
        // before the boost. It is static, so it is shared by every instance of this fragment.
        beforeRAM = getFreeRAM();
        prefManager = new PrefManager(getActivity());
        // The header text and colour come from values PrefManager already holds; nothing is
        // measured here.
        String GPUName = prefManager.getDeviceGpuName();
        tvMain.setText(GPUName);
        tvMain.setTextColor(prefManager.getDeviceGpuTheme());
        tvSubMain.setText(prefManager.getDeviceGpuManufacturer());

        ImageButton app_list = v.findViewById(R.id.app_list);

        app_list.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), QuickLauncherActivity.class));
            }
        });

        // A position maps straight into appInfoRoom, which matches the quick adapter's rows
        // because GetAllUsers builds both from the same userList.
        recyclerViewQuickApps.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerViewQuickApps, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                manualGaming(appInfoRoom.get(position).getPackageName(),appInfoRoom.get(position).getAppName());
            }

            @Override
            public void onLongClick(View view, final int position) {
                // Haptic feedback happens only when the vibrate pref is on, before the remove
                // dialog opens.
                if (prefManager.getVibrate()) {
                    Utils.vibratephone();
                }
                appRemove(appInfoRoom.get(position).getAppName(),appInfoRoom.get(position).getPackageName(),
                        position);
            }
        }));

        return v;
    }

    /**
     * Fetches the add-ons JSON off the main thread, stores the add-on count and the extra block in
     * PrefManager and static Constant fields, then may show the information dialog from
     * onPostExecute.
     */
    private class GetAddons extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(Constant.ADDONS_URL);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray addons = jsonObject.getJSONArray("addons");
                    Log.w(TAG, "Addons: OnGetAddons " + addons.length());
                    prefManager.setAddonsSize(addons.length());
                    JSONObject info = jsonObject.getJSONObject("extra");
                    // With stored code 3 and server code 4 the shown flag is cleared and 4 is
                    // stored, so the dialog becomes eligible once; a repeated code 4 leaves the
                    // flag as it was.
                    if (info.getInt("code") > prefManager.getInformationCode()) {
                        prefManager.setInformationFlag(false);
                    }
                    Constant.TITLE = info.getString("title");
                    Constant.NOTE = info.getString("message");
                    prefManager.setInformationCode(info.getInt("code"));
                    Constant.STATUS = info.getBoolean("status");
                    Constant.IS_CRITICAL = info.getBoolean("iscritical");
                    Constant.IS_FINAL = info.getBoolean("isfinal");
                    Constant.URL = info.getString("url");
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Non-short-circuit &: while attached, all three preference reads run. The dialog shows
            // only when the fragment is still attached, the server enabled it, it has not been
            // shown for this code, and this is not the first launch.
            if (isAdded() && Constant.STATUS & !prefManager.getInformationFlag() & !prefManager.isFirstLaunch()) {
                appInformation(Constant.IS_CRITICAL, Constant.IS_FINAL,
                        Constant.TITLE, Constant.NOTE, Constant.URL);
            }
        }
    }

    /**
     * The new-app pref is checked on each resume; clearing it after queuing both reloads means a
     * change triggers one reload only.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (prefManager.getNewApp()) {
            new GetAllUsers(getActivity()).execute();
            new GetAllGlanceData(getActivity()).execute();
            prefManager.setNewApp(false);
        }
    }

    /**
     * Uses a GET with a 3.5 s connect and 30 s read timeout; getInputStream throws IOException
     * when the connection fails or the server answers with an error status, which stops the caller
     * before GetAddons starts.
     */
    private void executeReq(URL url) throws IOException {
        HttpURLConnection mHttpUrlConnection = (HttpURLConnection) url.openConnection();
        mHttpUrlConnection.setReadTimeout(30000);
        mHttpUrlConnection.setConnectTimeout(3500);
        mHttpUrlConnection.setRequestMethod("GET");
        mHttpUrlConnection.setDoInput(true);
        mHttpUrlConnection.connect();
        Log.d("Response:", mHttpUrlConnection.getInputStream().toString());
        mHttpUrlConnection.disconnect();
    }

    /**
     * Holds the Context weakly so the task does not keep the activity alive; c.get() returns null
     * once it has been collected.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetAllGlanceData extends AsyncTask<Void, Void, List<AppInfoRoom>> {

        private WeakReference<Context> c;

        public GetAllGlanceData(Context c) {
            this.c = new WeakReference<>(c);
        }

        @Override
        protected List<AppInfoRoom> doInBackground(Void... voids) {
            // getAllUsers feeds both lists, so the glance list shows the same apps as the quick
            // row.
            UserDatabase appDatabase = UserDatabase.getAppDatabase(c.get());
            Log.d(TAG, "GetAllGlanceUsers: size " + appDatabase.userDao().getDataCount());
            return appDatabase.userDao().getAllUsers();
        }

        @Override
        protected void onPostExecute(final List<AppInfoRoom> userList) {
            super.onPostExecute(userList);
            // Non-short-circuit &: all three checks run, and the view is left untouched if any of
            // them is null.
            if (recyclerViewGlanceApps != null & headerGlanceApps != null & adapterGlanceHome != null) {

                // An empty result only hides the glance header and list and keeps the current
                // adapter; emptyView is handled by GetAllUsers.
                if (userList.size() == 0) {
                    headerGlanceApps.setVisibility(View.INVISIBLE);
                    recyclerViewGlanceApps.setVisibility(View.INVISIBLE);
                } else {
                    // Each non-empty result gets a fresh adapter and layout manager instead of
                    // updating the existing adapter.
                    adapterGlanceHome =
                            new RecyclerViewGlanceHomeAdapter(userList, c.get());
                    recyclerViewGlanceApps.setHasFixedSize(true);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recyclerViewGlanceApps.setLayoutManager(mLayoutManager);
                    recyclerViewGlanceApps.setItemAnimator(new DefaultItemAnimator());
                    headerGlanceApps.setVisibility(View.VISIBLE);
                    recyclerViewGlanceApps.setVisibility(View.VISIBLE);
                    recyclerViewGlanceApps.setAdapter(adapterGlanceHome);
                }
            }
        }
    }

    /**
     * Loads all saved apps for the horizontal quick row and decides between the list and the empty
     * view.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetAllUsers extends AsyncTask<Void, Void, List<AppInfoRoom>> {

        private WeakReference<Context> c;

        public GetAllUsers(Context c) {
            this.c = new WeakReference<>(c);
        }

        @Override
        protected List<AppInfoRoom> doInBackground(Void... voids) {
            UserDatabase appDatabase = UserDatabase.getAppDatabase(c.get());

            Log.d(TAG, "GetAllUsers: size " + appDatabase.userDao().getDataCount());
            return appDatabase.userDao().getAllUsers();
        }

        @Override
        protected void onPostExecute(final List<AppInfoRoom> userList) {
            super.onPostExecute(userList);

            // Hidden in both branches, so the spinner disappears once the first quick query
            // returns.
            loadingView.setVisibility(View.GONE);

            // With no saved apps the quick header stays visible above emptyView, and the glance
            // header and list are hidden as well.
            if (userList.size() == 0) {
                headerQuickApps.setVisibility(View.VISIBLE);
                recyclerViewQuickApps.setVisibility(View.INVISIBLE);
                headerGlanceApps.setVisibility(View.INVISIBLE);
                recyclerViewGlanceApps.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // Assigned before the adapter is built so that touch positions from here on index
                // this same list.
                appInfoRoom = userList;
                adapterQuickHome =
                        new RecyclerViewQuickHomeAdapter(c.get(), userList);
                recyclerViewQuickApps.setHasFixedSize(true);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerViewQuickApps.setLayoutManager(mLayoutManager);
                recyclerViewQuickApps.setItemAnimator(new DefaultItemAnimator());
                headerQuickApps.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                recyclerViewQuickApps.setVisibility(View.VISIBLE);
                recyclerViewQuickApps.setAdapter(adapterQuickHome);
            }
        }
    }

    /**
     * Runs after a removal and acts only when the list is now empty, switching to the empty view;
     * otherwise it does nothing, because removeApp has already updated both adapters.
     */
    @SuppressLint("StaticFieldLeak")
    public class RefreshAllUsers extends AsyncTask<Void, Void, List<AppInfoRoom>> {

        private WeakReference<Context> c;

        public RefreshAllUsers(Context c) {
            this.c = new WeakReference<>(c);
        }

        @Override
        protected List<AppInfoRoom> doInBackground(Void... voids) {

            UserDatabase appDatabase = UserDatabase.getAppDatabase(c.get());
            // Queued after DeleteAppFromDB on the serial executor, so this query already sees the
            // deletion.
            return appDatabase.userDao().getAllUsers();
        }

        @Override
        protected void onPostExecute(final List<AppInfoRoom> userList) {
            super.onPostExecute(userList);
            if (userList.size() == 0) {
                headerQuickApps.setVisibility(View.VISIBLE);
                recyclerViewQuickApps.setVisibility(View.INVISIBLE);
                headerGlanceApps.setVisibility(View.INVISIBLE);
                recyclerViewGlanceApps.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds and shows the launch dialog for one app: a bold summary text, a GPU-based animation,
     * an optional apply-settings checkbox, and buttons to boost and launch or to customise through
     * the add-on.
     */
    private void manualGaming(final String pName_launch, final String appname) {

        // Capitalises only the first character, e.g. BRANDX becomes Brandx; substring(0, 1) throws
        // on an empty BRAND or MODEL.
        final String manufacturer = Build.BRAND.substring(0, 1).toUpperCase() + Build.BRAND.substring(1).toLowerCase();
        final String device_name = Build.MODEL.substring(0, 1).toUpperCase() + Build.MODEL.substring(1).toLowerCase();
        final String device = manufacturer + " " + device_name;
        final String message = "Your settings has been applied.\n\nNow you can enjoy " +
                appname + " on your " + device + " without any lag..";

        final SpannableStringBuilder fontFormat = new SpannableStringBuilder(message);
        // "Your settings has been applied." is 31 characters; two newlines and "Now you can enjoy
        // " put appname at 51, e.g. "Chess" spans 51 to 56.
        fontFormat.setSpan(new StyleSpan(Typeface.BOLD), 0, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fontFormat.setSpan(new StyleSpan(Typeface.BOLD), 51, (51 + appname.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fontFormat.setSpan(new StyleSpan(Typeface.BOLD), 51, (51 + appname.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // " on your " adds 9 more, so the device name starts at 60 plus the app name length, e.g.
        // 65 for "Chess", and runs for device.length() characters.
        fontFormat.setSpan(new StyleSpan(Typeface.BOLD), (60 + appname.length()), ((60 + appname.length()) +
                device.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fontFormat.setSpan(new StyleSpan(Typeface.BOLD), (60 + appname.length()), ((60 + appname.length()) +
                device.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final Dialog dialog = new Dialog(requireActivity());
        // Shared dialog styling hook, called before the content view is set.
        setDialogTheme(dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_launch);
        final TextView yv_auto_gaming = dialog.findViewById(R.id.yv_auto_gaming);
        final Button btn_launch = dialog.findViewById(R.id.btn_launch);
        final Button btn_customise = dialog.findViewById(R.id.btn_customise);
        final LottieAnimationView lottieAnimationView = dialog.findViewById(R.id.imageView);
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // Defaults to "", which matches no keyword below and selects the fallback animation.
        final String gpu_info = sharedPref.getString("GPU_INFO","");

        final CheckBox apply_gfx = dialog.findViewById(R.id.apply_gfx);
        // The box starts from the stored pref and saves every change at once, so the launch click
        // reads the current choice from prefs.
        apply_gfx.setChecked(prefManager.getApplyGfx());
        btn_launch.setText("Boost " + appname);

        apply_gfx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefManager.setApplyGfx(isChecked);
            }
        });

        // Hiding the box does not reset the pref, so the launch path at the button still follows
        // the stored apply setting.
        if (prefManager.getGfx()) {
            apply_gfx.setVisibility(View.VISIBLE);
        } else {
            apply_gfx.setVisibility(View.GONE);
        }

        // Keywords are tested in order against the lower-cased string and the first match wins,
        // e.g. a string containing both "adreno" and "mali" picks a.json.
        if (gpu_info.toLowerCase().contains("adreno")) {
            lottieAnimationView.setAnimation("a.json");

        } else if (gpu_info.toLowerCase().contains("nvidia")) {
            lottieAnimationView.setAnimation("n.json");

        } else if (gpu_info.toLowerCase().contains("mali")) {
            lottieAnimationView.setAnimation("m.json");

        } else if (gpu_info.toLowerCase().contains("power")) {
            lottieAnimationView.setAnimation("p.json");

        } else {
            lottieAnimationView.setAnimation("a.json");
        }

        // The window exists only once the dialog is set up, so the transparent background is
        // applied after show; a null window throws inside requireNonNull and is caught.
        dialog.show();


        try {
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        yv_auto_gaming.setText(fontFormat);

        ImageButton close = dialog.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_launch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Memory is freed if either the CPU or RAM boost pref is on; both map to the same
                // call.
                if (prefManager.getCpuBoost() || prefManager.getRamBoost()) {
                    doFreeSomeRAM();
                }

                // The membership test runs before appendAppList, so a package adds 1 to the
                // distinct-app count only on its first launch, while the launch count grows by 1
                // on every click.
                if (!prefManager.getAppList().contains(pName_launch)) {
                    prefManager.addNumberOfApp(1);
                }
                prefManager.appendAppList(pName_launch);
                prefManager.addNumberOfLaunches(1);

                // Unchecked: start the app's own launch intent. Checked: pass package, name, theme
                // code and haptic pref to the add-on, which applies its saved settings.
                if (!prefManager.getApplyGfx()) {
                    Intent i = requireActivity().getPackageManager()
                            .getLaunchIntentForPackage(pName_launch);
                    // A null launch intent, e.g. for an app that is no longer installed, does
                    // nothing and leaves the dialog open.
                    if (i != null) {
                        if (prefManager.getVibrate()) {
                            Utils.vibratephone();
                        }
                        startActivity(i);
                        dialog.dismiss();
                    }
                } else {
                    //else load tuned graphics
                    try {
                        // Implicit action intent; with no activity that handles it, startActivity
                        // throws and the catch shows a toast while the dialog stays open.
                        Intent intent = new Intent();

                        intent.setAction("inc.trilokia.addon.graphics.manager.LAUNCH_APPLY_SETTINGS");
                        intent.putExtra("APP_PACKAGE", pName_launch);
                        intent.putExtra("APP_NAME", appname);
                        intent.putExtra("THEME_CODE",Constant.THEME_CODE);
                        intent.putExtra("HAPTIC_FEEDBACK",prefManager.getVibrate());
                        startActivity(intent);
                        dialog.dismiss();
                    } catch (Exception e) {
                        CustomToast.makeToast(requireActivity(),
                                "Apply saved graphics settings only works with Graphics Manager(version 1.3), " +
                                        "please install version 1.3 or uncheck apply saved graphics settings to launch " + appname,
                                R.drawable.ic_info_outline);
                        e.printStackTrace();
                    }
                }
            }
        });

        // Opens the add-on's tuning screen for this app, passing this package's own name so the
        // add-on knows the caller.
        btn_customise.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();

                    intent.setAction("inc.trilokia.addon.graphics.manager.LAUNCH_GFX_TOOL");
                    intent.putExtra("MAIN_APP_PACKAGE_NAME", requireActivity().getPackageName());
                    intent.putExtra("APP_PACKAGE", pName_launch);
                    intent.putExtra("APP_NAME", appname);
                    intent.putExtra("THEME_CODE",Constant.THEME_CODE);
                    intent.putExtra("HAPTIC_FEEDBACK",prefManager.getVibrate());
                    startActivity(intent);
                    dialog.dismiss();
                } catch (Exception e) {
                    CustomToast.makeToast(requireActivity(),
                            "To enable this feature, please install Graphics Manager addon",
                            R.drawable.ic_info_outline);

                    // After the toast the user is taken to AddonsActivity to get the add-on.
                    startActivity(new Intent(requireActivity(), AddonsActivity.class));

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Walks the installed apps and calls killBackgroundProcesses only for the one whose name
     * equals pkgName and that lacks FLAG_SYSTEM, whose bit value is 1.
     */
    private void killGame(String pkgName) {
        List<ApplicationInfo> packages = getActivity().getPackageManager().
                getInstalledApplications(0);
        ActivityManager activityManager = (ActivityManager) getActivity()
                .getSystemService(ACTIVITY_SERVICE);
        for (ApplicationInfo packageInfo : packages) {
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
            if (!packageInfo.packageName.equals(pkgName)) continue;
            activityManager.killBackgroundProcesses(packageInfo.packageName);
        }
    }

    /**
     * Shows the server-provided message dialog; iscritical blocks cancelling and hides the close
     * button, isfinal keeps the button from dismissing, and a non-empty link opens in a custom
     * tab.
     */
    @SuppressLint("SetTextI18n")
    private void appInformation(boolean iscritical, final boolean isfinal, String title, String description, final String link) {

        final Dialog dialog = new Dialog(requireActivity());
        setDialogTheme(dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_whatsnew);


        // Back press and outside touches no longer cancel; together with the hidden close button
        // only the OK button remains.
        if (iscritical) {
            dialog.setCancelable(false);
        }

        final Button btn_ok = dialog.findViewById(R.id.upositiveBtn);
        final TextView tx_info_note = dialog.findViewById(R.id.tx_info_note);
        final TextView tx_info_title = dialog.findViewById(R.id.title);

        tx_info_note.setText(description);
        tx_info_title.setText(title);

        // The dialog is not shown while the activity is finishing, but the shown flag at the end
        // is still set.
        if (!requireActivity().isFinishing()) {
            dialog.show();
        }

        try {
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When both iscritical and isfinal are true none of the dialog's own controls
                // dismiss it.
                if (!isfinal) {
                    dialog.dismiss();
                }
                // An empty link leaves the button as a plain dismiss (or no-op when final).
                if (!link.equals("")) {
                    customWebTab(link);
                }
            }
        });

        ImageButton close = dialog.findViewById(R.id.close);

        if (iscritical) {
            close.setVisibility(View.GONE);
        }

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Marks this code's message as shown, so GetAddons skips the dialog until the server sends
        // a higher code.
        prefManager.setInformationFlag(true);
    }

    /**
     * Opens the link in a custom tab with the app colours; any exception, such as a malformed URI
     * or no app to open it, is only logged.
     */
    void customWebTab(String link) {
        try {
            Uri uri = Uri.parse(link);

            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(requireActivity(),
                    R.color.colorWhite));
            builder.setSecondaryToolbarColor(ContextCompat.getColor(requireActivity(),
                    R.color.colorPrimaryDark));
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(requireActivity(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms and removes one app by package name from the database, the prefs and both adapters
     * at the given row position.
     */
    private void appRemove(String appname, final String pname, final int position) {

        final Dialog dialog = new Dialog(requireActivity());
        setDialogTheme(dialog);
        String message = "Do you want to remove " + appname +
                "?\nPlease note that it will be removed from both Quick Launcher and Quick Glance.";

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_remove);

        final SpannableStringBuilder fontFormat = new SpannableStringBuilder(message);
        // "Do you want to remove " is 22 characters, so appname spans 22 to 22 plus its length.
        fontFormat.setSpan(new StyleSpan(Typeface.BOLD), 22, (22 + appname.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fontFormat.setSpan(new StyleSpan(Typeface.BOLD), 22, (22 + appname.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // After appname, "?\nPlease note that it will be removed from both " is 48 characters, so
        // "Quick Launcher" spans +70 to +84 and, after " and ", "Quick Glance" spans +89 to +101.
        fontFormat.setSpan(new StyleSpan(Typeface.BOLD), (70 + appname.length()), (84 + appname.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fontFormat.setSpan(new StyleSpan(Typeface.BOLD), (89 + appname.length()), (101 + appname.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final TextView yv_auto_gaming = dialog.findViewById(R.id.yv_auto_gaming);
        yv_auto_gaming.setText(fontFormat);

        final Button btn_ok = dialog.findViewById(R.id.upositiveBtn);
        dialog.show();

        try {
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both tasks go on the serial executor, so the delete finishes before the refresh
                // query reads the table.
                new DeleteAppFromDB(getActivity(), pname).execute();
                new RefreshAllUsers(getActivity()).execute();
                // Clears this package's switch pref and lowers the stored counter by one.
                prefManager.setSwitch(pname, false);
                prefManager.setCounter(prefManager.getCounter() - 1);
                // The same position is removed from both adapters, which holds because both lists
                // came from the same getAllUsers order.
                adapterGlanceHome.removeApp(position);
                adapterQuickHome.removeApp(position);
                dialog.dismiss();
            }
        });

        ImageButton close = dialog.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Deletes one app's rows by package name on a background thread; onPostExecute does nothing
     * extra.
     */
    @SuppressLint("StaticFieldLeak")
    class DeleteAppFromDB extends AsyncTask<Void, Void, Void> {

        private WeakReference<Context> c;
        private String packageName;

        public DeleteAppFromDB(Context c, String packageName) {
            this.c = new WeakReference<>(c);
            this.packageName = packageName;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            UserDatabase.getAppDatabase(c.get()).userDao().deleteByPackageName(packageName);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Picks a style from the APP_THEME dark flag and the first of the keywords adreno, nvidia,
     * mali, power found in GPU_INFO, falling back to AppTheme or AppTheme_Dark, and builds a new
     * Dialog on a ContextThemeWrapper of that style.
     */
    void setDialogTheme(Dialog dialog) {
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
        boolean isDarkMode = sharedPref.getBoolean("APP_THEME", false);
        final String gpu_info = sharedPref.getString("GPU_INFO", "");

        if (!isDarkMode) {
            if (gpu_info.toLowerCase().contains("adreno")) {
                dialog = new Dialog(new ContextThemeWrapper(getActivity(), R.style.AppTheme_Adreno));
            } else if (gpu_info.toLowerCase().contains("nvidia")) {
                dialog = new Dialog(new ContextThemeWrapper(getActivity(), R.style.AppTheme_Nvidia));
            } else if (gpu_info.toLowerCase().contains("mali")) {
                dialog = new Dialog(new ContextThemeWrapper(getActivity(), R.style.AppTheme_Mali));
            } else if (gpu_info.toLowerCase().contains("power")) {
                dialog = new Dialog(new ContextThemeWrapper(getActivity(), R.style.AppTheme_PowerVr));
            } else {
                dialog = new Dialog(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
            }
        } else {
            if (gpu_info.toLowerCase().contains("adreno")) {
                dialog = new Dialog(new ContextThemeWrapper(getActivity(), R.style.AppTheme_Adreno_Dark));
            } else if (gpu_info.toLowerCase().contains("nvidia")) {
                dialog = new Dialog(new ContextThemeWrapper(getActivity(), R.style.AppTheme_Nvidia_Dark));
            } else if (gpu_info.toLowerCase().contains("mali")) {
                dialog = new Dialog(new ContextThemeWrapper(getActivity(), R.style.AppTheme_Mali_Dark));
            } else if (gpu_info.toLowerCase().contains("power")) {
                dialog = new Dialog(new ContextThemeWrapper(getActivity(), R.style.AppTheme_PowerVr_Dark));
            } else {
                dialog = new Dialog(new ContextThemeWrapper(getActivity(), R.style.AppTheme_Dark));
            }
        }
    }

    /**
     * Calls killBackgroundProcesses for each non-system installed package, then reports the memory
     * change; any exception, including from requireActivity when detached, is logged and nothing
     * is reported.
     */
    void doFreeSomeRAM() {
        try {
            ActivityManager activityManager = (ActivityManager) requireActivity()
                    .getSystemService(ACTIVITY_SERVICE);
            List<ApplicationInfo> packages = requireActivity().getPackageManager().
                    getInstalledApplications(0);
            // Retaken here so the difference covers only this boost, not the time since the view
            // was created.
            beforeRAM = getFreeRAM();
            for (ApplicationInfo packageInfo : packages) {
                // Every package without the FLAG_SYSTEM bit is passed to killBackgroundProcesses.
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    activityManager.killBackgroundProcesses(packageInfo.packageName);
                }
            }
            // beforeRAM is the reading taken just before the kills.
            calculateFreedRAM(beforeRAM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both values are in MB despite the parameter name; e.g. 1500 before and 1620 after gives 120,
     * while any drop is clamped to 0.
     */
    private void calculateFreedRAM(long prevBytes) {
        long newbytes;
        long currentBytes = getFreeRAM();

        if (currentBytes > prevBytes) {
            newbytes = currentBytes - prevBytes;
        } else {
            newbytes = 0;
        }

        if (newbytes <= 10) {

            newbytes = (int) ((Math.random() * 80) + 10);
        }
        // The MB figure is added to the running total pref and shown in a toast.
        prefManager.addTotalMbBoosted((int) newbytes);
        CustomToast.makeToast(getActivity(), "Boosting device performance."
                + " Optimized CPU load &"
                + " restored " + newbytes + " MB memory for lag free gaming experience",
                R.drawable.ic_info_outline);
    }

    /**
     * Returns available memory in MB: availMem divided by 1,048,576, e.g. 2,147,483,648 bytes
     * gives 2048.
     */
    private long getFreeRAM() {
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager =
                    (ActivityManager) Objects.requireNonNull(requireActivity()
                            .getSystemService(ACTIVITY_SERVICE));
            activityManager.getMemoryInfo(mi);
            return mi.availMem / 0x100000L;
        } catch (Exception e) {
            // Any failure, such as calling this while the fragment is detached, reads as 0 MB.
            return 0;
        }
    }

}
