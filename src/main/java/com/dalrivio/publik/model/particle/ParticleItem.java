/*
 * Wraps one renderer Particle together with the DetectionPoint read from the effect's location,
 * plus source list, tone and source path fields.
 */
package com.dalrivio.publik.model.particle;

import com.alvaza.models.Particle;

import java.util.List;

public class ParticleItem {
    List<ParticleSource> sourceList;
    /**
     * Created along with the item and has no setter, so readItem configures the particle in place
     * through getParticle.
     */
    Particle particle = new Particle();
    boolean isTone;
    String sourcePath;
    /**
     * Set by parsingConfig from the entry's location string through DetectionPoint.valueof; what
     * an empty location maps to depends on that method.
     */
    private DetectionPoint mDetectionPoint;

    public List<ParticleSource> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<ParticleSource> sourceList) {
        this.sourceList = sourceList;
    }

    public Particle getParticle() {
        return particle;
    }

    public boolean isTone() {
        return isTone;
    }

    public void setTone(boolean tone) {
        isTone = tone;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public DetectionPoint getDetectionPoint() {
        return mDetectionPoint;
    }

    public void setDetectionPoint(DetectionPoint detectionPoint) {
        mDetectionPoint = detectionPoint;
    }

    @Override
    public String toString() {
        return "ParticleItem{" +
                "mFacePoint=" + mDetectionPoint +
                ", sourceList=" + sourceList +
                ", particle=" + particle +
                ", isTone=" + isTone +
                ", sourcePath='" + sourcePath + '\'' +
                '}';
    }
}
