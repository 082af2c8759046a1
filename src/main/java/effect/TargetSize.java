package effect;

/**
 * The renderer's request for the image of one AE layer: the layer's ref id, the image's file
 * base name and suffix (e.g. "img_0" and ".png"), and the size it is wanted at.
 */
public class TargetSize extends RenderConfig.TargetSize {
    private final String refId;
    private final String baseName;
    private final String suffix;

    public TargetSize(String refId, String baseName, String suffix, int width, int height) {
        super(width, height);
        this.refId = refId;
        this.baseName = baseName != null ? baseName : "";
        this.suffix = suffix != null ? suffix : "";
    }

    public String getRefId() {
        return refId;
    }

    public String getBaseName() {
        return baseName;
    }

    public String getSuffix() {
        return suffix;
    }
}
