package com.alvaza.models;

/**
 * What every filter config has: the filter id the engine knows it by, and the class name that
 * says which config it is when it is stored as JSON.
 */
public abstract class BaseVisualFilterConfig {
    /** Class name of the concrete config (read by the JSON adapters). */
    public String type;
    protected int id;

    protected BaseVisualFilterConfig(int id) {
        this.id = id;
        this.type = getClass().getName();
    }

    public int getId() {
        return id;
    }
}
