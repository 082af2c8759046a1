/*
 * Pairs an integer mode with a list of PointF positions.
 */
package com.dalrivio.publik.model.particle;

import android.graphics.PointF;

import java.util.List;

public class ParticleSource {

    private int mode;
    private List<PointF> list;
}
