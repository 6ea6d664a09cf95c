/*
 * Wraps one private SharedPreferences file and a single Editor that are created in the constructor
 * and shared by every method. Getters read a fixed key and return a fixed default when the key is
 * absent. Setters put a value through the shared editor and then either commit it, which writes
 * synchronously, or apply it, which updates memory at once and writes to disk later. The add*
 * methods read the current number and store the sum, so a stored counter is the running total of
 * every call.
 */
package inc.trilokia.gfxtool.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    // Shared Preferences
    private SharedPreferences pref;
    // Editor for Shared preferences
    private SharedPreferences.Editor editor;
    // Context
    private Context _context;


    /**
     * Opens the file under a fixed name, so every instance built this way reads and writes the
     * same store.
     */
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences("inc.trilokia.gfxtool_preferences", Context.MODE_PRIVATE);
        // The editor is made once and reused by every setter, so anything put on it stays pending
        // until the next commit or apply from any setter.
        editor = pref.edit();

    }

    /**
     * Instances given the same name share one store; a different name gives a separate store with
     * all defaults.
     */
    public PrefManager(Context context, String name) {
        this._context = context;
        pref = _context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = pref.edit();

    }

    public int getAddonsSize() {
        // Returns 0 until setAddonsSize has stored a value.
        return pref.getInt("NUM_OF_ADDONS", 0);
    }

    public void setAddonsSize(int size) {
        editor.putInt("NUM_OF_ADDONS", size);
        // commit blocks the calling thread until the write finishes; the apply-based setters
        // further down do not.
        editor.commit();
    }

    public void setInitialAddons(boolean state) {
        editor.putBoolean("INITIAL_ADDONS", state);
        editor.commit();
    }

    /**
     * Writes IS_INITIAL_ADDONS, a different key from the INITIAL_ADDONS flag above, so each flag
     * must be read with its matching getter.
     */
    public void setInitialAddonsActivity(boolean state) {
        editor.putBoolean("IS_INITIAL_ADDONS", state);
        editor.commit();
    }

    public void setInitialPrivacyPolicy(boolean state) {
        editor.putBoolean("INITIAL_PRIVACY_POLICY", state);
        editor.commit();
    }

    public void setNewApp(boolean state) {
        editor.putBoolean("NEW_APP", state);
        editor.commit();
    }

    public void setDefaultAddonsSize(int size) {
        editor.putInt("DEFAULT_ADDONS", size);
        editor.commit();
    }

    public void setCounter(int value) {
        editor.putInt("COUNTER", value);
        editor.commit();
    }

    public void setInitialApps(boolean state) {
        editor.putBoolean("INITIAL_APPS", state);
        editor.commit();
    }

    /**
     * Writes IS_INITIAL_APPS, which is separate from the INITIAL_APPS key used by setInitialApps.
     */
    public void setInitialAppsActivity(boolean state) {
        editor.putBoolean("IS_INITIAL_APPS", state);
        editor.commit();
    }

    public void setCpuBoost(boolean state) {
        editor.putBoolean("CPU_BOOST", state);
        editor.commit();
    }

    public void setRamBoost(boolean state) {
        editor.putBoolean("RAM_BOOST", state);
        editor.commit();
    }

    public void setSystemBoost(boolean state) {
        editor.putBoolean("SYSTEM_BOOST", state);
        editor.commit();
    }

    public int getDefaultAddonsSize() {
        return pref.getInt("DEFAULT_ADDONS", 0);
    }

    public int getCounter() {
        return pref.getInt("COUNTER", 0);
    }

    /**
     * The primitive result of getBoolean is boxed, so these Boolean getters never return null.
     */
    public Boolean getInitialPrivacyPolicy() {
        return pref.getBoolean("INITIAL_PRIVACY_POLICY", false);
    }

    public Boolean getInitialAddons() {
        return pref.getBoolean("INITIAL_ADDONS", false);
    }

    public Boolean getInitialAddonsActivity() {
        return pref.getBoolean("IS_INITIAL_ADDONS", false);
    }

    public Boolean getInitialApps() {
        return pref.getBoolean("INITIAL_APPS", false);
    }

    public Boolean getInitialAppsActivity() {
        return pref.getBoolean("IS_INITIAL_APPS", false);
    }

    public Boolean getCpuBoost() {
        return pref.getBoolean("CPU_BOOST", false);
    }

    public Boolean getRamBoost() {
        return pref.getBoolean("RAM_BOOST", false);
    }

    public Boolean getSystemBoost() {
        return pref.getBoolean("SYSTEM_BOOST", false);
    }

    public Boolean getNewApp() {
        return pref.getBoolean("NEW_APP", false);
    }

    public void setThemeValue(boolean state) {
        editor.putBoolean("APP_THEME", state);
        editor.commit();
    }

    public Boolean getThemeValue() {
        return pref.getBoolean("APP_THEME", false);

    }

    /**
     * The caller supplies the key, and it shares the same namespace as the fixed keys, so passing
     * "CPU_BOOST" here changes the flag that getCpuBoost reads.
     */
    public void setSwitch(String str, boolean state) {
        editor.putBoolean(str, state);
        editor.commit();
    }

    public Boolean getSwitch(String str) {
        // An absent key reads as false.
        return pref.getBoolean(str, false);

    }

    public void setApplyGfx(boolean value) {
        editor.putBoolean("APP_APPLY_GFX", value);
        // apply updates the in-memory map at once, so getApplyGfx returns the new value straight
        // after this call.
        editor.apply();
    }

    public boolean getApplyGfx() {
        return pref.getBoolean("APP_APPLY_GFX", false);
    }

    public void setGfx(boolean value) {
        editor.putBoolean("APPLY_GFX", value);
        editor.apply();
    }

    public boolean getGfx() {
        return pref.getBoolean("APPLY_GFX", false);
    }

    public void setRedirect(boolean value) {
        editor.putBoolean("DEVICE_REDIRECT_PLAY", value);
        editor.apply();
    }

    public boolean getRedirect() {
        return pref.getBoolean("DEVICE_REDIRECT_PLAY", false);
    }

    public void setVibrate(boolean value) {
        editor.putBoolean("DEVICE_HAPTIC_FEEDBACK", value);
        editor.apply();
    }

    public boolean getVibrate() {
        // Defaults to true, unlike the other flags, so haptic feedback counts as on until it is
        // explicitly set to false.
        return pref.getBoolean("DEVICE_HAPTIC_FEEDBACK", true);
    }

    public String getAppList() {
        return pref.getString("APP_LIST", "");
    }

    /**
     * Concatenates with no separator, so the caller must include one: with "a;" stored, passing
     * "b;" stores "a;b;".
     */
    public void appendAppList(String info) {
        String appList = getAppList() + info;
        editor.putString("APP_LIST", appList);
        editor.apply();
    }

    public void setOption(String option, String string) {
        editor.putString(option, string);
        editor.apply();
    }

    public String getOption(String option) {
        // Returns "" both when the option was never set and when it was set to "".
        return pref.getString(option, "");
    }

    public int getDNS() {
        // Defaults to 1 rather than 0 when no DNS type has been stored.
        return pref.getInt("DNS_TYPE", 1);
    }

    public void setDNS(int dns) {
        editor.putInt("DNS_TYPE", dns);
        editor.commit();
    }

    public void setUserName(String name) {
        editor.putString("USER_NAME", name);
        editor.apply();
    }

    public String getUserName() {
        // Falls back to "User" when no name has been saved.
        return pref.getString("USER_NAME", "User");
    }

    public boolean isFirstLaunch() {
        return pref.getBoolean("FIRST_LAUNCH", false);
    }

    public void setFirstLaunch(boolean flag) {
        editor.putBoolean("FIRST_LAUNCH", flag);
        editor.apply();
    }

    public boolean isWhatsNew() {
        // Defaults to true, so isWhatsNew reports true until setIsWhatsnew(false) is stored.
        return pref.getBoolean("IS_WHATS_NEW", true);
    }

    public void setIsWhatsnew(boolean b) {
        editor.putBoolean("IS_WHATS_NEW", b);
        editor.apply();
    }

    /**
     * apply, not commit, so the value reaches disk asynchronously.
     */
    public void setAvailableVersion(int versionCode) {
        editor.putInt("AVAILABLE_VERSION", versionCode);
        editor.apply();
    }

    public int getAvailableVersion() {
        return pref.getInt("AVAILABLE_VERSION", 0);
    }

    public String getDeviceName() {
        return pref.getString("DEVICE_NAME", "");
    }

    public void setDeviceName(String string) {
        editor.putString("DEVICE_NAME", string);
        editor.apply();
    }

    public String getDeviceManufacturer() {
        return pref.getString("DEVICE_MANUFACTURER", "");
    }

    public void setDeviceManufacturer(String string) {
        editor.putString("DEVICE_MANUFACTURER", string);
        editor.apply();
    }

    public int getDeviceGpuTheme() {
        return pref.getInt("DEVICE_GPU_THEME", 0);
    }

    public void setDeviceGpuTheme(int i) {
        editor.putInt("DEVICE_GPU_THEME", i);
        editor.apply();
    }

    public String getDeviceGpuName() {
        return pref.getString("DEVICE_GPU_NAME", "");
    }

    public void setDeviceGpuName(String string) {
        editor.putString("DEVICE_GPU_NAME", string);
        editor.apply();
    }

    public String getDeviceGpuManufacturer() {
        return pref.getString("DEVICE_GPU_MANUFACTURER", "");
    }

    public void setDeviceGpuManufacturer(String string) {
        editor.putString("DEVICE_GPU_MANUFACTURER", string);
        editor.apply();
    }

    public String getReleaseNotes() {
        return pref.getString("RELEASE_NOTE", "");
    }

    public void setReleaseNotes(String string) {
        editor.putString("RELEASE_NOTE", string);
        editor.apply();
    }

    public String getAndroidVersion() {
        return pref.getString("ANDROID_VERSION", "");
    }

    public void setAndroidVersion(String string) {
        editor.putString("ANDROID_VERSION", string);
        editor.apply();
    }

    public String getAndroidAPI() {
        return pref.getString("ANDROID_API", "");
    }

    public void setAndroidAPI(String string) {
        editor.putString("ANDROID_API", string);
        editor.apply();
    }

    public int getNumberOfApp() {
        return pref.getInt("NUMBER_OF_APPS", 0);
    }

    /**
     * Adds value to the stored count; with 3 stored, calling it with 2
     * stores 5. A negative argument lowers the count, and int overflow is not checked.
     */
    public void addNumberOfApp(int value) {
        int numberOfApp = getNumberOfApp();
        editor.putInt("NUMBER_OF_APPS", numberOfApp + value);
        editor.apply();
    }

    public int getNumberOfLaunches() {
        return pref.getInt("TOTAL_LAUNCHES", 0);
    }

    /**
     * Same read-then-add as addNumberOfApp; calling it with 1 on each launch keeps a running
     * total.
     */
    public void addNumberOfLaunches(int value) {
        int numberOfLaunches = getNumberOfLaunches();
        editor.putInt("TOTAL_LAUNCHES", numberOfLaunches + value);
        editor.apply();
    }

    public String getUpdateUrl() {
        return pref.getString("UPDATE_URL", "");
    }

    public void setUpdateUrl(String string) {
        editor.putString("UPDATE_URL", string);
        editor.apply();
    }

    public String getRamCapacity() {
        return pref.getString("RAM_CAPACITY", "");
    }

    public void setRamCapacity(String string) {
        editor.putString("RAM_CAPACITY", string);
        editor.apply();
    }

    public String getNumOfCore() {
        return pref.getString("NUM_OF_CORE", "");
    }

    public void setNumOfCore(String string) {
        editor.putString("NUM_OF_CORE", string);
        editor.apply();
    }

    public String getStorageCapacity() {
        return pref.getString("STORAGE_CAPACITY", "");
    }

    public void setStorageCapacity(String string) {
        editor.putString("STORAGE_CAPACITY", string);
        editor.apply();
    }

    public String getBatteryCapacity() {
        return pref.getString("BATTERY_CAPACITY", "");
    }

    public void setBatteryCapacity(String string) {
        editor.putString("BATTERY_CAPACITY", string);
        editor.apply();
    }

    /**
     * Stored under the TOTAL_MEMORY key, which addTotalMbBoosted below also updates.
     */
    public int getTotalMbBoosted() {
        return pref.getInt("TOTAL_MEMORY", 0);
    }

    public void addTotalMbBoosted(int value) {
        int totalMbBoosted = getTotalMbBoosted();
        editor.putInt("TOTAL_MEMORY", totalMbBoosted + value);
        editor.apply();
    }

    public int getInformationCode() {
        // The key is taken from Constant.CODE rather than a literal, so both accessors follow
        // whatever that constant holds.
        return pref.getInt(Constant.CODE, 0);
    }

    public void setInformationCode(int value) {
        editor.putInt(Constant.CODE, value);
        editor.apply();
    }

    public boolean getInformationFlag() {
        return pref.getBoolean("APP_INFORMATION_FLAG", false);
    }

    public void setInformationFlag(boolean value) {
        editor.putBoolean("APP_INFORMATION_FLAG", value);
        editor.apply();
    }

    public boolean isIPv6() {
        return pref.getBoolean("IS_IPV6", false);
    }

    public void setIPv6(boolean isIPv6) {
        editor.putBoolean("IS_IPV6", isIPv6);
        // Uses commit, so the flag is on disk before this method returns.
        editor.commit();
    }
}
