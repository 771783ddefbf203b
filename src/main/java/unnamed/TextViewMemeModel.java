package unnamed;

/**
 * A caption laid over the GIF preview: its text, its box within the preview area (pixels of the
 * preview), its text size in pixels and its colour.
 */
public class TextViewMemeModel {
    public final String text;
    public final float x;
    public final float y;
    public final int width;
    public final int height;
    public final float textSize;
    public final int textColor;

    public TextViewMemeModel(String text, float x, float y, int width, int height, float textSize, int textColor) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.textSize = textSize;
        this.textColor = textColor;
    }
}
