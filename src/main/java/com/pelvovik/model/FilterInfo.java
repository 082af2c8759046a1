/*
 * Holds one timed filter on the editing timeline and turns it into SDK effects: an SDK lookup
 * config, optional toning parameters, strength, names and a network source. getEffectInfo builds
 * one EffectInfo per filter config, all over the same timeline range. getPip caches them in a
 * lazily created EffectMultiple, and updateConfig rebuilds that list after the configs change.
 * Parcel data starts with a tag and a version, so the reading constructor can skip fields that
 * older data lacks and can still read untagged legacy parcels.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.filter.ToningHelper;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectMultiple;
import com.alvaza.models.Pip;
import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜数据类
 *
 */
public class FilterInfo implements Parcelable, IPip {
    /**
     * Marker written first so the reader can tell a versioned parcel from one written before
     * versioning.
     */
    private static final String VER_TAG = "210517_FilterInfo";
    /**
     * Each version step adds fields that the constructor reads: 1 adds category and resource id, 2
     * the name, 3 the toning name and 4 the theme id.
     */
    private static final int VER = 4;
    public static final Parcelable.Creator<FilterInfo> CREATOR = new Parcelable.Creator<FilterInfo>() {
        @Override
        public FilterInfo createFromParcel(Parcel source) {
            return new FilterInfo(source);
        }

        @Override
        public FilterInfo[] newArray(int size) {
            return new FilterInfo[size];
        }
    };
    /**
     * Set SDK VisualFilter value to new effect
     */
    private VisualFilterConfig mLookupConfig;
    @Deprecated
    private transient String mLookupID;
    @Deprecated /* No longer used. */
    private transient int mLookupIndex = -1;
    //滤镜强度
    private int mLevel = -1;//-1之前的数据代表使用之前的默认的数据

    //滤镜名
    private String mName;

    //色调名
    private String mToningNmae;

    /**
     * startTime in timeline ; default 0
     */
    private int mStartTime = 0;
    /**
     * endTime in timeline ; default 0
     */
    private int mEndTime = 0;

    /**
     * Category
     */
    private String mCategory;
    /**
     * resourceId
     */
    private String mResourceId;
    private IMediaParamImp mMediaParamImp;
    private int mId;
    private int mThemeId;
    /**
     * Cached SDK effect group built by getPip. It is not parcelled, so after unparcelling it is
     * rebuilt on first use.
     */
    private transient EffectMultiple mEffectMultiple = null;

    protected FilterInfo(Parcel in) {
        int position = in.dataPosition();
        // The tagged header fields are read newest-first, in the order writeToParcel writes them,
        // so the version checks run from 4 down to 1.
        if (VER_TAG.equals(in.readString())) {
            int ver = in.readInt();
            if (ver >= 4) {
                mThemeId = in.readInt();
            }

            /*1.NEW color tone*/
            if (ver >= 3) {
                mToningNmae = in.readString();
            }

            /*2.New filter*/
            if (ver >= 2) {
                mName = in.readString();
            }

            /*3.local lookuop*/
            if (ver >= 1) {
                mCategory = in.readString();
                mResourceId = in.readString();
            }

        } else {
            // Untagged data starts directly with the lookup config, so the position consumed by
            // the readString probe is restored.
            in.setDataPosition(position);
        }
        // The remaining fields are common to tagged and untagged layouts and must stay in this
        // order on both sides.
        mLookupConfig = in.readParcelable(VisualFilterConfig.class.getClassLoader());
        mLookupIndex = in.readInt();
        mLookupID = in.readString();
        mLevel = in.readInt();
        mId = in.readInt();
        mMediaParamImp = in.readParcelable(IMediaParamImp.class.getClassLoader());
        mStartTime = in.readInt();
        mEndTime = in.readInt();

    }

    public FilterInfo(IMediaParamImp mediaParamImp) {
        // The timeline range stays 0 to 0 until setLineTime or offset is called.
        this.mId = Utils.getRandomId();
        this.mMediaParamImp = mediaParamImp;
    }

    public FilterInfo(IMediaParamImp mediaParamImp, int start, int end) {
        this.mId = Utils.getRandomId();
        this.mMediaParamImp = mediaParamImp;
        this.mStartTime = start;
        this.mEndTime = end;
    }

    public FilterInfo(VisualFilterConfig lookupConfig) {
        // The config's start and end go through Utils.s2ms to match the unit of the timeline
        // fields. A null config leaves both at 0.
        this.mId = Utils.getId();
        this.mLookupConfig = lookupConfig;
        if (null != lookupConfig) {
            mStartTime = Utils.s2ms(lookupConfig.getStartTime());
            mEndTime = Utils.s2ms(mLookupConfig.getEndTime());
        }
    }

    @Override
    public FilterInfo copy() {
        // The copy gets a new id from Utils.getId. Its config-derived times are then overridden
        // with this instance's range. The deprecated lookup index and id are not carried over, and
        // the cached effect group is rebuilt on demand.
        FilterInfo filterInfo = new FilterInfo(mLookupConfig);
        filterInfo.setNetworkId(mCategory, mResourceId);
        if (null != mMediaParamImp) {
            // Media parameters are copied so that toning edits on the copy do not reach this
            // instance.
            filterInfo.setMediaParamImp(mMediaParamImp.copy());
        }
        filterInfo.setLineTime(mStartTime, mEndTime);
        filterInfo.setLevel(mLevel);
        filterInfo.setName(mName);
        filterInfo.setToningName(mToningNmae);
        filterInfo.setThemeId(mThemeId);
        return filterInfo;
    }

    public void setThemeId(int themeId) {
        this.mThemeId = themeId;
    }

