/*
 * Immutable holder pairing a field's name and number with a value of any type; RequestSet keeps
 * these in insertion order.
 */
package com.sina.sinalivesdk.protobuf;

/**
 * One named, numbered field of a request body.
 */
public class RequestField<T> {
    private final String name;
    private final int index;
    private final T value;

    public RequestField(String name, int index, T value) {
        this.name = name;
        this.index = index;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public T getValue() {
        return value;
    }
}
