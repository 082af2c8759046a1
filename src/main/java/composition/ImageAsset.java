package composition;

/**
 * An image the composition's image layers refer to by id: its size and file.
 */
public class ImageAsset {
    private final String id;
    private final int width;
    private final int height;
    private final String fileName;
    private final String dirName;

    public ImageAsset(String id, int width, int height, String fileName, String dirName) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.fileName = fileName;
        this.dirName = dirName;
    }

    public String getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFileName() {
        return fileName;
    }
}
