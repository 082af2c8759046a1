/*
 * Wraps a ParticleInfo as one editable item on the edit timeline. The constructor builds the
 * label, id, color and type, then restore() loads level and range from the info. Edits change only
 * this item's own range and level until apply() writes them back and calls refresh(); restore()
 * throws those edits away. Copies made with copy() hold the same ParticleInfo, so apply() on any
 * copy writes to one shared object. Duplicating via onCopy is refused, and the item can be moved
 * but draws no handles.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;

/**
 * 粒子特效
 */
public class TimeDataParticle extends TimeDataInfo<ParticleInfo> {

    private final ParticleInfo mParticleInfo;

    /**
     * Copy constructor used by copy(): it copies the drawing and timeline state but keeps a
     * reference to the same ParticleInfo, so apply() on the copy changes the original's data too.
     */
    private TimeDataParticle(TimeDataParticle info) {
        super(info.mContext);
        mId = info.mId;
        mColor = info.mColor;
        mName = info.mName;
        mBitmap = info.mBitmap;
        mTime = info.mTime;
        mIndex = info.mIndex;
        mType = info.mType;
        mLevel = info.mLevel;
        setTimeLine(info.getTimelineStart(), info.getTimelineEnd());
        mParticleInfo = info.mParticleInfo;
    }

    public TimeDataParticle(Context context, ParticleInfo info, int index) {
        super(context);
        mParticleInfo = info;
        // An empty info name falls back to the particle menu string, and the label gets a 1-based
        // suffix, so index 0 with name "Snow" becomes "Snow1".
        String name = TextUtils.isEmpty(info.getName()) ? mContext.getString(R.string.edit_menu_particle) : info.getName();
        mName = name + (index + 1);
        mId = info.getId();
        mColor = EditValueUtils.COLOR_PARTICLE;
        // mTime holds the span length, converted through Utils.s2ms like every bound read from the
        // info.
        mTime = Utils.s2ms(info.getTimelineEnd() - info.getTimelineStart());
        mIndex = index;
        mType = 16;
        mLevel = info.getLevel();
        // restore() must run last because it sets the track start/end and level from the info
        // through setLevel/setTimeLine.
        restore();

    }

    @Override
    public int getOldStart() {
        return Utils.s2ms(mParticleInfo.getTimelineStart());
    }

    @Override
    public int getOldEnd() {
        return Utils.s2ms(mParticleInfo.getTimelineEnd());
    }

    @Override
    public int getOldLevel() {
        return mParticleInfo.getLevel();
    }

    @Override
    public void restore() {
        setLevel(mParticleInfo.getLevel());
        // Resets the range from the info, discarding any unapplied drag or trim.
        setTimeLine(Utils.s2ms(mParticleInfo.getTimelineStart()), Utils.s2ms(mParticleInfo.getTimelineEnd()));
    }

    @Override
    public void apply(boolean showProgress) {
        // The level is written back only when showProgress is true, while the timeline range is
        // always written back and refreshed.
        if (showProgress) {
            mParticleInfo.setLevel(mLevel);
        }
        mParticleInfo.setTimeline(Utils.ms2s(getTimelineStart()), Utils.ms2s(getTimelineEnd()));
        mParticleInfo.refresh();
    }

    @Override
    public void setRealLevel(int level) {
        mParticleInfo.setLevel(level);
    }

    @Override
    public TimeDataInfo<ParticleInfo> copy() {
        return new TimeDataParticle(this);
    }

    @Override
    public void onDrawData(Canvas canvas) {
        drawName(canvas);//画名称
    }

    @Override
    public void onDrawOther(Canvas canvas) {

    }

    @Override
    public int delete() {
        super.delete();
        return 12;
    }

    @Override
    public ParticleInfo getData() {
        return mParticleInfo;
    }

    @Override
    public boolean onCopy(int maxEnd) {
        // Duplicating a particle from the timeline is not supported, so the caller is told nothing
        // was added.
        return false;
    }


    @Override
    public boolean isCanMove() {
        return true;
    }

    @Override
    public boolean isDrawHand() {
        return false;
    }

}
