package value;

/**
 * The text a text layer shows from one keyframe on: content, font, size and fill colour.
 */
public class TextDocument {
    private String text;
    private String fontName;
    private float size;
    private int color;

    public TextDocument(String text, String fontName, float size, int color) {
        this.text = text;
        this.fontName = fontName;
        this.size = size;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getSize() {
        return size;
    }

    public int getColor() {
        return color;
    }
}
