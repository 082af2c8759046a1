/*
 * Holds one particle effect on the pip timeline: the sort and category choices, a timeline in
 * seconds, and the engine Particle that draws it. Changes to the timeline go through refresh,
 * which calls refreshConfig and passes the duration, converted by Utils.s2ms, to the engine
 * effect. Freehand drawing runs preEmit, then doEmit on press, emitPosition on each move and
 * endEmit on release. The points recorded between press and release, each timed from the press,
 * are packed into a byte array that becomes the Particle's history data, and freshTime then sets
 * the end. copy builds a new Particle from a copy of the config and the playback settings instead
 * of sharing this one.
 */
package com.pelvovik.model;

import android.graphics.PointF;
import android.os.SystemClock;

import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.Particle;
import com.alvaza.models.ParticleConfig;
import com.alvaza.models.Pip;
import com.pelvovik.utils.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * 粒子特效：分类（sortApi）与素材（categoryApi）、素材目录、时间线 [start, end]（秒）与引擎的
 * Particle。手绘时按住的路径被记录（相对开始的秒数与坐标），作为 Particle 的历史点数据重放。
 */
public class ParticleInfo implements IPip {

    /**
     * Starts with a fresh id from Utils.getId(); setId and copy overwrite it, so a copy carries
     * the id of its source.
     */
    private int mId = Utils.getId();
    private String mName;
    private int mThemeId;
    private int mLevel = -1;
    private String mLocalPath;
    private ISortApi mSortApi;
    private ICategoryApi mCategoryApi;
    private float mTimelineStart;
    private float mTimelineEnd;
    /**
     * Not final because copy gives the new info its own separately built Particle.
     */
    private Particle mParticle = new Particle();
    /**
     * One wrapper per info. It reads mParticle each time it is asked, so a copy's wrapper returns
     * the copy's Particle.
     */
    private final ParticlePip mPip = new ParticlePip();

    /**
     * 手绘中：记录的点（时间、x、y）与按下时的时钟
     */
    private final List<float[]> mEmitPoints = new ArrayList<>();
    /**
     * Set by doEmit at the press; emitPosition measures each point's time from it, so doEmit must
     * run before emitPosition.
     */
    private long mEmitClock;

    public ParticleInfo(ISortApi sortApi, ICategoryApi categoryApi) {
        mSortApi = sortApi;
        mCategoryApi = categoryApi;
    }

    /**
     * 换素材：分类与素材更新，引擎对象重新生成
     */
    public void setParticle(ISortApi sortApi, ICategoryApi categoryApi) {
        mSortApi = sortApi;
        mCategoryApi = categoryApi;
        // Recycles the engine object but keeps the same Particle instance, so getParticle and the
        // pip wrapper still return it.
        mParticle.recycle();
    }

    public Particle getParticle() {
        return mParticle;
    }

    public ISortApi getSortApi() {
        return mSortApi;
    }

    public ICategoryApi getCategoryApi() {
        return mCategoryApi;
    }

    public ParticleConfig getConfig() {
        return mParticle.getConfig();
    }

    public void setConfig(ParticleConfig config) {
        mParticle.setConfig(config);
        // refreshConfig follows setConfig here, as it follows setting changes in the emit methods
        // and refresh.
        mParticle.refreshConfig();
    }

