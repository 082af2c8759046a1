/*
 * Drives a two-pane face-retouching panel. One pane has a single degree slider shared by six skin
 * and shape settings; the other has fourteen centred sliders for individual facial features. Each
 * slider move becomes a float that either goes to the host through
 * OnFiveSensesListener.onChange(value, status) or is written into the BeautyFaceInfo the host
 * returns from getFace(), and then the host is asked to re-render through onChange(). mStatus
 * records which of the six settings the shared slider edits, and the recover methods pull the
 * current face back from the host to reposition the sliders. Reset zeroes everything, while
 * holding contrast shows the unretouched face and releasing it restores a snapshot.
 */
package com.dalrivio.publik.fragment.beauty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.fragment.beauty.bean.BeautyFaceInfo;
import com.dalrivio.publik.ui.ExtSeekBar3;

/**
 * des：美容
 */
public class BeautyFragmentNew extends BaseFragment {

    /**
     * Face data the feature sliders write into. It is refetched from the listener in recoverFive
     * and recoverBeauty, so it stays null until one of those runs with a listener set, and every
     * slider callback does nothing while it is null.
     */
    private BeautyFaceInfo mBeautyFaceInfo;
    /**
     * Offset between the detail setting and the shared slider: the slider shows mDetail + 0.5 and
     * stores the progress fraction minus 0.5, so detail spans -0.5 to 0.5 while the slider spans 0
     * to 1. The same constant is handed to every feature bar's setLeftValue.
     */
    private static final float LEFT_VALUE = 0.5f;

    /**
     * 美颜美型阶段
     * 1：美颜  2：美白  3：红润  4：细节
     * 5：大眼  6：瘦脸
     */
    private int mStatus = 1;

    /**
     * Last slider fraction for each of the six settings, kept so that switching menu entries can
     * put the shared slider back where that setting was; the Temp fields hold values saved for the
     * contrast press and cleared on reset.
     */
    private float mBeauty;//美颜
    private float mTempBeauty;//美颜对比值
    private float mWhitening;//美白
    private float mTempWhitening;//美白对比值
    private float mRuddy;//红润
    private float mTempRuddy;//红润对比值
    private float mDetail;//细节
    private float mTempDetail;//细节对比值
    private float mBigEyes;//大眼
    private float mTempBigEyes;//大眼对比值
    private float mFaceLift;//瘦脸
    private float mTempFaceLift;//瘦脸对比值

    /**
     * Mode toggles; clicking either one switches panes through setmIsBeauty.
     */
    private RadioButton rbBeauty;//美颜美型
    private RadioButton rbFiveSenses;//整体-五官

    /**
     * Shared slider for whichever of the six settings mStatus selects; its progress divided by
     * getMax() is that setting's 0 to 1 value.
     */
    private ExtSeekBar3 mSbDegree;
    //五官seekbar
    private ExtSeekBar3 mBarFaceShape, mBarChinW, mBarChinH, mBarForehead, mBarNoseWidth, mBarNoseHeight,
            mBarSmile, mBarEyeTilt, mBarEyeDistance, mBarEyeWidth, mBarEyeHeight, mBarMouthUpper, mBarMouthLower, mBarMouthWidth;

    private int ll_face_shape, ll_chin_w, ll_eye_tilt, ll_nose_w, ll_forehead, ll_upper, ll_smile, ll_degree;

    /**
     * Snapshot holder filled from mBeautyFaceInfo when contrast is pressed and copied back on
     * release; the same instance is reused on every press.
     */
    private final BeautyFaceInfo mTempFaceInfo = new BeautyFaceInfo(0, 1.0f, null, null);

    /**
     * Which pane is showing: true for the skin and shape pane, false for the feature pane; written
     * only by setmIsBeauty.
     */
    private boolean mIsBeauty = false;

    /**
     * Switches panes by toggling the four containers. The radio check and the slider progress are
     * posted to the view's message queue, so they run after the current event. Checking a radio
     * fires its group's change listener, which then sets up the mode through onClickBeautMenu or
     * onClickFiveMenu. The beauty pane disables face switching and returns mStatus to 1; the
     * feature pane enables face switching only when the listener reports more than one face.
     */
    public void setmIsBeauty(boolean mIsBeauty) {
        this.mIsBeauty = mIsBeauty;
        if (mIsBeauty) {
            // This evaluates to setEnabled(false), because this branch runs only when mIsBeauty is
            // true.
            mSwitchFace.setEnabled(!mIsBeauty);
            $(R.id.hsv_beauty).setVisibility(View.VISIBLE);
            $(R.id.ll_beauty).setVisibility(View.VISIBLE);
            $(R.id.ll_five).setVisibility(View.GONE);
            $(R.id.hsv_senses).setVisibility(View.GONE);
            mStatus = 1;
            RadioButton radioButton = (RadioButton) $(R.id.btn_beauty);
            radioButton.post(() -> radioButton.setChecked(true));
            // For example, mBeauty 0.4 with a max of 100 puts the slider at 40.
            mSbDegree.post(() -> mSbDegree.setProgress((int) (mBeauty * mSbDegree.getMax())));
            mTitle.setText(com.dalrivio.camera.R.string.camare_fu_beauty);
        } else {
            // With a single face, or no listener, the switch button keeps whatever enabled state
            // it had before.
            if (mFiveListener != null && mFiveListener.getFaceNum() > 1) {
                mSwitchFace.setEnabled(true);
            }
            $(R.id.hsv_beauty).setVisibility(View.GONE);
            $(R.id.ll_beauty).setVisibility(View.GONE);
            $(R.id.hsv_senses).setVisibility(View.VISIBLE);
            $(R.id.ll_five).setVisibility(View.VISIBLE);
            RadioButton radioButton = (RadioButton) $(R.id.btn_beauty_shape);
            radioButton.post(() -> radioButton.setChecked(true));
            // Shown directly as well, because the posted check reaches onClickFiveMenu only if the
            // group's checked id actually changes.
            mBarFaceShape.setVisibility(View.VISIBLE);
            mTitle.setText(com.dalrivio.camera.R.string.fu_five_senses);
        }
    }

