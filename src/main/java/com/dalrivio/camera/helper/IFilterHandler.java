package com.dalrivio.camera.helper;

import com.alvaza.models.VisualFilterConfig;

/**
 * Host of the recorder's filter list (the recording screen): applies the chosen filter.
 */
public interface IFilterHandler {

    /**
     * Applies filter config, the item at position of the list, from group groupId; a null config
     * removes the filter.
     */
    void changeFilterLookup(VisualFilterConfig config, int position, String groupId);

    /**
     * Strength of the applied filter, 0..1.
     */
    void changeFilterValue(float value);
}
