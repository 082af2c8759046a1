package com.dalrivio.camera.model;

/**
 * An item of the recorder's catalogs that lists carry together: a recording template
 * (AETemplateInfo) or a downloadable resource such as an effect or filter (IApiInfo).
 */
public abstract class EffectInfo {
}
