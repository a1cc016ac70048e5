/*
 * Plain mutable holder for one listed app's display name, link and icon URL, which AppsAdapter
 * shows.
 */
package app.frames;

public final class AppInfo {
    public String name;
    public String url;
    public String iconUrl;

    public AppInfo(String appname, String appurl, String iconurl) {
        this.name = "";
        this.url = "";
        this.iconUrl = "";
        this.name = appname;
        this.url = appurl;
        this.iconUrl = iconurl;
    }
}
