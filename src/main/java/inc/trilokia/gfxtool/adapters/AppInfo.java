/*
 * Carries an app's icon, label and package name as mutable fields, with an empty constructor for
 * filling them later through setters.
 */
package inc.trilokia.gfxtool.adapters;

import android.graphics.drawable.Drawable;

public class AppInfo {

    /**
     * The fields are package-private, and the unselected-apps adapter reads appName and appPkg
     * directly instead of through the getters.
     */
    Drawable appIcon;
    String appName;
    String appPkg;

    public AppInfo() {
    }

    public AppInfo(Drawable appIcon, String appName, String appPkg) {
        this.appIcon = appIcon;
        this.appName = appName;
        this.appPkg = appPkg;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }
}