    private TextView mTitle;
    private TextView mTvRest;

    private TextView mTvContrast;

    private TextView mSwitchFace;

    /**
     * Takes no arguments; the host listener must be supplied afterwards with setFiveListener.
     */
    public static BeautyFragmentNew newInstance() {
        return new BeautyFragmentNew();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init reads its views from this layout, so inflation has to come first.
        mRoot = inflater.inflate(R.layout.vepub_fragment_beauty_new, container, false);
        init();
        return mRoot;
    }

    /**
     * Host callback. Most paths check it for null, but beautyRest and the contrast release call it
     * directly, so it must be set before reset or contrast is used.
     */
    private OnFiveSensesListener mFiveListener;

    /**
     * The order matters: initView ends with setmIsBeauty(true), which uses mSbDegree from
     * ivitBeautyUI and mBarFaceShape from initFiveView, so both of those must already be bound.
     */
    public void init() {
        initFiveView();
        ivitBeautyUI();
        initView();
    }

    private void initView() {
        rbFiveSenses = (RadioButton) $(R.id.rbFilterLookup);
        rbFiveSenses.setOnClickListener(v -> setmIsBeauty(false));
        rbBeauty = (RadioButton) $(R.id.rbFilterConfig);
        rbBeauty.setOnClickListener(v -> setmIsBeauty(true));


        $(R.id.ivSure).setOnClickListener(v -> {
        });
        $(R.id.ivCancel).setOnClickListener(v -> {
        });

        mTitle = (TextView) $(R.id.tvBottomTitle);
        mTitle.setText(com.dalrivio.camera.R.string.camare_fu_beauty);
        mTvRest = (TextView) $(R.id.btnReset);
        mTvContrast = (TextView) $(R.id.btnContrast);
        // Reset and contrast start disabled; the first drag on any slider enables them through
        // onStartTrackingTouch.
        mTvRest.setEnabled(false);
        mTvContrast.setEnabled(false);
        // Reset clears the face data, zeroes the six stored values and their snapshots, sends zero
        // for settings 1 to 3 through beautyRest, then refreshes both panes from the host and asks
        // it to re-render. recoverFive runs after resetFiveSenses so the feature bars show the
        // cleared values.
        mTvRest.setOnClickListener(view -> {
            mTvRest.setEnabled(false);
            mTvContrast.setEnabled(false);
            // Null-checked because face data exists only after a recover call has found it.
            if (mBeautyFaceInfo != null) {
                mBeautyFaceInfo.resetFiveSenses();
            }
            recoverFive();
            if (mBeautyFaceInfo != null) {
                mBeautyFaceInfo.resetFace();
            }
            mBeauty = 0;
            mTempBeauty = 0;
            mWhitening = 0;
            mTempWhitening = 0;
            mRuddy = 0;
            mTempRuddy = 0;
            mDetail = 0;
            mTempDetail = 0;
            mBigEyes = 0;
            mTempBigEyes = 0;
            mFaceLift = 0;
            mTempFaceLift = 0;
            beautyRest();
            // For statuses 1 to 4, recoverBeauty places the shared slider from the host's
            // getDefault, so after a reset the slider shows that value rather than the zeroed
            // field.
            recoverBeauty();
            modifyParameter();
        });
        // Contrast is press-and-hold. On ACTION_DOWN it saves the face data and settings 1 to 4,
        // then zeroes settings 1 to 3 and clears the face so the host renders without retouching.
        // On ACTION_UP or ACTION_CANCEL it copies the snapshot back, resends the saved settings 1
        // to 3 and refreshes the sliders. Returning true claims the whole gesture, so the release
        // event is delivered here.
        mTvContrast.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                // The snapshot has to be taken before resetFiveSenses and resetFace clear the live
                // object.
                mTempFaceInfo.setFaceInfo(mBeautyFaceInfo);
                mTempBeauty = mBeauty;
                mTempWhitening = mWhitening;
                mTempRuddy = mRuddy;
                mTempDetail = mDetail;
                beautyRest();
                if (mBeautyFaceInfo != null) {
                    mBeautyFaceInfo.resetFiveSenses();
                    mBeautyFaceInfo.resetFace();
                }

                recoverFive();
                recoverBeauty();
                // The host is notified once, after every value is cleared, so it renders the
                // unretouched face in one pass.
                modifyParameter();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

                if (mBeautyFaceInfo != null) {
                    mBeautyFaceInfo.setFaceInfo(mTempFaceInfo);
                }
                // Reapplies the saved settings 1 to 3. Detail was never zeroed on press, so it has
                // nothing to resend.
                mFiveListener.onChange(mTempBeauty, 1);
                mFiveListener.onChange(mTempWhitening, 2);
                mFiveListener.onChange(mTempRuddy, 3);

                // recoverBeauty places the shared slider from getDefault for statuses 1 to 4, and
                // the onClickMenu calls below then override that with the saved value; for
                // statuses 5 and 6 the slider takes the restored face data instead.
                recoverFive();
                recoverBeauty();
                if (mStatus == 1) {
                    onClickMenu(mTempBeauty);
                } else if (mStatus == 2) {
                    onClickMenu(mTempWhitening);
                } else if (mStatus == 3) {
                    onClickMenu(mTempRuddy);
                } else if (mStatus == 4) {
                    // Detail is stored offset by -0.5, so 0.5 is added back: mTempDetail 0.2 puts
                    // the slider at 70 of 100.
                    onClickMenu(mTempDetail + LEFT_VALUE);
                }
                modifyParameter();
            }
            return true;
        });

        mSwitchFace = (TextView) $(R.id.switch_face);
        mSwitchFace.setOnClickListener(v -> switchFace());
        // Starts in the beauty pane; this needs mTitle and mSwitchFace, which are assigned above.
        setmIsBeauty(true);

        // Feature menu group; its selection only changes which feature bar is visible.
        RadioGroup rgMenu = (RadioGroup) $(R.id.rg_menu);
        rgMenu.setOnCheckedChangeListener((group, checkedId) -> onClickFiveMenu(checkedId));

    }

    /**
     * Sends 0 for settings 1, 2 and 3 to the listener without touching the stored fields; each
     * caller decides whether those fields are cleared as well.
     */
    private void beautyRest() {
        mFiveListener.onChange(0f, 1);
        mFiveListener.onChange(0f, 2);
        mFiveListener.onChange(0f, 3);
    }

    /**
     * Binds the shared slider and the six-entry menu that chooses which setting the slider edits.
     */
    private void ivitBeautyUI() {
        mSbDegree = (ExtSeekBar3) $(R.id.sb_degree);
        RadioGroup rgMenu = (RadioGroup) $(R.id.radioGroup);
        rgMenu.setOnCheckedChangeListener((group, checkedId) -> onClickBeautMenu(checkedId));
        mSbDegree.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags act here; setProgress calls from onClickMenu or the recover
                // methods arrive with fromUser false, so they do not echo values back to the host.
                if (fromUser) {
                    if (mBeautyFaceInfo == null || mFiveListener == null) {
                        return;
                    }
                    // Fraction of the full range, for example progress 30 with max 100 gives 0.3;
                    // adding 0.0f forces float division.
                    float x = progress / (seekBar.getMax() + 0.0f);
                    // Settings 1 to 3 go to the listener, 5 and 6 go into the face data, and 4 is
                    // only stored locally.
                    if (mStatus == 1 ||
                            mStatus == 2 ||
                            mStatus == 3) {
                        mFiveListener.onChange(x, mStatus);
                    } else if (mStatus == 5) {
                        // Eye and face values stored here are what recoverBeauty reads back for
                        // statuses 5 and 6.
                        mBeautyFaceInfo.setValueEyes(x);
                    } else if (mStatus == 6) {
                        mBeautyFaceInfo.setValueFace(x);
                    }

                    if (mStatus == 1) {
                        mBeauty = x;
                    } else if (mStatus == 2) {
                        mWhitening = x;
                    } else if (mStatus == 3) {
                        mRuddy = x;
                    } else if (mStatus == 4) {
                        // Stored centred: progress 80 gives 0.8 - 0.5 = 0.3, and progress 20 gives
                        // -0.3.
                        mDetail = x - LEFT_VALUE;
                    } else if (mStatus == 5) {
                        mBigEyes = x;
                    } else if (mStatus == 6) {
                        mFaceLift = x;
                    }
                    // Asks the host to re-render once the new value is in place.
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The first drag on this slider enables reset and contrast.
                mTvRest.setEnabled(true);
                mTvContrast.setEnabled(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * 美容菜单点击切换
     */
    private void onClickBeautMenu(int id) {
        // Each entry sets mStatus and moves the shared slider to that setting's stored value.
        // Entries 1 to 4 disable face switching. Entries 5 and 6 enable it only when the host
        // reports more than one face, and otherwise leave it as it was.
        if (R.id.btn_beauty == id) {  //美颜
            mStatus = 1;
            mSwitchFace.setEnabled(false);
            onClickMenu(mBeauty);
        } else if (R.id.btn_whitening == id) {  //美白
            mStatus = 2;
            mSwitchFace.setEnabled(false);
            onClickMenu(mWhitening);
        } else if (R.id.btn_ruddy == id) {  //红润
            mStatus = 3;
            mSwitchFace.setEnabled(false);
            onClickMenu(mRuddy);
        } else if (R.id.btn_detail == id) {  //细节
            mStatus = 4;
            mSwitchFace.setEnabled(false);
            // Detail is shown with 0.5 added back to its centred value, so mDetail 0 shows as the
            // slider's midpoint.
            onClickMenu(mDetail + LEFT_VALUE);
        } else if (R.id.btn_big_eye == id) {  //大眼
            mStatus = 5;
            if (mFiveListener != null && mFiveListener.getFaceNum() > 1) {
                mSwitchFace.setEnabled(true);
            }
            onClickMenu(mBigEyes);
        } else if (R.id.btn_face_lift == id) {  //瘦脸
            mStatus = 6;
            if (mFiveListener != null && mFiveListener.getFaceNum() > 1) {
                mSwitchFace.setEnabled(true);
            }
            onClickMenu(mFaceLift);
        }
    }

    /**
     * Binds the fourteen feature bars. Each bar maps its progress to a value from -1 to 1 around
     * its midpoint and writes it to the matching setter on mBeautyFaceInfo; recoverFive applies
     * the reverse mapping.
     */
    private void initFiveView() {
        mBarFaceShape = (ExtSeekBar3) $(R.id.bar_face_shape);  //瘦脸
        mBarChinW = (ExtSeekBar3) $(R.id.bar_chin_w); //下巴
        mBarChinH = (ExtSeekBar3) $(R.id.bar_chin_h); //下巴
        mBarForehead = (ExtSeekBar3) $(R.id.bar_forehead);  //额头
        mBarNoseWidth = (ExtSeekBar3) $(R.id.bar_nose_w);  //瘦鼻
        mBarNoseHeight = (ExtSeekBar3) $(R.id.bar_nose_h);  //鼻子长短
        mBarSmile = (ExtSeekBar3) $(R.id.bar_smile);  //微笑嘴角
        mBarEyeTilt = (ExtSeekBar3) $(R.id.eye_tilt);
        mBarEyeDistance = (ExtSeekBar3) $(R.id.eye_distance);
        mBarEyeWidth = (ExtSeekBar3) $(R.id.eye_size_w);
        mBarEyeHeight = (ExtSeekBar3) $(R.id.eye_size_h);
        mBarMouthUpper = (ExtSeekBar3) $(R.id.mouth_upper);
        mBarMouthLower = (ExtSeekBar3) $(R.id.mouth_lower);
        mBarMouthWidth = (ExtSeekBar3) $(R.id.mouth_width);

        mBarFaceShape.setLeftValue(LEFT_VALUE);
        mBarChinW.setLeftValue(LEFT_VALUE);
        mBarChinH.setLeftValue(LEFT_VALUE);
        mBarForehead.setLeftValue(LEFT_VALUE);
        mBarNoseWidth.setLeftValue(LEFT_VALUE);
        mBarNoseHeight.setLeftValue(LEFT_VALUE);
        mBarSmile.setLeftValue(LEFT_VALUE);
        mBarEyeTilt.setLeftValue(LEFT_VALUE);
        mBarEyeDistance.setLeftValue(LEFT_VALUE);
        mBarEyeWidth.setLeftValue(LEFT_VALUE);
        mBarEyeHeight.setLeftValue(LEFT_VALUE);
        mBarMouthUpper.setLeftValue(LEFT_VALUE);
        mBarMouthLower.setLeftValue(LEFT_VALUE);
        mBarMouthWidth.setLeftValue(LEFT_VALUE);

        /**
         * FaceShape 瘦脸
         * 当从默认状态(mBarFaceShape.getProgress()=50)向左拖动时，FaceShape为负数
         * 当从默认状态(mBarFaceShape.getProgress()=50)向右拖动时，FaceShape为正数
         */
        mBarFaceShape.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mBeautyFaceInfo != null) {
                    // Midpoint of the bar; with a max of 100 it is 50.
                    float middleValue = seekBar.getMax() * 0.5f;
                    float faceLiftValue;
                    // Each half is scaled separately so that both ends reach magnitude 1. Progress
                    // 75 gives (75-50)/(100-50) = 0.5, progress 20 gives (20-50)/50 = -0.6, and
                    // progress 50 falls to the else branch and gives 0.
                    if (progress > middleValue) {
                        faceLiftValue = (progress - middleValue) / (seekBar.getMax() - middleValue);
                    } else {
                        faceLiftValue = (progress - middleValue) / middleValue;
                    }
                    // Writes into the shared face data, then asks the host to re-render.
                    mBeautyFaceInfo.setFaceLift(faceLiftValue);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTvRest.setEnabled(true);
                mTvContrast.setEnabled(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        /**
         * ChinW 下巴宽度
         * 当从默认状态(mBarChinW.getProgress()=50)向左拖动时，ChinW为负数
         * 当从默认状态(mBarChinW.getProgress()=50)向右拖动时，ChinW为正数
         */
        mBarChinW.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mBeautyFaceInfo != null) {
                    float middleValue = seekBar.getMax() * 0.5f;
                    float chinWValue;
                    // With an odd max the midpoint falls between steps: max 99 gives 49.5, so
                    // progress 49 yields -0.5/49.5, about -0.01, and the bar has no exact zero.
                    if (progress > middleValue) {
                        chinWValue = (progress - middleValue) / (seekBar.getMax() - middleValue);
                    } else {
                        chinWValue = (progress - middleValue) / middleValue;
                    }
                    mBeautyFaceInfo.setChinWidth(chinWValue);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTvRest.setEnabled(true);
                mTvContrast.setEnabled(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        /**
         * ChinH 下巴长短
         * 当从默认状态(mBarChinH.getProgress()=50)向左拖动时，ChinH为负数
         * 当从默认状态(mBarChinH.getProgress()=50)向右拖动时，ChinH为正数
         */
        mBarChinH.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mBeautyFaceInfo != null) {
                    float middleValue = seekBar.getMax() * 0.5f;
                    float chinHValue;
                    if (progress > middleValue) {
                        chinHValue = (progress - middleValue) / (seekBar.getMax() - middleValue);
                    } else {
                        chinHValue = (progress - middleValue) / middleValue;
                    }
                    // Same split mapping as the other bars, written to the chin height setter.
                    mBeautyFaceInfo.setChinHeight(chinHValue);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTvRest.setEnabled(true);
                mTvContrast.setEnabled(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        /**
         * Forehead 额头
         * 当从默认状态(mBarForehead.getProgress()=50)向左拖动时，Forehead为负数
         * 当从默认状态(mBarForehead.getProgress()=50)向右拖动时，Forehead为正数
         */
        mBarForehead.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mBeautyFaceInfo != null) {
                    float middleValue = seekBar.getMax() * 0.5f;
                    float foreheadValue;
                    if (progress > middleValue) {
                        foreheadValue = (progress - middleValue) / (seekBar.getMax() - middleValue);
                    } else {
                        foreheadValue = (progress - middleValue) / middleValue;
                    }
                    mBeautyFaceInfo.setForehead(foreheadValue);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTvRest.setEnabled(true);
                mTvContrast.setEnabled(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        /**
         * 鼻子大小
         */
        mBarNoseWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mBeautyFaceInfo != null) {
                    float middleValue = seekBar.getMax() * 0.5f;
                    float noseWidthValue;
                    if (progress > middleValue) {
                        noseWidthValue = (progress - middleValue) / (seekBar.getMax() - middleValue);
                    } else {
                        noseWidthValue = (progress - middleValue) / middleValue;
                    }
                    mBeautyFaceInfo.setNoseWidth(noseWidthValue);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTvRest.setEnabled(true);
                mTvContrast.setEnabled(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        /**
         * 鼻子长短
         */
        mBarNoseHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mBeautyFaceInfo != null) {
                    float middleValue = seekBar.getMax() * 0.5f;
                    float noseHeightValue;
                    if (progress > middleValue) {
                        noseHeightValue = (progress - middleValue) / (seekBar.getMax() - middleValue);
                    } else {
                        noseHeightValue = (progress - middleValue) / middleValue;
                    }
                    mBeautyFaceInfo.setNoseHeight(noseHeightValue);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTvRest.setEnabled(true);
                mTvContrast.setEnabled(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        /**
         * Smile 微笑嘴角
         * 0-50是不微笑，50-100是微笑
         */
        mBarSmile.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mBeautyFaceInfo != null) {
                    float mMovValue;
                    float middleValue = seekBar.getMax() * 0.5f;
                    // The left half of the bar gives -1 to 0 and the right half gives 0 to 1, so
                    // the smile setter also receives negative values.
                    if (progress > middleValue) {
                        mMovValue = (progress - middleValue) / (seekBar.getMax() - middleValue);
                    } else {
                        mMovValue = (progress - middleValue) / middleValue;
                    }
                    mBeautyFaceInfo.setSmile(mMovValue);
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTvRest.setEnabled(true);
                mTvContrast.setEnabled(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        /**
         * eye 倾斜
         */
        mBarEyeTilt.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mBeautyFaceInfo != null) {
                    float eyeTiltVlue;
                    float middleValue = seekBar.getMax() * 0.5f;
                    if (progress > middleValue) {
                        eyeTiltVlue = (progress - middleValue) / (seekBar.getMax() - middleValue);
                    } else {
                        eyeTiltVlue = (progress - middleValue) / middleValue;
                    }
                    // Eye tilt uses the same centred mapping as the other bars; progress 100 of
                    // 100 gives 1.
                    mBeautyFaceInfo.setEyeTilt(eyeTiltVlue);//设置眼睛倾斜
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTvRest.setEnabled(true);
                mTvContrast.setEnabled(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        /**
         * eye 眼间距
         */
        mBarEyeDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mBeautyFaceInfo != null) {
                    float eyeDistanceValue;
                    float middleValue = seekBar.getMax() * 0.5f;
                    if (progress > middleValue) {
                        eyeDistanceValue = (progress - middleValue) / (seekBar.getMax() - middleValue);
                    } else {
                        eyeDistanceValue = (progress - middleValue) / middleValue;
                    }
                    mBeautyFaceInfo.setEyeDistance(eyeDistanceValue);//设置眼间距大小
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTvRest.setEnabled(true);
                mTvContrast.setEnabled(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        /**
         * eye 宽窄
         */
        mBarEyeWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mBeautyFaceInfo != null) {
                    float eyeWidthValue;
                    float middleValue = seekBar.getMax() * 0.5f;
                    if (progress > middleValue) {
                        eyeWidthValue = (progress - middleValue) / (seekBar.getMax() - middleValue);
                    } else {
                        eyeWidthValue = (progress - middleValue) / middleValue;
                    }
                    mBeautyFaceInfo.setEyeWidth(eyeWidthValue);//设置眼宽度大小
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTvRest.setEnabled(true);
                mTvContrast.setEnabled(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        /**
         * eye 长短
         */
        mBarEyeHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mBeautyFaceInfo != null) {
                    float eyeHeightValue;
                    float middleValue = seekBar.getMax() * 0.5f;
                    if (progress > middleValue) {
                        eyeHeightValue = (progress - middleValue) / (seekBar.getMax() - middleValue);
                    } else {
                        eyeHeightValue = (progress - middleValue) / middleValue;
                    }
                    mBeautyFaceInfo.setEyeHeight(eyeHeightValue);//设置眼高度大小
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTvRest.setEnabled(true);
                mTvContrast.setEnabled(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        /**
         * mouth 上唇
         */
        mBarMouthUpper.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mBeautyFaceInfo != null) {
                    float middleValue = seekBar.getMax() * 0.5f;
                    float mouthUpperValue;
                    if (progress > middleValue) {
                        mouthUpperValue = (progress - middleValue) / (seekBar.getMax() - middleValue);
                    } else {
                        mouthUpperValue = (progress - middleValue) / middleValue;
                    }
                    mBeautyFaceInfo.setMouthUpper(mouthUpperValue);//设置上嘴唇大小
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTvRest.setEnabled(true);
                mTvContrast.setEnabled(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        /**
         * mouth 下唇
         */
        mBarMouthLower.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mBeautyFaceInfo != null) {
                    float middleValue = seekBar.getMax() * 0.5f;
                    float mouthLowerValue;
                    if (progress > middleValue) {
                        mouthLowerValue = (progress - middleValue) / (seekBar.getMax() - middleValue);
                    } else {
                        mouthLowerValue = (progress - middleValue) / middleValue;
                    }
                    mBeautyFaceInfo.setMouthLower(mouthLowerValue);//设置下嘴唇大小
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTvRest.setEnabled(true);
                mTvContrast.setEnabled(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        /**
         * mouth 嘴巴大小
         */
        mBarMouthWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mBeautyFaceInfo != null) {
                    float middleValue = seekBar.getMax() * 0.5f;
                    float mouthWidthValue;
                    if (progress > middleValue) {
                        mouthWidthValue = (progress - middleValue) / (seekBar.getMax() - middleValue);
                    } else {
                        mouthWidthValue = (progress - middleValue) / middleValue;
                    }
                    // The last feature bar; like the others it only writes when face data is
                    // present.
                    mBeautyFaceInfo.setMouthWidth(mouthWidthValue);//设置嘴巴大小
                    modifyParameter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTvRest.setEnabled(true);
                mTvContrast.setEnabled(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * 单个美容按钮选中
     */
    private void onClickMenu(float x) {

        // Converts a 0 to 1 value to progress with truncation, so 0.456 with max 100 gives 45.
        // Setting it visible ensures the slider shows whichever entry was chosen.
        mSbDegree.setProgress((int) (x * mSbDegree.getMax()));
        mSbDegree.setVisibility(View.VISIBLE);
    }

    /**
     * 五官菜单点击切换
     */
    private void onClickFiveMenu(int id) {
        // Hides all fourteen bars first so that at most one is visible afterwards; an id that
        // matches no entry leaves every bar hidden.
        mBarFaceShape.setVisibility(View.GONE);
        mBarChinW.setVisibility(View.GONE);
        mBarChinH.setVisibility(View.GONE);
        mBarForehead.setVisibility(View.GONE);
        mBarNoseWidth.setVisibility(View.GONE);
        mBarNoseHeight.setVisibility(View.GONE);
        mBarSmile.setVisibility(View.GONE);
        mBarEyeTilt.setVisibility(View.GONE);
        mBarEyeDistance.setVisibility(View.GONE);
        mBarEyeWidth.setVisibility(View.GONE);
        mBarEyeHeight.setVisibility(View.GONE);
        mBarMouthUpper.setVisibility(View.GONE);
        mBarMouthLower.setVisibility(View.GONE);
        mBarMouthWidth.setVisibility(View.GONE);

        if (id == R.id.btn_beauty_shape) {  //瘦脸
            mBarFaceShape.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_chin_width) {
            mBarChinW.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_chin_height) {
            mBarChinH.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_nose_width) {
            mBarNoseWidth.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_nose_height) {
            mBarNoseHeight.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_smile) { //微笑嘴角
            mBarSmile.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_eye_tilt) { //眼睛倾斜
            mBarEyeTilt.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_eye_distance) {
            mBarEyeDistance.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_eye_width) {
            mBarEyeWidth.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_eye_height) {
            mBarEyeHeight.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_mouth_upper) {
            mBarMouthUpper.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_mouth_lower) {
            mBarMouthLower.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_beauty_mouth_width) {
            mBarMouthWidth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards to the host and does nothing while no listener is set.
     */
    private void switchFace() {
        if (mFiveListener != null) {
            mFiveListener.onSwitchFace();
        }
    }

    /**
     * Tells the host that values changed without passing them; the values themselves travel
     * through the face data or the earlier onChange(value, status) calls.
     */
    private void modifyParameter() {
        if (mFiveListener != null) {
            mFiveListener.onChange();
        }
    }

    /**
     * Refreshes both panes from the host; each of the two calls refetches the face.
     */
    public void recover() {
        recoverFive();
        recoverBeauty();
    }

    /**
     * Refetches the face and moves each bar to match it, inverting the slider mapping for a max of
     * 100: 0.5 gives 0.5*(100-50)+50 = 75, and -0.6 gives -0.6*50+50 = 20. The mBarChinH check
     * stands for all fourteen bars, since initFiveView assigns them together. These setProgress
     * calls are not from the user, so the bar listeners do not write back.
     */
    public void recoverFive() {
        if (mFiveListener == null) {
            return;
        }
        mBeautyFaceInfo = mFiveListener.getFace();
        if (mBarChinH != null && mBeautyFaceInfo != null) {
            if (mBeautyFaceInfo.getFaceLift() >= 0) {
                // The cast truncates toward zero, so 0.333 gives 66.65 and the bar lands on 66.
                mBarFaceShape.setProgress((int) (mBeautyFaceInfo.getFaceLift() * (mBarFaceShape.getMax() - 50f) + 50f));
            } else {
                mBarFaceShape.setProgress((int) (mBeautyFaceInfo.getFaceLift() * 50f + 50f));
            }

            if (mBeautyFaceInfo.getChinWidth() >= 0) {
                mBarChinW.setProgress((int) (mBeautyFaceInfo.getChinWidth() * (mBarChinW.getMax() - 50f) + 50f));
            } else {
                mBarChinW.setProgress((int) (mBeautyFaceInfo.getChinWidth() * 50f + 50f));
            }

            if (mBeautyFaceInfo.getChinHeight() >= 0) {
                mBarChinH.setProgress((int) (mBeautyFaceInfo.getChinHeight() * (mBarChinH.getMax() - 50f) + 50f));
            } else {
                mBarChinH.setProgress((int) (mBeautyFaceInfo.getChinHeight() * 50f + 50f));
            }

            if (mBeautyFaceInfo.getForehead() >= 0) {
                mBarForehead.setProgress((int) (mBeautyFaceInfo.getForehead() * (mBarForehead.getMax() - 50f) + 50f));
            } else {
                mBarForehead.setProgress((int) (mBeautyFaceInfo.getForehead() * 50f + 50f));
            }

            if (mBeautyFaceInfo.getNoseWidth() >= 0) {
                mBarNoseWidth.setProgress((int) (mBeautyFaceInfo.getNoseWidth() * (mBarNoseWidth.getMax() - 50f) + 50f));
            } else {
                mBarNoseWidth.setProgress((int) (mBeautyFaceInfo.getNoseWidth() * 50f + 50f));
            }

            if (mBeautyFaceInfo.getNoseHeight() >= 0) {
                mBarNoseHeight.setProgress((int) (mBeautyFaceInfo.getNoseHeight() * (mBarNoseHeight.getMax() - 50f) + 50f));
            } else {
                mBarNoseHeight.setProgress((int) (mBeautyFaceInfo.getNoseHeight() * 50f + 50f));
            }

            if (mBeautyFaceInfo.getSmile() >= 0) {
                mBarSmile.setProgress((int) (mBeautyFaceInfo.getSmile() * (mBarSmile.getMax() - 50f) + 50f));
            } else {
                mBarSmile.setProgress((int) (mBeautyFaceInfo.getSmile() * 50f + 50f));
            }

            if (mBeautyFaceInfo.getEyeTilt() >= 0) {
                mBarEyeTilt.setProgress((int) (mBeautyFaceInfo.getEyeTilt() * (mBarEyeTilt.getMax() - 50f) + 50f));
            } else {
                mBarEyeTilt.setProgress((int) (mBeautyFaceInfo.getEyeTilt() * 50f + 50f));
            }

            if (mBeautyFaceInfo.getEyeDistance() >= 0) {
                mBarEyeDistance.setProgress((int) (mBeautyFaceInfo.getEyeDistance() * (mBarEyeDistance.getMax() - 50f) + 50f));
            } else {
                mBarEyeDistance.setProgress((int) (mBeautyFaceInfo.getEyeDistance() * 50f + 50f));
            }

            if (mBeautyFaceInfo.getEyeWidth() >= 0) {
                mBarEyeWidth.setProgress((int) (mBeautyFaceInfo.getEyeWidth() * (mBarEyeWidth.getMax() - 50f) + 50f));
            } else {
                mBarEyeWidth.setProgress((int) (mBeautyFaceInfo.getEyeWidth() * 50f + 50f));
            }

            if (mBeautyFaceInfo.getEyeHeight() >= 0) {
                mBarEyeHeight.setProgress((int) (mBeautyFaceInfo.getEyeHeight() * (mBarEyeHeight.getMax() - 50f) + 50f));
            } else {
                mBarEyeHeight.setProgress((int) (mBeautyFaceInfo.getEyeHeight() * 50f + 50f));
            }

            if (mBeautyFaceInfo.getMouthUpper() >= 0) {
                mBarMouthUpper.setProgress((int) (mBeautyFaceInfo.getMouthUpper() * (mBarMouthUpper.getMax() - 50f) + 50f));
            } else {
                mBarMouthUpper.setProgress((int) (mBeautyFaceInfo.getMouthUpper() * 50f + 50f));
            }

            if (mBeautyFaceInfo.getMouthLower() >= 0) {
                mBarMouthLower.setProgress((int) (mBeautyFaceInfo.getMouthLower() * (mBarMouthLower.getMax() - 50f) + 50f));
            } else {
                mBarMouthLower.setProgress((int) (mBeautyFaceInfo.getMouthLower() * 50f + 50f));
            }

            if (mBeautyFaceInfo.getMouthWidth() >= 0) {
                mBarMouthWidth.setProgress((int) (mBeautyFaceInfo.getMouthWidth() * (mBarMouthWidth.getMax() - 50f) + 50f));
            } else {
                mBarMouthWidth.setProgress((int) (mBeautyFaceInfo.getMouthWidth() * 50f + 50f));
            }
        } else if (mBarChinH != null) {
            // 视图已创建但没有人脸信息时回到默认位置
            mBarFaceShape.setProgress(50);
            mBarChinW.setProgress(50);
            mBarChinH.setProgress(50);
            mBarForehead.setProgress(50);
            mBarNoseWidth.setProgress(50);
            mBarNoseHeight.setProgress(50);
            mBarSmile.setProgress(50);
            mBarEyeTilt.setProgress(50);
            mBarEyeDistance.setProgress(50);
            mBarEyeWidth.setProgress(50);
            mBarEyeHeight.setProgress(50);
            mBarMouthUpper.setProgress(50);
            mBarMouthLower.setProgress(50);
            mBarMouthWidth.setProgress(50);
        }
    }

    /**
     * Refetches the face and moves the shared slider for the current mStatus. For 1 to 4 it uses
     * the host's getDefault value rather than the stored fields; for 5 and 6 it uses the eye and
     * face values on the face data. Without face data the slider goes to 0.
     */
    public void recoverBeauty() {
        if (mFiveListener == null) {
            return;
        }
        mBeautyFaceInfo = mFiveListener.getFace();

        if (mSbDegree != null && mBeautyFaceInfo != null) {
            if (mStatus == 1) {
                // For example, getDefault 0.6 with max 100 gives 60. For status 4 the value is
                // used as a raw slider fraction, with no 0.5 offset applied here.
                mSbDegree.setProgress((int) (mFiveListener.getDefault(mStatus) * mSbDegree.getMax()));
            }
            if (mStatus == 2) {
                mSbDegree.setProgress((int) (mFiveListener.getDefault(mStatus) * mSbDegree.getMax()));
            }
            if (mStatus == 3) {
                mSbDegree.setProgress((int) (mFiveListener.getDefault(mStatus) * mSbDegree.getMax()));
            }

            if (mStatus == 4) {
                mSbDegree.setProgress((int) (mFiveListener.getDefault(mStatus) * mSbDegree.getMax()));
            }

            if (mStatus == 5) {
                mSbDegree.setProgress((int) (mBeautyFaceInfo.getValueEyes() * mSbDegree.getMax()));
            } else if (mStatus == 6) {
                mSbDegree.setProgress((int) (mBeautyFaceInfo.getValueFace() * mSbDegree.getMax()));
            }

            // Returning here skips the zeroing below once face data has been found.
            return;
        }
        if (mSbDegree != null) {
            mSbDegree.setProgress(0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Until this is called, the recover methods return immediately and slider callbacks do
     * nothing.
     */
    public void setFiveListener(OnFiveSensesListener listener) {
        mFiveListener = listener;
    }

    @Override
    public int onBackPressed() {
        return -1;
    }


    /**
     * Host contract. The fragment sends settings 1 to 3 as value and status pairs, asks for
     * re-rendering with the no-argument onChange, reads the face count to gate the switch button,
     * reads getDefault to place the shared slider, and edits the BeautyFaceInfo returned by
     * getFace in place.
     */
    public interface OnFiveSensesListener {
        /**
         * 切换人脸
         */
        void onSwitchFace();

        /**
         * The value is 0 to 1 from the shared slider, or 0 on reset and contrast; the status is 1,
         * 2 or 3 in every call made here.
         */
        void onChange(float value, int status);

        void onChange();

        /**
         * 获取人脸数
         *
         * @return    人脸数
         */
        int getFaceNum();

        /**
         * Read as a 0 to 1 fraction and multiplied by the slider max in recoverBeauty for statuses
         * 1 to 4.
         */
        float getDefault(int status);

        int getCurrent(int status);

        /**
         * Every caller here handles a null result, leaving the sliders at their default positions.
         */
        BeautyFaceInfo getFace();
    }
}
