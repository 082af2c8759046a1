package com.sina.sinalivesdk.protobuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fields of a request body, in the order they were put.
 */
public class RequestSet {
    private final List<RequestField<?>> fields = new ArrayList<>();

    public void put(RequestField<?> field) {
        fields.add(field);
    }

    public List<RequestField<?>> getFields() {
        return Collections.unmodifiableList(fields);
    }
}
