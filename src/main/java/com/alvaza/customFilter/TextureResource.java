/*
 * Describes one texture that a shader samples by name and serializes it through ParcelHelper. The
 * texture is either an internal resource or one or more file paths. The constructors and
 * addResourcePathAtTime set the type, paths, wrap mode and filter mode, and writeParcel then
 * writes them in a fixed order, adding a path list only for path-type resources. The getters
 * replace null modes with ClampToEdge and Linear, so serialization never sees a null mode.
 */
package com.alvaza.customFilter;

import nativedata.ParcelHelper;

import java.util.ArrayList;
import java.util.List;

public final class TextureResource {

    public static final int TEXTURE_RES_TYPE_INTERNAL = 1;
    public static final int TEXTURE_RES_TYPE_PATH = 2;

    /**
     * Starts as INTERNAL. The five-argument constructor can set any int, and addResourcePathAtTime
     * forces PATH.
     */
    private int resourceType = TEXTURE_RES_TYPE_INTERNAL;
    private String textureName;
    private String resourcePath;
    /**
     * Stays -1 unless the (name, timeOffset) constructor is used, and is written to every parcel
     * whatever the type.
     */
    private int timeOffset = -1;
    private TextureWarpMode warpMode = TextureWarpMode.ClampToEdge;
    private TextureFilterMode filterMode = TextureFilterMode.Linear;

    /**
     * One timed path. The int time is widened to long and written with writeLong.
     */
    private static class ResourceEntry {
        private final String path;
        private final long time;

        private ResourceEntry(String path, int time) {
            this.path = path;
            this.time = time;
        }
    }

    /**
     * Timed paths in insertion order. When the list is non-empty they replace resourcePath in the
     * parcel.
     */
    private List<ResourceEntry> entries = new ArrayList<>();

    /**
     * @param textureName 资源名, shader 中使用
     */
    public TextureResource(String textureName) {
        this.textureName = textureName;
    }

    public TextureResource addResourcePathAtTime(String path, int time) {
        entries.add(new ResourceEntry(path, time));
        // Switching to PATH is what makes writeParcel emit the entry list, since an INTERNAL
        // resource writes no paths.
        resourceType = TEXTURE_RES_TYPE_PATH;
        return this;
    }

    public TextureResource clear() {
        // Leaves resourceType unchanged, so a PATH resource with no entries falls back to writing
        // resourcePath at time 0.
        entries.clear();
        return this;
    }

    /**
     * 构造资源数据，因资源可以是视频，所以加入可选的timeOffset
     *
     * @param textureName 资源名, shader 中使用
     * @param timeOffset  可选，资源文件播放开始时间
     */
    public TextureResource(String textureName, int timeOffset) {
        this.textureName = textureName;
        this.timeOffset = timeOffset;
    }

    /**
     * 构造路径资源，
     * 第一个参数为资源名，
     * 第二个参数为文件路径
     *
     * @param textureName  资源名，shader中使用
     * @param resourcePath 材质文件路径，支持视频
     */
    public TextureResource(String textureName, String resourcePath) {
        this(textureName, TEXTURE_RES_TYPE_PATH, resourcePath, TextureWarpMode.ClampToEdge, TextureFilterMode.Linear);
    }

    /**
     * 构建文件资源
     *
     * @param textureName  资源名， shader中使用
     * @param resourceType 资源类型
     * @param resourcePath 材质文件路径， 支持视频
     * @param warpMode     纹理包裹模式
     */
    public TextureResource(String textureName, int resourceType, String resourcePath, TextureWarpMode warpMode) {
        this(textureName, resourceType, resourcePath, warpMode, TextureFilterMode.Linear);
    }

    /**
     * @param textureName  资源名， shader中使用
     * @param resourceType 资源类型
     * @param resourcePath 材质文件路径， 支持视频
     * @param warpMode     纹理包裹模式
     * @param filterMode   纹理过滤方式
     */
    public TextureResource(String textureName, int resourceType, String resourcePath,
                           TextureWarpMode warpMode, TextureFilterMode filterMode) {
        this.textureName = textureName;
        this.resourceType = resourceType;
        this.resourcePath = resourcePath;
        this.warpMode = warpMode;
        this.filterMode = filterMode;
    }


    public TextureFilterMode getFilterMode() {
        // A null mode can arrive through the constructors, and the default keeps writeParcel's
        // ordinal() call off null.
        return filterMode == null ? TextureFilterMode.Linear : filterMode;
    }

    /**
     * 获取资源路径
     *
     * @return 资源路径，仅{@link #resourceType} == {@link #TEXTURE_RES_TYPE_PATH} 有效
     */
    public String getResourcePath() {
        return resourcePath;
    }

    /**
     * 获取资源类型
     *
     * @return 资源类型
     */
    public int getResourceType() {
        return resourceType;
    }

    /**
     * 获取纹理标签名
     *
     * @return 资源名
     */
    public String getTextureName() {
        return textureName;
    }

    public TextureWarpMode getWarpMode() {
        return warpMode == null ? TextureWarpMode.ClampToEdge : warpMode;
    }

    public TextureResource writeParcel(ParcelHelper parcelHelper) {
        parcelHelper.writeString(getTextureName());
        parcelHelper.writeInt(getResourceType());
        parcelHelper.writeInt(timeOffset);
        // Enum ordinals are written, so reordering or inserting constants in TextureWarpMode or
        // TextureFilterMode changes the encoded values.
        parcelHelper.writeInt(getWarpMode().ordinal());
        parcelHelper.writeInt(getFilterMode().ordinal());

        // Only types above INTERNAL carry paths. For example, new TextureResource("t", "a.mp4")
        // writes count 1, time 0 and "a.mp4", while two addResourcePathAtTime calls at 0 and 500
        // write count 2, then (0, path1) and (500, path2).
        if (getResourceType() > TEXTURE_RES_TYPE_INTERNAL) {
            // The count is at least 1 because the else branch writes one pair.
            parcelHelper.writeInt(Math.max(1, entries.size()));
            if (entries.size() > 0) {
                for (ResourceEntry e : entries) {
                    parcelHelper.writeLong(e.time);
                    parcelHelper.writeString(e.path);
                }
            } else {
                parcelHelper.writeLong(0);
                parcelHelper.writeString(getResourcePath());
            }
        }

        return this;
    }

    public enum TextureWarpMode {
        ClampToEdge,
        Repeat,
        MirroredRepeat,
    }

    public enum TextureFilterMode {
        Nearest,
        Linear
    }
}
