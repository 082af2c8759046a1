package com.alvaza.models.internal;

import com.alvaza.models.Pip;

/**
 * A caption of a virtual video (CaptionLiteObject, CaptionObject, CaptionExtObject): a Pip laid
 * over the video.
 */
public interface CaptionItem extends Pip {
}
