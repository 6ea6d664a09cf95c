/*
 * Gathers device facts at startup, stores them through PrefManager, then opens either the main
 * screen or the welcome flow. In onCreate the theme is chosen from a GPU string saved on an
 * earlier run, and OS, CPU, RAM, storage, battery and model details are written at once. A
 * GLSurfaceView is attached after 200 ms so that onSurfaceCreated can read the GL renderer and
 * vendor strings and save a GPU name, maker and colour. A second timer at 500 ms picks the next
 * activity from three PrefManager flags and finishes this one.
 */
package inc.trilokia.gfxtool.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.utils.PrefManager;
import inc.trilokia.gfxtool.utils.SystemInfo;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The activity is its own GL renderer only to get a GL context whose driver strings can be read;
 * nothing is drawn.
 */
public class DeviceInfoActivity extends BaseActivity implements GLSurfaceView.Renderer {

    PrefManager prefManager;
    /**
     * gpudetail is filled on the GL thread and read in a runnable posted to the UI thread; gpu
     * holds the stored GPU text used to pick a theme.
     */
    String gpudetail, gpu;

    private String TAG = "DeviceInfoActivity";
    private GLSurfaceView glSurfaceView;
    private TextView textView;

    /**
     * Only API 21 and up can set a status bar colour, so older devices keep the default bar.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void lightNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Light bar flags switch the system icons to dark so they stay visible on the white
            // navigation bar set next.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
        }
    }

    /**
     * Picks one of the GPU-branded themes, light or dark per the APP_THEME flag, by matching
     * keywords in the GPU_INFO text stored on a previous launch. The checks run in order and the
     * first match wins, so text containing both "mali" and "power" gets the Mali theme.
     */
    private void setAppTheme() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean darkTheme = prefs.getBoolean("APP_THEME", false);
        gpu = prefs.getString("GPU_INFO", "");
        if (!darkTheme) {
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
            // Bar styling failures are only printed, so theme setup never stops the activity from
            // starting.
            try {
                setLightStatusBar(getWindow().getDecorView(), this);
                lightNavBarColor();
            } catch (Exception e) {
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
                // In dark mode, text with no known GPU keyword falls back to the Mali dark theme.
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
     * On API 26 and up this first clears the light bar flags so the icons turn light again, then
     * colours both bars for the dark theme.
     */
    public void darkNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dknavbar));
    }

    /**
     * Maps an API level to a release name, treating paired levels as one release. For example, 24
     * and 25 both return "Nougat". Any level not listed leaves the initial value unchanged.
     */
    String getOsName(int ver) {
        String version = "";
        switch (ver) {
            case Build.VERSION_CODES.KITKAT:
            case Build.VERSION_CODES.KITKAT_WATCH:
                version = "KitKat";

                break;
            case Build.VERSION_CODES.LOLLIPOP:
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                version = "Lollipop";

                break;
            case Build.VERSION_CODES.M:
                version = "Marshmallow";

                break;
            case Build.VERSION_CODES.N:
            case Build.VERSION_CODES.N_MR1:
                version = "Nougat";

                break;
            case Build.VERSION_CODES.O:
            case Build.VERSION_CODES.O_MR1:
                version = "Oreo";

                break;
            case Build.VERSION_CODES.P:
                version = "Pie";

                break;
            case Build.VERSION_CODES.Q:
                version = "Quince Tart";

                break;

            case Build.VERSION_CODES.R:
                version = "Red Velvet Cake";

                break;
            case Build.VERSION_CODES.S:
            case Build.VERSION_CODES.S_V2:
                version = "Snow Cone";

                break;
            case Build.VERSION_CODES.TIRAMISU:
                version = "Tiramisu";

                break;
            case Build.VERSION_CODES.UPSIDE_DOWN_CAKE:
                // This level returns a version number rather than a dessert name.
                version = "14";

                break;
            default:
        }

        return version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView, because views inflated earlier would not
        // pick it up.
        setAppTheme();
        setContentView(R.layout.activity_detection);

        prefManager = new PrefManager(this);

        textView = findViewById(R.id.textView);

        /* Transparent status bar on Lollipop and later */
        changeStatusBarColor();


        int sdkVersionInt = Build.VERSION.SDK_INT;
        String androidVersionRelese = Build.VERSION.RELEASE;
        // On a device with API 33 and release "13", this stores "API: 33 (13) ".
        prefManager.setAndroidAPI("API: " + sdkVersionInt + " (" + androidVersionRelese + ") ");
        prefManager.setAndroidVersion(getOsName(sdkVersionInt));

        prefManager.setNumOfCore(SystemInfo.numCore() + " Core");

        prefManager.setRamCapacity(SystemInfo.getRamInfo(this) + " GB");

        prefManager.setStorageCapacity(SystemInfo.getInternalToatalSpace(this) + " GB");

        prefManager.setBatteryCapacity(SystemInfo.getBatteryInfo() + "mh");

        prefManager.setDeviceName(SystemInfo.getModel());
        prefManager.setDeviceManufacturer(SystemInfo.getManufacturer());

        // The surface is created on the UI thread after a delay and added beside textView in its
        // parent, which starts the renderer and leads to onSurfaceCreated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                glSurfaceView = new GLSurfaceView(DeviceInfoActivity.this);
                glSurfaceView.setRenderer(DeviceInfoActivity.this);
                ((ViewGroup) textView.getParent()).addView(glSurfaceView);
            }
        }, 200);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The single & evaluates all three getters. MainActivity opens only when all three
                // are true; any false one sends the user to WelcomeActivity. Both paths finish
                // this activity so it is not kept in the back stack.
                if (prefManager.getInitialApps()
                        & prefManager.getInitialAddons()
                        & prefManager.getInitialPrivacyPolicy()) {
                    Intent mainIntent = new Intent(DeviceInfoActivity.this, MainActivity.class);
                    DeviceInfoActivity.this.startActivity(mainIntent);
                    DeviceInfoActivity.this.finish();
                } else {
                    Intent mainIntent = new Intent(DeviceInfoActivity.this, WelcomeActivity.class);
                    DeviceInfoActivity.this.startActivity(mainIntent);
                    DeviceInfoActivity.this.finish();
                }
            }
        }, 500);


    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {


        // Runs on the GL thread. Renderer and vendor are joined with a space, so either keyword
        // check below can match text from either string.
        gpudetail = gl.glGetString(GL10.GL_RENDERER) + " " + gl.glGetString(GL10.GL_VENDOR);

        // Preference writes and the view change are posted to the UI thread, because GLSurfaceView
        // calls this method on its own render thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (gpudetail != null) {
                    prefManager.setOption("GPU_INFO", gpudetail);
                }

                // The GPU string is read back from the stored option rather than taken from
                // gpudetail directly, and the same first-match order as setAppTheme decides the
                // name, maker and colour.
                String gpuName = prefManager.getOption("GPU_INFO");

                if (gpuName.toLowerCase().contains("adreno")) {
                    prefManager.setDeviceGpuName("Adreno");
                    prefManager.setDeviceGpuManufacturer("Qualcomm");
                    prefManager.setDeviceGpuTheme(getResources().getColor(R.color.md_red_A400));
                } else if (gpuName.toLowerCase().contains("nvidia")) {
                    prefManager.setDeviceGpuName("Tegra");
                    prefManager.setDeviceGpuManufacturer("Nvidia");
                    prefManager.setDeviceGpuTheme(getResources().getColor(R.color.md_green_A400));
                } else if (gpuName.toLowerCase().contains("mali")) {
                    prefManager.setDeviceGpuName("Mali");
                    prefManager.setDeviceGpuManufacturer("ARM");
                    prefManager.setDeviceGpuTheme(getResources().getColor(R.color.md_teal_A400));
                } else if (gpuName.toLowerCase().contains("power")) {
                    prefManager.setDeviceGpuName("Powervr");
                    prefManager.setDeviceGpuManufacturer("Imagination");
                    prefManager.setDeviceGpuTheme(getResources().getColor(R.color.md_purple_A400));
                } else {
                    prefManager.setDeviceGpuName("Unknown");
                    prefManager.setDeviceGpuManufacturer("Unknown");
                    prefManager.setDeviceGpuTheme(getResources().getColor(R.color.md_red_A400));
                }

                // The surface is hidden once its strings are read, since it exists only for
                // detection.
                glSurfaceView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Size changes don't matter because nothing is rendered.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    /**
     * Left empty; the renderer interface requires the method, but no frame is drawn.
     */
    @Override
    public void onDrawFrame(GL10 gl) {

    }

    /**
     * On API 23 and up this adds the light status bar flag to the view's current flags, so other
     * bits stay set, and paints the bar white. Earlier levels can't darken status icons, so a grey
     * bar is used instead.
     */
    public void setLightStatusBar(View view, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setSystemUiVisibility(view.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().setStatusBarColor(Color.WHITE);
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
        }

    }

}
