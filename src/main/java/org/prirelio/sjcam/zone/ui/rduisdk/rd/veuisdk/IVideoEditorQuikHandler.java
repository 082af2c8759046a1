package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk;

import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.quik.QuikHandler;

/**
 * Host of the quick-template panels: the templates, the one chosen and the proportion.
 */
public interface IVideoEditorQuikHandler {

    QuikHandler getQuikHandler();

    void onQuik(QuikHandler.EffectInfo info);

    float getProportion();

    void onProportion(float proportion);
}
