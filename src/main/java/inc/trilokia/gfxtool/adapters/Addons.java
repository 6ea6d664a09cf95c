/*
 * Holds one add-on entry as plain mutable fields: version, display name, package name, whether
 * root is needed, description, whether it is available, and a link. RecyclerViewAddons reads these
 * through the getters to fill a row, add a root note to the version, pick which button shows and
 * open the link.
 */
package inc.trilokia.gfxtool.adapters;

public class Addons {

    String version;
    String name;
    String pkgname;
    /**
     * The flags are boxed, and the addons adapter unboxes root and status directly, so a null
     * value in either throws NullPointerException when the row is bound.
     */
    Boolean root;
    String description;
    Boolean status;
    String link;

    public Addons(String version, String name, String pkgname, Boolean root, String description, Boolean status, String link) {
        this.version = version;
        this.name = name;
        this.pkgname = pkgname;
        this.root = root;
        this.description = description;
        this.status = status;
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getPkgName() {
        return pkgname;
    }

    public Boolean getRoot() {
        return root;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkgName(String pkgname) {
        this.pkgname = pkgname;
    }

    public void setRoot(Boolean root) {
        this.root = root;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
