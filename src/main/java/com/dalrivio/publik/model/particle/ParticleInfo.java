/*
 * Describes one downloadable particle effect: its category key, the file value from the server,
 * display name, cover and local directory, plus the items and detector mode that
 * ParticleManager.parsingConfig fills in from that directory's config.json.
 */
package com.dalrivio.publik.model.particle;

import java.util.ArrayList;
import java.util.List;

public class ParticleInfo {
    public static final int FACE_DETECCT = 1;
    public static final int HAND_DETECCT = 2;
    String sort;
    /**
     * Holds the file value from the server entry, the same string AESortModel passes to
     * PathUtils.getParticle.
     */
    String networkData;
    /**
     * Starts as an empty list; parsingConfig treats a non-empty list as already parsed and
     * replaces it only when effects are found.
     */
    private List<ParticleItem> mParticleItems = new ArrayList<>();
    String localPath;
    String name;
    String cover;
    String assetPath;
    /**
     * Stays 0 unless parsingConfig finds facedetection or handdetection set to 1, which give
     * FACE_DETECCT (1) or HAND_DETECCT (2).
     */
    private int nDetector = 0;

    public ParticleInfo(String sort, String networkData) {
        this.sort = sort;
        this.networkData = networkData;
    }

    public String getSort() {
        return sort;
    }

    public List<ParticleItem> getParticleItems() {
        return mParticleItems;
    }

    public void setParticleItems(List<ParticleItem> particleItems) {
        mParticleItems = particleItems;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getNetworkData() {
        return networkData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public int getDetector() {
        return nDetector;
    }

    public void setDetector(int detector) {
        nDetector = detector;
    }

    @Override
    public String toString() {
        return "ParticleInfo{" +
                "sort='" + sort + '\'' +
                ", networkData='" + networkData + '\'' +
                ", mParticleItems=" + mParticleItems +
                ", localPath='" + localPath + '\'' +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", assetPath='" + assetPath + '\'' +
                '}';
    }
}
