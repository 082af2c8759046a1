/*
 * Turns panoramic (VR) display on or off for one media and, while the gyroscope switch is on,
 * turns the panorama view as the device rotates. The target is either a picture-in-picture media
 * set through setMediaObject, which stays the target until back is pressed, or the first media of
 * the current scene, picked up by switchScene. onVR saves an undo step, sets or clears the
 * panorama config and refreshes the media. Turning VR off also switches the gyroscope off. The
 * sensor listener is registered only while the gyroscope is enabled and the panel is visible, and
 * onSensorChanged adds each rotation step to the panorama's angles.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvovik.R;
import com.pelvovik.databinding.FragmentEditVrBinding;
import com.pelvovik.listener.VideoHandlerListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;

/**
 * 全景(VR)：开关全景显示，陀螺仪开启时按设备转动改变视角
 */
public class VRFragment extends BaseFragment implements SensorEventListener {
    private VideoHandlerListener mListener;
    private FragmentEditVrBinding mBinding;
    private MediaObject mMediaObject;
    private boolean mIsPip = false;
    private SensorManager mSensorManager;
    /**
     * Timestamp in nanoseconds of the previous gyroscope event. 0 means there is no previous
     * sample, so the first event only sets the baseline.
     */
    private long mLastSensorTime = 0;

    public static VRFragment newInstance() {
        return new VRFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditVrBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        fixMenuTopLayout();
        // Click listeners, not checked-change listeners, so the setChecked calls in refreshView do
        // not trigger onVR and save extra undo steps.
        mBinding.switchVR.setOnClickListener(v -> onVR(mBinding.switchVR.isChecked()));
        mBinding.switchGyroscope.setOnClickListener(v -> onGyroscope(mBinding.switchGyroscope.isChecked()));
        switchScene();
        refreshView();
        return mRoot;
    }

    private void onVR(boolean enable) {
        if (mMediaObject == null) {
            return;
        }
        // The step is saved before the config changes so undo returns to the earlier state; the
        // step code differs for a pip and for scene media.
        mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_vr), mIsPip ? 5 : 1);
        mMediaObject.setPanoramaConfig(enable ? new VisualFilterConfig.Panorama() : null);
        mMediaObject.refresh();
        // With VR off there is nothing to rotate, so the switch is unchecked and the sensor is
        // unregistered.
        if (!enable) {
            mBinding.switchGyroscope.setChecked(false);
            onGyroscope(false);
        }
        mBinding.gyroscopeMask.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    private void onGyroscope(boolean enable) {
        if (mSensorManager == null) {
            return;
        }
        // Unregistering first means enabling twice never leaves two registrations.
        mSensorManager.unregisterListener(this);
        if (enable) {
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (sensor != null) {
                // Resets the baseline so the time since the last registration is not added as a
                // rotation.
                mLastSensorTime = 0;
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        VisualFilterConfig.Panorama panorama = mMediaObject == null ? null : mMediaObject.getPanoramaConfig();
        if (panorama == null) {
            return;
        }
        if (mLastSensorTime != 0) {
            // Angular speed (rad/s) integrated over the interval, in degrees.
            float dt = (event.timestamp - mLastSensorTime) / 1_000_000_000f;
            // Rotation about the device x axis drives the panorama's X angle and rotation about y
            // drives its Y angle; values[2] (z) is not used.
            float x = panorama.getRotateX() + (float) Math.toDegrees(event.values[0] * dt);
            float y = panorama.getRotateY() + (float) Math.toDegrees(event.values[1] * dt);
            panorama.setRotate(x, y);
            mMediaObject.refresh();
        }
        mLastSensorTime = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void refreshView() {
        if (mBinding == null) {
            return;
        }
        // The switch state is read back from the media's panorama config, not kept in the
        // fragment.
        boolean vr = mMediaObject != null && mMediaObject.getPanoramaConfig() != null;
        mBinding.switchVR.setChecked(vr);
        mBinding.gyroscopeMask.setVisibility(vr ? View.GONE : View.VISIBLE);
        if (!vr) {
            mBinding.switchGyroscope.setChecked(false);
        }
    }

    /**
     * A picture-in-picture media; it stays the target until the panel is closed.
     */
    public void setMediaObject(MediaObject mediaObject) {
        mMediaObject = mediaObject;
        // A non-null media pins this fragment to the pip, so switchScene stops replacing it.
        mIsPip = mediaObject != null;
        refreshView();
    }

    @Override
    public void switchScene() {
        // A pinned pip stays the target when the scene changes.
        if (mIsPip || mListener == null) {
            return;
        }
        Scene scene = mListener.getCurrentScene();
        mMediaObject = scene == null ? null : scene.getAllMedia().get(0);
        refreshView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The sensor is released while the panel is hidden and registered again on show if the
        // switch is still checked.
        if (hidden) {
            onGyroscope(false);
        } else {
            refreshView();
            if (mBinding != null && mBinding.switchGyroscope.isChecked()) {
                onGyroscope(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        onGyroscope(false);
        super.onDestroy();
    }

    @Override
    public int onBackPressed() {
        onGyroscope(false);
        mListener.onSure(false);
        // Clearing the pin lets the next opening follow the current scene again.
        mIsPip = false;
        mMediaObject = null;
        return -1;
    }
}
