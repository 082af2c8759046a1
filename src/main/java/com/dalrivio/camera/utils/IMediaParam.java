package com.dalrivio.camera.utils;

import com.alvaza.models.VisualFilterConfig;

/**
 * Colour settings of a picture that carry a lookup (LUT) filter.
 */
public interface IMediaParam {

    VisualFilterConfig getLookupConfig();

    void setLookupConfig(VisualFilterConfig lookupConfig);
}
