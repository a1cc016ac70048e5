/*
 * Plain holder for one category: the name and title passed on when it is picked, and the icon URL
 * that CategoryAdapter loads.
 */
package app.frames;

public final class CategoryInfo {
    public String name;
    public String title;
    public String iconUrl;

    public CategoryInfo(String name, String title, String iconUrl) {
        this.name = name;
        this.title = title;
        this.iconUrl = iconUrl;
    }
}