    public boolean isTheme() {
        // Any nonzero theme id marks the filter as part of a theme.
        if (mThemeId == 0) {
            return false;
        }

        return true;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public IMediaParamImp getMediaParamImp() {
        return mMediaParamImp;
    }

    private ArrayList<EffectInfo> getEffectInfo() {
        // The lookup filter, if present, comes first, followed by each toning filter from
        // ToningHelper in its order. All share this filter's timeline range. With neither set, the
        // result is an empty list.
        ArrayList<EffectInfo> effectInfos = new ArrayList<>();
        if (null != mLookupConfig) {
            EffectInfo effectInfo = new EffectInfo();
            effectInfo.setFilterConfig(mLookupConfig)
                    .setTimelineRange(Utils.ms2s(mStartTime), Utils.ms2s(mEndTime));
            effectInfo.setApplyRange(0);
            effectInfos.add(effectInfo);
        }
        if (null != mMediaParamImp) {
            List<VisualFilterConfig> visualFilterConfigs = ToningHelper.getFilterList(mMediaParamImp);
            for (int under = 0; under < visualFilterConfigs.size(); under++) {
                EffectInfo effectInfo = new EffectInfo();
                effectInfo.setFilterConfig(visualFilterConfigs.get(under))
                        .setTimelineRange(Utils.ms2s(mStartTime), Utils.ms2s(mEndTime));
                effectInfo.setApplyRange(0);
                effectInfos.add(effectInfo);
            }
        }
        return effectInfos;
    }

    public void setMediaParamImp(IMediaParamImp mediaParamImp) {
        mMediaParamImp = mediaParamImp;
    }

    public VisualFilterConfig getLookupConfig() {
        return mLookupConfig;
    }

    public void setLookupConfig(VisualFilterConfig lookupConfig) {
        this.mLookupConfig = lookupConfig;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getToningName() {
        return mToningNmae;
    }

    public void setToningName(String toningName) {
        mToningNmae = toningName;
    }

    @Override
    public Pip getPip() {
        // The first call builds the group from the current configs. Later calls only move the
        // existing entries to the current range, so config changes need updateConfig.
        if (null == mEffectMultiple) {
            mEffectMultiple = new EffectMultiple(getEffectInfo());
        } else {
            List<EffectInfo> list = mEffectMultiple.getList();
            if (null != list) {
                for (EffectInfo effectInfo : list) {
                    effectInfo.setTimelineRange(Utils.ms2s(mStartTime),
                            Utils.ms2s(mEndTime));
                }
            }
        }
        return mEffectMultiple;
    }

    public EffectMultiple getEffectMultiple() {
        return mEffectMultiple;
    }

    public void updateConfig() {
        // getPip guarantees mEffectMultiple is non-null before setValue replaces its entries with
        // a freshly built list.
        getPip();
        mEffectMultiple.setValue(getEffectInfo());
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public int getStart() {
        return getStartTime();
    }

    @Override
    public int getEnd() {
        return getEndTime();
    }

    public void setId(int id) {
        mId = id;
    }

    public int getStartTime() {
        return mStartTime;
    }

    public void setLineTime(int startTime, int endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public void offset(int time) {
        // Only the start is clamped. For example, start 500 and end 2000 offset by -800 give start
        // 0 and end 1200.
        mStartTime += time;
        mEndTime += time;
        mStartTime = Math.max(0, mStartTime);
    }

    public int getEndTime() {
        return mEndTime;
    }

    public float getDuration() {
        // Returns end minus start, converted through Utils.ms2s as the SDK ranges are. The result
        // is negative if end precedes start.
        return Utils.ms2s(mEndTime - mStartTime);
    }

    public ArrayList<VisualFilterConfig> getToning() {
        // Returns null when no media parameters are set. Otherwise it returns a new list, which
        // may be empty.
        if (null != mMediaParamImp) {
            ArrayList<VisualFilterConfig> data = new ArrayList<>();
            List<VisualFilterConfig> visualFilterConfigs = ToningHelper.getFilterList(mMediaParamImp);
            if (visualFilterConfigs.size() > 0) {
                data.addAll(visualFilterConfigs);
            }
            return data;
        }

        return null;
    }

    public void setNetworkId(String category, String id) {
        mCategory = category;
        mResourceId = id;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getResourceId() {
        return mResourceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Header fields are written newest-first to match the reader's version checks. A new field
        // must be written here and read in the constructor under a check for the bumped VER.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        /*5.ThemeId*/
        dest.writeInt(mThemeId);
        /*4.New color tone*/
        dest.writeString(mToningNmae);

        /*3.New filter*/
        dest.writeString(mName);

        /*2.local lookuop*/
        dest.writeString(mCategory);
        dest.writeString(mResourceId);

        /*1.lookup effect */
        dest.writeParcelable(mLookupConfig, flags);
        // The deprecated fields are still written so that the layout stays what the constructor
        // reads.
        dest.writeInt(mLookupIndex);
        dest.writeString(mLookupID);

        dest.writeInt(mLevel);
        dest.writeInt(mId);
        dest.writeParcelable(mMediaParamImp, flags);
        dest.writeInt(mStartTime);
        dest.writeInt(mEndTime);
    }

    @Override
    public String toString() {
        return "FilterInfo{" +
                ", mId=" + mId +
                ", mMediaParamImp=" + mMediaParamImp +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mCategory='" + mCategory + '\'' +
                ", mResourceId='" + mResourceId + '\'' +
                ", mName='" + mName + '\'' +
                ", mToningNmae='" + mToningNmae + '\'' +
                ", mLookupConfig=" + mLookupConfig +
                '}';
    }

}
