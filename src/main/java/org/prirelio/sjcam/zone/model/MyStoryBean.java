package org.prirelio.sjcam.zone.model;

/**
 * A video of "my stories": its file name, path and the date it was made ("yyyy.MM.dd").
 */
public class MyStoryBean {

    private final String name;
    private final String path;
    private final String data;

    public MyStoryBean(String name, String path, String data) {
        this.name = name;
        this.path = path;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /** The date text. */
    public String getData() {
        return data;
    }
}
