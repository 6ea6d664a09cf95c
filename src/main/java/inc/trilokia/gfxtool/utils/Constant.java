/*
 * Gathers string key constants under a shared-preference heading, process-wide mutable static
 * fields for runtime values, and two JSON endpoint URLs, all reached statically with no instances.
 */
package inc.trilokia.gfxtool.utils;

public class Constant {

    // ===============      Shared Preference Key       ===================== //
    public static final String PREF_NAME = "inc.trilokia.gfxtool_preferences";
    /**
     * Most key values equal their constant names, so a stored key can be traced back to its
     * constant by text.
     */
    public static final String ANDROID_API = "ANDROID_API";
    public static final String ANDROID_VERSION = "ANDROID_VERSION";
    public static final String APPLY_GFX = "APPLY_GFX";
    public static final String APP_APPLY_GFX = "APP_APPLY_GFX";
    public static final String APP_INFORMATION_FLAG = "APP_INFORMATION_FLAG";
    public static final String APP_LIST = "APP_LIST";
    public static final String APP_REVIEW = "APP_REVIEW";
    public static final String APP_REVIEW_DONT_SHOW_AGAIN = "APP_REVIEW_DONT_SHOW_AGAIN";
    /**
     * The value starts with a space, so this entry must be read and written through the constant,
     * because retyping the name gives a different key.
     */
    public static final String APP_REVIEW_FIRST_LAUNCH_DATE = " APP_REVIEW_FIRST_LAUNCH_DATE";
    public static final String APP_REVIEW_LAUNCH_COUNT = "APP_REVIEW_LAUNCH_COUNT";
    public static final String APP_THEME = "APP_THEME";
    public static final String AVAILABLE_VERSION = "AVAILABLE_VERSION";
    public static final String BATTERY_CAPACITY = "BATTERY_CAPACITY";
    public static final String COUNTER = "COUNTER";
    public static final String CPU_BOOST = "CPU_BOOST";
    public static final String DEFAULT_ADDONS = "DEFAULT_ADDONS";
    public static final String DNS_TYPE = "DNS_TYPE";
    public static final String FIRST_LAUNCH = "FIRST_LAUNCH";
    public static final String GPU_INFO = "GPU_INFO";
    public static final String INITIAL_ADDONS = "INITIAL_ADDONS";
    public static final String INITIAL_APPS = "INITIAL_APPS";
    public static final String INITIAL_PRIVACY_POLICY = "INITIAL_PRIVACY_POLICY";
    public static final String IS_INITIAL_ADDONS = "IS_INITIAL_ADDONS";
    public static final String IS_INITIAL_APPS = "IS_INITIAL_APPS";
    public static final String IS_IPV6 = "IS_IPV6";
    public static final String IS_WHATS_NEW = "IS_WHATS_NEW";
    public static final String NEW_APP = "NEW_APP";
    /**
     * From here the value differs from the name, for example NUMBER_OF_APP stores under
     * NUMBER_OF_APPS, so searching stored data by constant name will miss it.
     */
    public static final String NUMBER_OF_APP = "NUMBER_OF_APPS";
    public static final String NUMBER_OF_LAUNCHES = "TOTAL_LAUNCHES";
    public static final String NUM_OF_ADDONS = "NUM_OF_ADDONS";
    public static final String NUM_OF_CORE = "NUM_OF_CORE";
    public static final String RAM_BOOST = "RAM_BOOST";
    public static final String RAM_CAPACITY = "RAM_CAPACITY";
    public static final String RELEASE_NOTE = "RELEASE_NOTE";
    public static final String SYSTEM_BOOST = "SYSTEM_BOOST";
    /**
     * TOTAL_MB_BOOSTED is stored under TOTAL_MEMORY, another key whose text does not match its
     * constant.
     */
    public static final String TOTAL_MB_BOOSTED = "TOTAL_MEMORY";
    public static final String UPDATE_URL = "UPDATE_URL";

    /**
     * These device and user keys follow the same rule as above, each value matching its constant
     * name.
     */
    public static final String STORAGE_CAPACITY = "STORAGE_CAPACITY";
    public static final String USER_NAME = "USER_NAME";

    public static final String DEVICE_MANUFACTURER = "DEVICE_MANUFACTURER";
    public static final String DEVICE_NAME = "DEVICE_NAME";
    public static final String DEVICE_GPU_MANUFACTURER = "DEVICE_GPU_MANUFACTURER";
    public static final String DEVICE_GPU_NAME = "DEVICE_GPU_NAME";
    public static final String DEVICE_GPU_THEME = "DEVICE_GPU_THEME";
    public static final String DEVICE_REDIRECT_PLAY = "DEVICE_REDIRECT_PLAY";
    public static final String DEVICE_HAPTIC_FEEDBACK = "DEVICE_HAPTIC_FEEDBACK";

    // ==============		Runtime values	========================== //
    public static boolean STATUS = false;
    /**
     * These runtime fields are non-final statics shared by the whole process; IS_CRITICAL and
     * IS_FINAL start false by default and TITLE starts as Information.
     */
    public static String URL = "";
    public static int THEME_CODE = 0;
    public static String TITLE = "Information";
    public static String NOTE = "";
    public static String CODE = "CODE";
    public static boolean IS_CRITICAL;
    public static boolean IS_FINAL;

    // ===============      URL    ===================== //
    public static String APP_UPDATE_URL = "https://updates.example/app-update.json";
    /**
     * Both URLs are non-final, so code can reassign them at runtime and every later reader sees
     * the new value.
     */
    public static String ADDONS_URL = "https://updates.example/addon.json";

}
