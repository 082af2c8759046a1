/*
 * Centered popup with hour, minute and second wheels that lets the user pick a value and returns
 * it through OnPositiveListener in a unit chosen by the command string. Callers set the title,
 * command, start time in seconds and listener through the chained setters before it is shown.
 * onCreate reads them once to choose the visible wheels, fill the lists and move the wheels to the
 * start time. "9008" and "9002" hide the hour wheel, the "9013" to "9016" group hides the second
 * wheel, and "9004" uses all three. Scroll listeners rebuild the second list so that seconds 0 to
 * 4 are left out while the earlier wheels are at zero.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.EasyPickerView;

public class TimeDialog extends CenterPopupView {
    private static final String TAG = TimeDialog.class.getSimpleName();
    private EasyPickerView mHoursPicker;
    private EasyPickerView mMinutePicker;
    private EasyPickerView mSecondPicker;

    private String mTitle = "";
    private String mCmd = "";
    /**
     * Start value in seconds; initViews splits it into mHours, mMinute and mSecond.
     */
    private int mTime = 0;
    private OnPositiveListener mOnPositiveListener;

    /**
     * Wheel contents as decimal strings. The listeners clear and refill secondData in place and
     * hand it back to the second wheel, and the confirm handler parses the entry at each wheel's
     * current index.
     */
    final ArrayList<String> hoursData = new ArrayList<>();
    final ArrayList<String> minuteData = new ArrayList<>();
    final ArrayList<String> secondData = new ArrayList<>();

    //hour of time
    private int mHours = 0;
    //minute of time
    private int mMinute = 0;
    //second of time
    private int mSecond = 0;


    public TimeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
        initListener();

        // Cancel only dismisses; the positive listener is not called.
        findViewById(R.id.action_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.action_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPositiveListener != null) {
                    // Total seconds from the minute and second wheels; for example, minute 2 and
                    // second 30 give 2*60+30 = 150.
                    if (TextUtils.equals("9008", mCmd) || TextUtils.equals("9002", mCmd)) {
                        int minutePosition = mMinutePicker.getCurIndex();
                        int secondPosition = mSecondPicker.getCurIndex();

                        // Values are parsed from the list at the current index rather than taken
                        // as the index itself, so a second list that starts at 5 still returns the
                        // shown number: index 0 parses to 5.
                        int minuteCurrentItem = Integer.parseInt(minuteData.get(minutePosition));
                        int secondCurrentItem = Integer.parseInt(secondData.get(secondPosition));

                        mOnPositiveListener.onPositiveListener(mCmd, minuteCurrentItem * 60 + secondCurrentItem);
                    }

                    if (TextUtils.equals("9004", mCmd)) {
                        int hoursPosition = mHoursPicker.getCurIndex();
                        int minutePosition = mMinutePicker.getCurIndex();
                        int secondPosition = mSecondPicker.getCurIndex();

                        int hoursCurrentItem = Integer.parseInt(hoursData.get(hoursPosition));
                        int minuteCurrentItem = Integer.parseInt(minuteData.get(minutePosition));
                        int secondCurrentItem = Integer.parseInt(secondData.get(secondPosition));

                        // Example: hour 1, minute 2 and second 5 give 3600+120+5 = 3725 seconds.
                        mOnPositiveListener.onPositiveListener(mCmd, hoursCurrentItem * 60 * 60 + minuteCurrentItem * 60 + secondCurrentItem);
                    }

                    if (TextUtils.equals("9013", mCmd) || TextUtils.equals("9014", mCmd)
                            || TextUtils.equals("9015", mCmd) || TextUtils.equals("9016", mCmd)) {
                        int hoursPosition = mHoursPicker.getCurIndex();
                        int minutePosition = mMinutePicker.getCurIndex();
                        int hoursCurrentItem = Integer.parseInt(hoursData.get(hoursPosition));
                        int minuteCurrentItem = Integer.parseInt(minuteData.get(minutePosition));
                        // For this group the value counts minutes: hour 7 and minute 30 give
                        // 7*60+30 = 450.
                        mOnPositiveListener.onPositiveListener(mCmd, hoursCurrentItem * 60 + minuteCurrentItem);
                    }
                }
                // Dismisses in every case, whether or not a listener is set or the command matched
                // a branch.
                dismiss();
            }
        });
    }

    private void initViews() {
        TextView tvTitle = findViewById(R.id.title);
        tvTitle.setText(mTitle);

        mHoursPicker = findViewById(R.id.picker_hours);
        mMinutePicker = findViewById(R.id.picker_minute);
        mSecondPicker = findViewById(R.id.picker_second);

        AppCompatTextView mTvHours = findViewById(R.id.tv_hours);
        AppCompatTextView mTvSecond = findViewById(R.id.tv_second);

        // Only the minute and second wheels are used for these two commands, so the hour wheel and
        // its label are removed.
        if (TextUtils.equals("9008", mCmd) || TextUtils.equals("9002", mCmd)) {
            mHoursPicker.setVisibility(GONE);
            mTvHours.setVisibility(GONE);
        }

        if (TextUtils.equals("9013", mCmd) || TextUtils.equals("9014", mCmd)
                || TextUtils.equals("9015", mCmd) || TextUtils.equals("9016", mCmd)) {
            // This group works in hours and minutes, so the second wheel and its label are
            // removed.
            mSecondPicker.setVisibility(GONE);
            mTvSecond.setVisibility(GONE);
        }

        // split mTime (in seconds) into hours, minutes and seconds
        int time = mTime;
        // Example: 3725 gives hours 1 and a remainder of 125, which is minute 2 and second 5. Below
        // 3600, the time is split into minutes and seconds only; 125 also gives minute 2 and
        // second 5. Fields that no branch assigns keep their start value of 0.
        int seconds1 = time % 3600;

        if (time >= 3600) {
            mHours = mTime / 3600;
            if (seconds1 != 0) {
                if (seconds1 >= 60) {
                    mMinute = seconds1 / 60;
                    if (seconds1 % 60 != 0) {
                        mSecond = seconds1 % 60;
                    }
                } else {
                    mSecond = seconds1;
                }
            }
        } else {
            mMinute = mTime / 60;
            if (mTime % 60 != 0) {
                mSecond = mTime % 60;
            }
        }

        // The hour list holds 0 to 23 for every command, even when the hour wheel is hidden.
        for (int hour = 0; hour < 24; hour++) {
            hoursData.add(hour + "");
        }
        mHoursPicker.setDataList(hoursData);

        // For "9008" the minute wheel holds only 0 to 3.
        if (TextUtils.equals("9008", mCmd)) {
            for (int minute = 0; minute < 4; minute++) {
                minuteData.add(minute + "");
            }
        }
        // These commands get minutes 0 to 59. Any other command leaves the minute list empty, and
        // confirm then only dismisses, since no branch there matches.
        if (TextUtils.equals("9002", mCmd) || TextUtils.equals("9004", mCmd)
                || TextUtils.equals("9013", mCmd) || TextUtils.equals("9014", mCmd)
                || TextUtils.equals("9015", mCmd) || TextUtils.equals("9016", mCmd)) {
            for (int minute = 0; minute < 60; minute++) {
                minuteData.add(minute + "");
            }
        }
        mMinutePicker.setDataList(minuteData);

        // The initial second list starts at 5 only when the stored hours and minutes are 0, so
        // seconds 0 to 4 are then not offered until the minute listener rebuilds it.
        for (int second = (mHours == 0 && mMinute == 0) ? 5 : 0; second < 60; second++) {
            secondData.add(second + "");
        }
        mSecondPicker.setDataList(secondData);

        // These run after all three lists are filled, because each one looks up its stored value's
        // string in its list. A value that is missing, such as second 3 when the list starts at 5,
        // gives indexOf -1, which is passed to moveTo unchanged.
        updateHoursPicker();
        updateMinutePicker();
        updateSecondPicker();
    }

    private void updateHoursPicker() {

        int hoursIndex = hoursData.indexOf(mHours + "");
        mHoursPicker.moveTo(hoursIndex);
    }

    private void updateMinutePicker() {
        int minuteIndex = minuteData.indexOf(mMinute + "");
        mMinutePicker.moveTo(minuteIndex);
    }


    private void updateSecondPicker() {
        int secondIndex = secondData.indexOf(mSecond + "");
        mSecondPicker.moveTo(secondIndex);
    }

    private void initListener() {
        // For "9004" only, a finished hour scroll rebuilds the seconds: 5 to 59 when both the hour
        // index and the minute wheel's index are 0, otherwise 0 to 59. The second wheel's position
        // is not moved.
        mHoursPicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {

            }

            @Override
            public void onScrollFinished(int currentItem) {
                if (TextUtils.equals("9004", mCmd)) {
                    secondData.clear();
                    for (int second = (currentItem == 0 && mMinutePicker.getCurIndex() == 0) ? 5 : 0; second < 60; second++) {
                        secondData.add(second + "");
                    }
                    mSecondPicker.setDataList(secondData);
                }
            }
        });

        mMinutePicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {
                // While the minute wheel scrolls under "9004", the second list is rebuilt on each
                // change. The short list is used when both the reported index and the minute
                // wheel's current index are 0; this check does not read the hour wheel, unlike
                // onScrollFinished below.
                if (TextUtils.equals("9004", mCmd)) {
                    if (curIndex == 0 && mMinutePicker.getCurIndex() == 0) {
                        secondData.clear();
                        for (int second = 5; second < 60; second++) {
                            secondData.add(second + "");
                        }
                    } else {
                        secondData.clear();
                        for (int second = 0; second < 60; second++) {
                            secondData.add(second + "");
                        }
                    }
                    mSecondPicker.setDataList(secondData);
                }
            }

            @Override
            public void onScrollFinished(int curIndex) {
                Log.d(TAG, "Minute curIndex=" + curIndex);
                // at zero minutes the seconds start from 5
                if (TextUtils.equals("9008", mCmd) || TextUtils.equals("9002", mCmd)) {
                    if (curIndex == 0) {
                        secondData.clear();
                        for (int second = 5; second < 60; second++) {
                            secondData.add(second + "");
                        }
                    } else {
                        secondData.clear();
                        for (int second = 0; second < 60; second++) {
                            secondData.add(second + "");
                        }
                    }

                    mSecondPicker.setDataList(secondData);
                    // Reaching the last minute entry moves the second wheel to its first entry,
                    // which is 0 because curIndex is not 0 there. For "9008" this gives 3:00, and
                    // for "9002" it gives 59:00.
                    if (curIndex == (minuteData.size() - 1)) {
                        mSecondPicker.moveTo(0);
                    }
                }


                // Under "9004", seconds 0 to 4 are dropped only when both the minute and the hour
                // wheels are at index 0.
                if (TextUtils.equals("9004", mCmd)) {
                    if (curIndex == 0 && mHoursPicker.getCurIndex() == 0) {
                        secondData.clear();
                        for (int second = 5; second < 60; second++) {
                            secondData.add(second + "");
                        }
                    } else {
                        secondData.clear();
                        for (int second = 0; second < 60; second++) {
                            secondData.add(second + "");
                        }
                    }

                    mSecondPicker.setDataList(secondData);
                }
            }
        });

        mSecondPicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {

            }

            @Override
            public void onScrollFinished(int currentItem) {
                // Pulls minute index 3 back to 2 once any second past index 0 is chosen, keeping
                // "9008" at most 3:00. This check applies to "9008" only.
                if (TextUtils.equals("9008", mCmd) && currentItem > 0 && mMinutePicker.getCurIndex() == 3) {
                    mMinutePicker.moveTo(2);
                }
            }
        });
    }

    /**
     * Each setter only stores its value and returns this for chaining. Title and time are read
     * only while building the wheels in onCreate, so later calls do not change them. The command
     * and listener are read again on each scroll or confirm tap.
     */
    public TimeDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public TimeDialog setCmd(String cmd) {
        mCmd = cmd;
        return this;
    }

    public TimeDialog setTime(int time) {
        mTime = time;
        return this;
    }

    public TimeDialog setOnPositiveListener(OnPositiveListener onPositiveListener) {
        mOnPositiveListener = onPositiveListener;
        return this;
    }


    @Override
    protected int getImplLayoutId() {
        // Layout that XPopup inflates as this popup's content; it must contain every id that
        // initViews and onCreate look up.
        return R.layout.dialog_time;
    }


    /**
     * Receives the command and the picked value: seconds for "9002", "9004" and "9008", and
     * minutes for the "9013" to "9016" group.
     */
    public interface OnPositiveListener {
        void onPositiveListener(String cmd, int seconds);
    }

}
