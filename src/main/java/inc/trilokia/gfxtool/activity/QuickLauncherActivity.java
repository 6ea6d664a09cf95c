package inc.trilokia.gfxtool.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.adapters.AppInfo;
import inc.trilokia.gfxtool.adapters.ClickListener;
import inc.trilokia.gfxtool.adapters.ItemMoveCallback;
import inc.trilokia.gfxtool.adapters.RecyclerViewSelectedAdapter;
import inc.trilokia.gfxtool.adapters.RecyclerViewUnselectedAdapter;
import inc.trilokia.gfxtool.adapters.StartDragListener;
import inc.trilokia.gfxtool.adapters.UserDao;
import inc.trilokia.gfxtool.adapters.UserDatabase;
import inc.trilokia.gfxtool.adapters.model.AppInfoRoom;
import inc.trilokia.gfxtool.utils.MyApplication;
import inc.trilokia.gfxtool.utils.PrefManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the quick-launcher apps: every launchable installed app has a switch, and the switched-on
 * ones are stored and listed in an order the user can drag.
 */
public class QuickLauncherActivity extends BaseActivity implements ClickListener, StartDragListener {

    PrefManager prefManager;
    ItemTouchHelper touchHelper;
    RecyclerViewSelectedAdapter selectedAdapter;
    /**
     * Indexes line up with the unselected list's rows, so a clicked position reads its app from
     * here.
     */
    private ArrayList<AppInfo> apps = new ArrayList<>();
    /**
     * Shared with selectedAdapter; the tasks below change it only in onPostExecute, on the main
     * thread.
     */
    private List<AppInfoRoom> selectedApps = new ArrayList<>();

    /**
     * As in AddonsActivity: the up arrow is hidden on the first visit and shown on later ones.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (prefManager.getInitialAppsActivity()) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } else {
            prefManager.setInitialAppsActivity(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGpuTheme();
        setContentView(R.layout.activity_quick_launcher);
        // Created before initToolbar, which reads it.
        prefManager = new PrefManager(MyApplication.getAppContext());
        initToolbar();

        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Lists every activity with MAIN and LAUNCHER, so an app with two launcher activities
        // appears twice.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            apps.add(new AppInfo(info.loadIcon(pm), info.loadLabel(pm).toString(), info.activityInfo.packageName));
        }
        RecyclerView unselected = findViewById(R.id.unselected_recycler_view);
        unselected.setLayoutManager(new LinearLayoutManager(this));
        unselected.setAdapter(new RecyclerViewUnselectedAdapter(apps, this));

        RecyclerView selected = findViewById(R.id.selected_recycler_view);
        selected.setLayoutManager(new LinearLayoutManager(this));
        selectedAdapter = new RecyclerViewSelectedAdapter(this, selectedApps, this);
        selected.setAdapter(selectedAdapter);
        // Drags in the selected list are reported to selectedAdapter through ItemMoveCallback.
        touchHelper = new ItemTouchHelper(new ItemMoveCallback(selectedAdapter));
        touchHelper.attachToRecyclerView(selected);
        // Stored apps load off the main thread; the selected list stays empty until onPostExecute.
        new GetSelectedApps().execute();
    }

    /**
     * No parent activity is declared (SetUpActivity and the home screen both open this one), so
     * up goes back to whichever opened it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onPositionClicked(int position) {
        // The counter follows toggles by plus or minus one and is never recounted from the
        // database.
        prefManager.setCounter(prefManager.getCounter() + 1);
        prefManager.setNewApp(true);
        prefManager.setInitialApps(true);
        new InsertApp(apps.get(position)).execute();
    }

    @Override
    public void onPositionUnClicked(int position) {
        prefManager.setCounter(prefManager.getCounter() - 1);
        prefManager.setNewApp(true);
        // Deletes by package, so every stored row of that package goes, not just one.
        new DeleteApp(apps.get(position).getAppPkg()).execute();
    }

    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    @SuppressLint("StaticFieldLeak")
    class GetSelectedApps extends AsyncTask<Void, Void, List<AppInfoRoom>> {

        @Override
        protected List<AppInfoRoom> doInBackground(Void... voids) {
            // Rows come back sorted by appPosition.
            return UserDatabase.getAppDatabase(getApplicationContext()).userDao().getAllUsers();
        }

        @Override
        protected void onPostExecute(List<AppInfoRoom> userList) {
            // Appended rather than replaced, since selectedApps starts empty in onCreate.
            selectedApps.addAll(userList);
            selectedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the app after the last stored one; the row id is kept so a later drag can update it.
     */
    @SuppressLint("StaticFieldLeak")
    class InsertApp extends AsyncTask<Void, Void, AppInfoRoom> {

        private AppInfo app;

        InsertApp(AppInfo app) {
            this.app = app;
        }

        @Override
        protected AppInfoRoom doInBackground(Void... voids) {
            AppInfoRoom user = new AppInfoRoom();
            user.setAppName(app.getAppName());
            user.setPackageName(app.getAppPkg());
            try {
                // A package that has gone leaves the version null; the app is still stored.
                user.setAppInstalledVersion(getPackageManager().getPackageInfo(app.getAppPkg(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            UserDao userDao = UserDatabase.getAppDatabase(getApplicationContext()).userDao();
            // execute() runs these tasks one at a time, so two inserts never read the same next
            // position.
            user.setAppPosition(userDao.getNextPosition());
            // The long row id is narrowed to the entity's int key.
            user.setId((int) userDao.insert(user));
            return user;
        }

        @Override
        protected void onPostExecute(AppInfoRoom user) {
            selectedApps.add(user);
            // Added last, matching the highest position it was just given.
            selectedAdapter.notifyItemInserted(selectedApps.size() - 1);
        }
    }

    /**
     * The list row is removed after the delete, so it follows an insert still queued before it.
     */
    @SuppressLint("StaticFieldLeak")
    class DeleteApp extends AsyncTask<Void, Void, Void> {

        private String packageName;

        DeleteApp(String packageName) {
            this.packageName = packageName;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            UserDatabase.getAppDatabase(getApplicationContext()).userDao().deleteByPackageName(packageName);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Only the first list row with that package is removed.
            for (int i = 0; i < selectedApps.size(); i++) {
                if (packageName.equals(selectedApps.get(i).getPackageName())) {
                    selectedApps.remove(i);
                    selectedAdapter.notifyItemRemoved(i);
                    break;
                }
            }
        }
    }
}
