package com.pelvovik.model.subtitle;

/**
 * A text template's config.json as Gson reads it: its size and centre in the 1080 x 1080 design
 * space, its texts, whether it is one line, its nine-patch stretch and its background. The folder
 * and name are set when it is read.
 */
public class SubTemplateInfo {

    private int width;
    private int height;
    /**
     * Centre as fractions of the design space
     */
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    /**
     * 1 for a single line
     */
    private int singleLine;
    /**
     * 1 when the background stretches as a nine-patch
     */
    private int stretchability;
    /**
     * Nine-patch borders: left, top, right, bottom (template pixels)
     */
    private int[] borderPadding;
    private SubText[] text;
    private SubBackground background;

    private transient String localPath;
    private transient String name;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public int getSingleLine() {
        return singleLine;
    }

    public int getStretchability() {
        return stretchability;
    }

    public int[] getBorderPadding() {
        return borderPadding == null || borderPadding.length < 4 ? new int[4] : borderPadding;
    }

    public SubText[] getText() {
        return text;
    }

    public SubBackground getBackground() {
        return background;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    /**
     * Sets where the template was read from, and gives its texts and animations that folder.
     */
    void setLocal(String localPath, String name) {
        this.localPath = localPath;
        this.name = name;
        if (text != null) {
            for (SubText subText : text) {
                if (subText == null) {
                    continue;
                }
                subText.rootPath = localPath;
                if (subText.getAnim() != null) {
                    for (SubTextAnim anim : subText.getAnim()) {
                        if (anim != null) {
                            anim.rootPath = localPath;
                        }
                    }
                }
            }
        }
    }
}
