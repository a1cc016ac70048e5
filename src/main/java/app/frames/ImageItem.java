/*
 * A store entry whose value is the image URL that StoreAdapter loads and passes on when tapped.
 */
package app.frames;

public final class ImageItem {
    public String value;

    public ImageItem(String value) {
        this.value = value;
    }
}