    @Override
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public void setThemeId(int themeId) {
        mThemeId = themeId;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    /**
     * 时间线（秒）
     */
    public float getTimelineStart() {
        return mTimelineStart;
    }

    public float getTimelineEnd() {
        return mTimelineEnd;
    }

    public void setTimeline(float start, float end) {
        mTimelineStart = start;
        mTimelineEnd = end;
        // Every timeline change goes through refresh, so the engine effect's duration follows it;
        // offset relies on this.
        refresh();
    }

    /**
     * 时长（秒）
     */
    public float getDuration() {
        // Negative when the end is before the start; refresh clamps the engine duration to 0 in
        // that case.
        return mTimelineEnd - mTimelineStart;
    }

    /**
     * 整体平移（秒）
     */
    public void offset(float offset) {
        // Both ends move by the same amount, so the duration is unchanged; a negative offset moves
        // the effect earlier.
        setTimeline(mTimelineStart + offset, mTimelineEnd + offset);
    }

    @Override
    public int getStart() {
        // Seconds are converted with Utils.s2ms for the IPip interface, as getEnd does.
        return Utils.s2ms(mTimelineStart);
    }

    @Override
    public int getEnd() {
        return Utils.s2ms(mTimelineEnd);
    }

    /**
     * 把设置与时长交给引擎对象
     */
    public void refresh() {
        mParticle.refreshConfig();
        // Example: start 1.5 s and end 4 s give a 2.5 s duration, which goes through Utils.s2ms
        // before setDuration; an end before the start is clamped to 0.
        mParticle.getEffect().setDuration(Math.max(0, Utils.s2ms(getDuration())));
    }

    /**
     * 开始手绘：从 time（秒）起，发射点为 point
     */
    public void preEmit(PointF point, float time) {
        // Drops any points left from a stroke that never reached endEmit.
        mEmitPoints.clear();
        // Start and end both become time, so the duration is 0 until freshTime sets the end.
        mTimelineStart = time;
        mTimelineEnd = time;
        // The emitter is placed at the press point by storing a new PointF in the current config,
        // not the caller's object.
        mParticle.getConfig().setCenter(new PointF(point.x, point.y));
        // History recording is switched on before refreshConfig so the stroke can be replayed
        // later.
        mParticle.enableHistory(true);
        mParticle.enablePointsHistory(true);
        mParticle.refreshConfig();
    }

    /**
     * 按下：记录第一个点
     */
    public void doEmit(PointF point) {
        mEmitClock = SystemClock.uptimeMillis();
        // The first point has time 0, since the clock was just read.
        mEmitPoints.add(new float[]{0f, point.x, point.y});
        // Moves the live effect to the point at the Particle's current size, so the emitter
        // follows the finger while drawing.
        mParticle.getEffect().setPositionAndSize(point, mParticle.getSize());
    }

    /**
     * 移动：记录相对按下的时间与位置
     */
    public void emitPosition(PointF point) {
        // Example: a move 250 ms after the press is stored as 0.25 s.
        float time = (SystemClock.uptimeMillis() - mEmitClock) / 1000f;
        mEmitPoints.add(new float[]{time, point.x, point.y});
        mParticle.getEffect().setPositionAndSize(point, mParticle.getSize());
    }

    /**
     * 抬起：记录的路径成为历史点数据（每点 time、x、y，float 小端）
     */
    public void endEmit() {
        // Three 4-byte floats per point: 10 points give a 120-byte buffer. With no points, the
        // buffer and the history data are empty.
        ByteBuffer buffer = ByteBuffer.allocate(mEmitPoints.size() * 3 * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (float[] p : mEmitPoints) {
            buffer.putFloat(p[0]).putFloat(p[1]).putFloat(p[2]);
        }
        mParticle.setHistoryPointsData(buffer.array());
        // Cleared after packing so the next stroke starts empty.
        mEmitPoints.clear();
        mParticle.refreshConfig();
    }

    /**
     * 手绘结束时间（秒）
     */
    public void freshTime(float end) {
        // Unlike setTimeline, only the end changes; the start stays at the time preEmit set.
        mTimelineEnd = end;
        refresh();
    }

    @Override
    public Pip getPip() {
        return mPip;
    }

    @Override
    public ParticleInfo copy() {
        // The copy shares the same sort and category objects; only the fields below are set on it.
        ParticleInfo info = new ParticleInfo(mSortApi, mCategoryApi);
        info.mId = mId;
        info.mName = mName;
        info.mThemeId = mThemeId;
        info.mLevel = mLevel;
        info.mLocalPath = mLocalPath;
        info.mTimelineStart = mTimelineStart;
        info.mTimelineEnd = mTimelineEnd;
        Particle particle = new Particle();
        // The config goes through its copy() method rather than being shared by reference.
        particle.setConfig(mParticle.getConfig().copy());
        particle.setDensity(mParticle.getDensity());
        particle.setSize(mParticle.getSize());
        particle.setSpeed(mParticle.getSpeed());
        particle.setHistoryPointsData(mParticle.getHistoryPointsData());
        // History playback is switched on in the copy only when the source has non-null history
        // data.
        boolean history = mParticle.getHistoryPointsData() != null;
        particle.enableHistory(history);
        particle.enablePointsHistory(history);
        info.mParticle = particle;
        return info;
    }

    /**
     * The engine object of this particle effect, over the timeline of the info.
     */
    private class ParticlePip implements Pip {
        @Override
        public VisualM getInsertAtImp() {
            // The insert-at target is the Particle's effect, the same object that refresh and the
            // emit methods update.
            return mParticle.getEffect();
        }

        @Override
        public Object getBindObject() {
            return mParticle;
        }
    }
}
