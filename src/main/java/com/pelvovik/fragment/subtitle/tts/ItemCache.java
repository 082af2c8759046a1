/*
 * Immutable holder of four strings (path, sort id, short name and locale), set once by the
 * constructor and read back through getters.
 */
package com.pelvovik.fragment.subtitle.tts;

class ItemCache {
    private String path;
    private String sortId;
    private String shortName;
    private String locale;

    public ItemCache(String path, String sortId, String shortName, String locale) {
        this.path = path;
        this.sortId = sortId;
        this.shortName = shortName;
        this.locale = locale;
    }

    public String getPath() {
        return path;
    }

    public String getSortId() {
        return sortId;
    }

    public String getShortName() {
        return shortName;
    }

    public String getLocale() {
        return locale;
    }

    @Override
    public String toString() {
        // Prints the fields in a different order from the constructor arguments, with path last.
        return "ItemCache{" +
                ", sortId='" + sortId + '\'' +
                ", shortName='" + shortName + '\'' +
                ", locale='" + locale + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
