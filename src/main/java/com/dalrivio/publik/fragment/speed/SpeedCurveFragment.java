/*
 * Edits the speed curve of one clip in a video editor. Curve presets (a flat "original" entry plus
 * entries read from an asset JSON file) appear in a list, and a SpeedCurveView lets the user drag
 * the points of the chosen curve. The clip is either the first media of a Scene or the media of a
 * CollageInfo, both taken from the ISpeedCurve set before the view is built. Each change writes
 * the curve's speed points into the MediaObject and records the curve on its VideoOb tag. It then
 * pushes the update to the editor and reports the new time range through ISpeedCallback. The host
 * activity must implement both IVideoEditorHandler and ISpeedCallback.
 */
package com.dalrivio.publik.fragment.speed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.api.manager.ChangeLanguageHelper;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.SpeedCurveAdapter;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.fragment.speed.callback.ISpeedCallback;
import com.dalrivio.publik.fragment.speed.callback.ISpeedCurve;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.model.CollageInfo;
import com.dalrivio.publik.model.CurveInfo;
import com.dalrivio.publik.model.SoundInfo;
import com.pelvovik.model.SpeedCurveInfo;
import com.dalrivio.publik.model.VideoOb;
import com.pelvovik.ui.edit.SpeedCurveView;
import com.dalrivio.publik.utils.CollageManager;
import com.dalrivio.publik.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedCurveFragment extends BaseFragment implements IVideoEditorHandler.EditorPreviewPositionListener {

    /**
     * Message id that fades out the speed label; it is sent one second after a drag that reported
     * speeds ends.
     */
    private static final int MSG_HIDE_SPEED = 20;

    public static SpeedCurveFragment newInstance() {

        return new SpeedCurveFragment();
    }

    private MediaObject mMediaObject;
    /**
     * Formats durations and speeds with one decimal, e.g. 3.14 becomes "3.1" and 0.5 becomes
     * "0.5".
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat("##0.0");
    private ImageView mBtnPlay;
    private Drawable mAddDrawable;
    private Drawable mDeleteDrawable;

    /**
     * Index 0 always holds the "original" entry (id 0, no points); indexes from 1 hold the presets
     * parsed in initData, in file order.
     */
    private final ArrayList<CurveInfo> mCurveInfoList = new ArrayList<>();

    private Scene mScene;
    private CollageInfo mCollageInfo;
    private SoundInfo mSoundInfo;

    private RecyclerView mRecyclerView;
    private SpeedCurveAdapter mAdapter;
    /**
     * The curve applied to the current clip; null means no curve was found when restoring the
     * selection.
     */
    private CurveInfo mCurveInfo;

    /**
     * Last clicked list position, -1 until the first click; reset only works for positions above
     * 0.
     */
    private int mIndex = -1;
    private TextView mTvDuration;
    private TextView mTvSpeed;
    private TextView mTvName;
    private TextView mTvChange;
    private ISpeedCurve mISpeedCurve;
    private ISpeedCallback mISpeedCallback;
    private Handler mHandler;
    private LinearLayout mRVGroup;
    private TextView mBtnPoint;
    private LinearLayout mRlEdit;
    private ICurve mICurve;
    private SpeedCurveView mSpcCurve;
    private IVideoEditorHandler mListener;
    private boolean mIsChange = false;

    public CurveInfo getCurveInfo() {
        return mCurveInfo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The casts throw ClassCastException unless the host context implements both
        // IVideoEditorHandler and ISpeedCallback.
        mListener = (IVideoEditorHandler) context;
        mISpeedCallback = (ISpeedCallback) context;
        mListener.registerEditorPositionListener(this);
    }


    public void setISpeedCurve(ISpeedCurve ISpeedCurve) {
        mISpeedCurve = ISpeedCurve;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView finds the views that init uses, init creates the adapter that
        // initData fills, and mISpeedCurve must already be set or getScene throws.
        mRoot = inflater.inflate(R.layout.vepub_fragment_speed_curve, container, false);
        initView();
        init();
        initHandle();
        initData();

        mScene = mISpeedCurve.getScene();
        mCollageInfo = mISpeedCurve.getCollage();
        // A scene wins over a collage; for a scene only its first media is edited.
        if (mScene != null) {
            mMediaObject = mScene.getAllMedia().get(0);
            switchScene();
        } else if (mCollageInfo != null) {
            mMediaObject = mCollageInfo.getMediaObject();

            restoreSelect();
        }
        return mRoot;
    }

    private void init() {

        mAddDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.vepub_ic_symbol_add, null);
        if (mAddDrawable != null)
            mAddDrawable.setBounds(0, 0, mAddDrawable.getMinimumWidth(), mAddDrawable.getMinimumHeight());
        mDeleteDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.vepub_ic_symbol_delete, null);
        if (mDeleteDrawable != null)
            mDeleteDrawable.setBounds(0, 0, mDeleteDrawable.getMinimumWidth(), mDeleteDrawable.getMinimumHeight());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new SpeedCurveAdapter(Glide.with(this), mContext);
        mAdapter.setEnableRepeatClick(true);
        // Clicking a different preset builds a new CurveInfo from its id and name, fills it with
        // setCurveInfo and applies it at once. Clicking the already applied preset again opens the
        // point editor instead, except for the "original" entry at position 0.
        mAdapter.setOnItemClickListener((OnItemClickListener<CurveInfo>) (position, data) -> {
            mIndex = position;
            CurveInfo curveInfo = mCurveInfoList.get(position);
            if (mCurveInfo == null || curveInfo.getId() != mCurveInfo.getId()) {
                mCurveInfo = new CurveInfo(curveInfo.getId(), curveInfo.getName(), -1, null);
                mCurveInfo.setCurveInfo(curveInfo);
                setSpeed();
            } else {
                if (position != 0)
                    customize(false);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView() {
        mRecyclerView = $(R.id.rv_curve);
        mRlEdit = $(R.id.rl_edit);
        mRVGroup = $(R.id.rvGroup);
        mTvName = $(R.id.tvName);
        mTvSpeed = $(R.id.tv_speed);
        mTvChange = $(R.id.tv_change);
        mTvDuration = $(R.id.tv_duration);
        mBtnPoint = $(R.id.btn_point);
        mBtnPlay = $(R.id.btn_play);

        mSpcCurve = $(R.id.scv_curve);
        // Callbacks from the curve view; time caches the clip's editor range taken on touch-down
        // and is used while dragging.
        mSpcCurve.setListener(new SpeedCurveView.OnSpeedCurveListener() {
            int[] time;
            boolean mIsSpeed = false;


            @Override
            public void onClickStatus(int status) {
                // Status 1 offers adding a point, status 2 offers deleting one, and any other
                // status shows a disabled delete button.
                if (status == 1) {
                    mBtnPoint.setEnabled(true);
                    mBtnPoint.setText(getText(R.string.vepub_add_point));
                    mBtnPoint.setCompoundDrawables(mAddDrawable, null, null, null);
                } else if (status == 2) {
                    mBtnPoint.setEnabled(true);
                    mBtnPoint.setText(getText(R.string.vepub_delete_point));
                    mBtnPoint.setCompoundDrawables(mDeleteDrawable, null, null, null);
                } else {
                    mBtnPoint.setEnabled(false);
                    mBtnPoint.setText(getText(R.string.vepub_delete_point));
                    mBtnPoint.setCompoundDrawables(mDeleteDrawable, null, null, null);
                }
            }

            @Override
            public void onSpeed(float speed) {
                // Only the first speed report of a drag cancels a pending hide and shows the
                // label; mIsSpeed stays true until onUp.
                if (!mIsSpeed) {
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_HIDE_SPEED);
                    }
                    mTvSpeed.setVisibility(View.VISIBLE);
                }
                mIsSpeed = true;
                mTvSpeed.setText(getString(R.string.vepub_speed_show, mDecimalFormat.format(speed)));
            }

            @Override
            public void onProgress(float progress) {
                if (time == null || mMediaObject == null) {
                    return;
                }
                // Maps the curve progress (a fraction of the clip) to an editor position in ms,
                // offset by the clip start. Positions under 50 ms get +50 and positions at or past
                // the clip end get -50, so seeking stays inside the clip. For example, with
                // progress 0 and a start of 1000 it seeks to 1050.
                int duration = Utils.s2ms(progress * mMediaObject.getDuration());
                if (duration < 50) {
                    duration = duration + time[0] + 50;
                } else if (duration >= Utils.s2ms(mMediaObject.getDuration())) {
                    duration = duration + time[0] - 50;
                } else {
                    duration = duration + time[0];
                }
                mListener.seekTo(duration);
            }

            @Override
            public void onChange(ArrayList<SpeedCurveInfo> curveInfos) {
                // Reset becomes possible once the user has changed the points of the current
                // curve.
                $(R.id.btnReset).setEnabled(true);
                mCurveInfo.setCurveInfos(curveInfos);
                if (mMediaObject != null) {
                    // For a clip the new points take effect at once, so the changed-duration label
                    // shows the sped-up length; with only a sound the sound's own duration is
                    // shown.
                    mMediaObject.setSpeed(mCurveInfo.getSpeedPoint());
                    mTvChange.setText(getString(R.string.vepub_time_show, mDecimalFormat.format(mMediaObject.getDuration())));
                } else if (mSoundInfo != null) {
                    mTvChange.setText(getString(R.string.vepub_time_show, mDecimalFormat.format(mSoundInfo.getDuration())));

                }
            }

            @Override
            public void onDown() {
                time = mISpeedCallback.getIndexTime();
                mListener.pause();
                mBtnPlay.setImageResource(R.drawable.vepub_btn_edit_play);
            }

            @Override
            public void onUp() {
                // Releasing the curve applies the edited curve to the media and refreshes the
                // editor, then keeps playback paused.
                setSpeed();
                mListener.pause();
                if (mHandler != null) {
                    if (mIsSpeed) {
                        mHandler.removeMessages(MSG_HIDE_SPEED);
                        // Any pending hide is dropped first, so only one fade runs, one second
                        // after the last release.
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_SPEED, 1000);
                    }
                }
                mIsSpeed = false;
            }
        });
        $(R.id.btnReset).setOnClickListener(v -> {
            // Position 0 (original) and out-of-range indexes are ignored. Otherwise the points of
            // the preset at mIndex are copied back into the applied curve, redrawn and applied,
            // and reset is disabled again.
            if (mIndex > 0 && mIndex < mCurveInfoList.size()) {
                CurveInfo curveInfo = mAdapter.getItem(mIndex);
                mCurveInfo.setCurveInfo(curveInfo);
                mSpcCurve.initPoint(mCurveInfo.getCurveInfos());
                setSpeed();
                v.setEnabled(false);
            }
        });
        $(R.id.btnDefine).setOnClickListener(v -> customize(true));
        mBtnPlay.setOnClickListener(v -> {

            // In the point editor, play previews only the clip's range through onPreview; outside
            // it, play and pause drive the whole editor.
            if (mRlEdit.getVisibility() == View.VISIBLE) {
                if (mListener.getEditor().isPlaying()) {
                    mListener.pause();
                    mBtnPlay.setImageResource(R.drawable.vepub_btn_edit_play);
                } else {
                    preview();
                }
            } else {
                if (mListener.getEditor().isPlaying()) {
                    videoPause();
                } else {
                    mListener.start();
                    mBtnPlay.setImageResource(R.drawable.vepub_btn_edit_pause);
                }
            }
        });
        mBtnPlay.setVisibility(mISpeedCallback.enablePlayBtn() ? View.VISIBLE : View.GONE);
        // The same button adds or deletes a point; which one follows the status last reported by
        // the curve view.
        mBtnPoint.setOnClickListener(v -> mSpcCurve.addOrDelete());
        $(R.id.btnReset).setEnabled(false);
    }

    private void initData() {
        mCurveInfoList.clear();
        // This fallback entry is always present, even when the asset cannot be read or parsed.
        mCurveInfoList.add(new CurveInfo(0, getString(R.string.vepub_speed_original), R.drawable.vepub_none, null));

        String json = null;
        Context context = getContext();
        // Without a context no JSON is loaded, so the list holds only the original entry and this
        // default is not used.
        boolean isZh = true;
        if (context != null) {
            json = CoreUtils.getAssetText(context.getAssets(), "speed/curve_speed.json");
            isZh = ChangeLanguageHelper.isZh(context);
        }

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ArrayList<SpeedCurveInfo> listPoint = new ArrayList<>();
                    String name = jsonObject.optString(isZh ? "name_zh" : "name_en");
                    int id = jsonObject.optInt("id");
                    String cover = "file:///android_asset/speed/"
                            + jsonObject.optString("icon");

                    JSONArray array = jsonObject.optJSONArray("speed_points");
                    if (array != null) {

                        for (int j = 0; j < array.length(); j++) {
                            JSONObject subJsonObject = array.getJSONObject(j);

                            // Each point is a time "t" and a speed "s"; optDouble gives NaN for a
                            // missing key.
                            listPoint.add(new SpeedCurveInfo((float) subJsonObject.optDouble("t"),
                                    (float) subJsonObject.optDouble("s")));
                        }
                    }
                    CurveInfo info = new CurveInfo(id, name, -1, listPoint);
                    info.setCover(cover);
                    mCurveInfoList.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mAdapter.addData(mCurveInfoList, 0);
    }

    private void initHandle() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == MSG_HIDE_SPEED) {
                    mTvSpeed.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out));
                    mTvSpeed.setVisibility(View.INVISIBLE);
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }

    private void customize(boolean isEdit) {
        // True closes the point editor and shows the preset list again; false pauses playback and
        // opens the editor on the current curve. mICurve must be set before either path runs, and
        // the editor opens only when a curve is applied.
        if (isEdit) {
            mICurve.onCustomChild(false);
            mRVGroup.setVisibility(View.VISIBLE);
            mRlEdit.setVisibility(View.GONE);
        } else {
            videoPause();
            if (mCurveInfo != null) {
                mICurve.onCustomChild(true);
                mRVGroup.setVisibility(View.GONE);
                mRlEdit.setVisibility(View.VISIBLE);
                mTvName.setText(mCurveInfo.getName());
                mSpcCurve.initPoint(mCurveInfo.getCurveInfos());
            }
        }
    }


    // 设置曲线
    public static void setSpeed(MediaObject mediaObject, CurveInfo curveInfo) {
        // Resets to a constant speed of 1.0 first, then sets the curve's points, or null when
        // there is no curve.
        mediaObject.setSpeed(1.0f);
        if (curveInfo != null) {
            mediaObject.setSpeed(curveInfo.getSpeedPoint());
        } else
            mediaObject.setSpeed(null);
        Object obj = mediaObject.getTag();
        // The curve is stored on the media's VideoOb tag, so restoreSelect can find it later. A
        // missing tag is created from the trim range, with 1 for an image and 0 otherwise.
        if (obj instanceof VideoOb) {
            ((VideoOb) obj).setCurveInfo(curveInfo);
        } else {
            VideoOb videoOb = new VideoOb(mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE ? 1 : 0, null, 0);
            videoOb.setCurveInfo(curveInfo);
            mediaObject.setTag(videoOb);
        }
    }

    /**
     * Applies mCurveInfo to the current media and updates the editor, then reports the new range.
     * Scenes use the index time narrowed by 50 ms at each end, e.g. [2000, 5000] becomes [2050,
     * 4950]; collages use their own start and end.
     */
    private void setSpeed() {
        if (mMediaObject != null) {
            videoPause();
            if (!mIsChange) {
                mIsChange = true;
            }
            setSpeed(mMediaObject, mCurveInfo);

            if (mCurveInfo != null) {
                mTvChange.setText(getString(R.string.vepub_time_show, mDecimalFormat.format(mMediaObject.getDuration())));
            }

            if (mScene != null) {
                // The scene is pushed back into the editor so the new speed is used in playback.
                mListener.getEditorVideo().updateScene(mScene);
                int[] time = mISpeedCallback.getIndexTime();
                time[0] += 50;
                time[1] -= 50;
                mISpeedCallback.onSpeed(false, time);
            } else if (mCollageInfo != null) {
                // Collage timing is recomputed from the new speed before the collage is inserted
                // or updated in the editor.
                mCollageInfo.updateSpeed();
                CollageManager.upInsertCollage(mListener.getEditorVideo(), mCollageInfo);
                int[] time = new int[]{mCollageInfo.getStart(), mCollageInfo.getEnd()};
                mISpeedCallback.onSpeed(true, time);
            }
        }
    }

    private void videoPause() {
        mListener.pause();
        mBtnPlay.setImageResource(R.drawable.vepub_btn_edit_play);
    }

    /**
     * The curve cursor restarts at 0 and the range is narrowed like in setSpeed for scenes. With
     * no scene, collage or sound nothing is played and the icon is left unchanged.
     */
    private void preview() {
        mSpcCurve.setProgress(0);
        int[] time;

        if (mScene != null) {
            time = mISpeedCallback.getIndexTime();
            time[0] += 50;
            time[1] -= 50;
        } else if (mCollageInfo != null) {
            time = new int[]{mCollageInfo.getStart(), mCollageInfo.getEnd()};
        } else if (mSoundInfo != null) {
            time = new int[]{mSoundInfo.getStart(), mSoundInfo.getEnd()};
        } else {
            return;
        }

        mISpeedCallback.onPreview(-1, time[0], time[1]);
        mBtnPlay.setImageResource(R.drawable.vepub_btn_edit_pause);
    }

    private void restoreSelect() {
        // Rebuilds the selection from the media. Both labels show the duration without and with
        // speed, and a curve stored on the VideoOb tag takes its current points from the media
        // before being drawn and checked in the list. Without a stored curve the original entry is
        // checked.
        mCurveInfo = null;
        if (mMediaObject != null) {
            mTvDuration.setText(getString(R.string.vepub_time_show, mDecimalFormat.format(mMediaObject.getDurationNoneSpeed())));
            mTvChange.setText(getString(R.string.vepub_time_show, mDecimalFormat.format(mMediaObject.getDuration())));

            Object object = mMediaObject.getTag();
            if (object instanceof VideoOb) {
                mCurveInfo = ((VideoOb) object).getCurveInfo();
                if (mCurveInfo != null) {
                    mCurveInfo.setSpeedPoint(mMediaObject.getSpeedCurvePoints());
                    mSpcCurve.initPoint(mCurveInfo.getCurveInfos());
                    if (mAdapter != null) {
                        mAdapter.setCheck(mCurveInfo.getId());
                        mRecyclerView.scrollToPosition(mAdapter.getChecked());
                    }
                    return;
                }
            }
            mAdapter.setCheck(0);
            mRecyclerView.scrollToPosition(mAdapter.getChecked());
        }
    }

    public void setCollageInfo(CollageInfo collageInfo) {
        // Null arguments are ignored, so an earlier collage and media stay set.
        if (collageInfo != null) {
            mCollageInfo = collageInfo;
            mMediaObject = mCollageInfo.getMediaObject();
        }
    }

    public void setSoundInfo(SoundInfo info) {
        if (info != null) {
            mSoundInfo = info;
        }
    }

    public void switchScene() {
        // Skipped for collages, and while the point editor is open on a clip, so an edit in
        // progress is not replaced.
        if (mCollageInfo != null || (mMediaObject != null && mRlEdit.getVisibility() == View.VISIBLE)) {
            return;
        }
        mMediaObject = null;
        // Before onCreateView the adapter is null and the media stays null. Image media are kept
        // but not restored, so their labels and selection are left unchanged.
        if (mAdapter != null) {
            mMediaObject = mScene.getAllMedia().get(0);
            if (mMediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                return;
            }
            restoreSelect();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, collage or sound edits restore their selection, while scenes go
        // through switchScene to pick up a possibly different first media.
        if (hidden) {
            return;
        }
        if (mCollageInfo != null || mSoundInfo != null) {
            restoreSelect();
        } else {
            switchScene();
        }
    }

    @Override
    public int onBackPressed() {
        // With the point editor open, back closes it and returns -1 instead of the base result.
        if (mRlEdit.getVisibility() == View.VISIBLE) {
            customize(true);
            return -1;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops a pending speed-label fade so it cannot run after the fragment is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        mListener.unregisterEditorProgressListener(this);
    }

    /**
     * Lets outside code keep the play icon in step with the editor's play state.
     */
    public void onPlayPause(boolean play) {
        if (play) {
            mBtnPlay.setImageResource(R.drawable.vepub_btn_edit_pause);
        } else {
            mBtnPlay.setImageResource(R.drawable.vepub_btn_edit_play);
        }
    }

    @Override
    public void onEditorGetPosition(int currentPos, int total) {
        // The curve cursor follows playback only while the fragment runs, the point editor is
        // shown and the editor is playing.
        if (!isRunning || mRlEdit.getVisibility() != View.VISIBLE
                || !mListener.getEditor().isPlaying())
            return;
        if (mMediaObject != null) {
            mSpcCurve.setProgress(mMediaObject.getCurrentPosition() / mMediaObject.getDurationNoneSpeed());
        }
    }

    public void setICurve(ICurve iCurve) {
        mICurve = iCurve;
    }

    @Override
    public void onEditorPreviewComplete() {

    }

    /**
     * Told true when the point editor opens and false when it closes.
     */
    public interface ICurve {
        void onCustomChild(boolean isEdit);
    }


    @Override
    public void onEditorPrepared() {

    }
}
