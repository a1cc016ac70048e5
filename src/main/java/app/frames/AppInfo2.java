package app.frames;

public final class AppInfo2 {
    public String name;
    public String title;
    public String iconUrl;

    public AppInfo2(String name, String title, String iconUrl) {
        this.name = name;
        this.title = title;
        this.iconUrl = iconUrl;
    }
}
