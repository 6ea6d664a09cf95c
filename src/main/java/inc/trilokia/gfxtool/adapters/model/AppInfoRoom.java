package inc.trilokia.gfxtool.adapters.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One quick-launcher app as stored by Room; appPosition is its place in the user's order.
 */
@Entity
public class AppInfoRoom {

    /**
     * Left at 0 before insert so Room picks the id; the caller stores the returned id back with
     * setId.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String appName;
    private String packageName;
    private String appInstalledVersion;
    /**
     * Never renumbered on delete, so stored positions can have gaps.
     */
    private int appPosition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppInstalledVersion() {
        return appInstalledVersion;
    }

    public void setAppInstalledVersion(String appInstalledVersion) {
        this.appInstalledVersion = appInstalledVersion;
    }

    public int getAppPosition() {
        return appPosition;
    }

    public void setAppPosition(int appPosition) {
        this.appPosition = appPosition;
    }
}
