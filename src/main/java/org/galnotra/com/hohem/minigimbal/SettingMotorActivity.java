/*
 * Android screen for reading and adjusting three motor values (pitch, roll, yaw) on a connected
 * device. Each value is shown as a SeekBar whose progress is the value minus 20, and on DG1 and
 * DGS products also as a three-step level. On start it sends a 0x83 query through DataUtils, and a
 * background thread posts a tick to the main thread each second. titleRunnable repeats the query
 * on each tick until uIViewHandler has taken replies for all three axes, then dismisses the wait
 * dialog and sets InMotorSetting. After that, releasing a bar, long-pressing an add or sub button,
 * or picking a level sends the value with DataUtils.setSendData_2. Views and flags are static so
 * the static handlers can reach them.
 */
package org.galnotra.com.hohem.minigimbal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.prirelio.sjcam.zone.R;

/**
 * One instance listens to all three SeekBars and to the back, help and add/sub buttons, branching
 * on the view id in each callback.
 */
public class SettingMotorActivity extends Activity implements Constants,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private static final int Min = 10;
    public static final String TAG = "ll/SettingMotorActivity--";
    /**
     * Points at the most recently created instance; set in onCreate before the views are looked
     * up.
     */
    public static SettingMotorActivity context;

    private static final boolean isRockerpitchYes = false;


    private static final boolean isRockerYawYes = false;


    private static final boolean openChargingFunction = false;

    /**
     * Offset between bar progress and the value sent or shown: progress 0 means value 20. It is
     * also the lower clamp in setArrage.
     */
    private static final int sBarmin = 20;

    /**
     * Static so uIViewHandler, which is static, can switch each axis's state icon between ok, wait
     * and success.
     */
    public static ImageView imgTosionPitch, imgTosionRoll, imgTosionYaw;
    private static MyAddSubBtn imgTosionPitchAdd, imgTosionRollAdd, imgTosionYawAdd;
    private static MyAddSubBtn imgTosionPitchSub, imgTosionRollSub, imgTosionYawSub;

    /**
     * Set true in onCreate only when the product is DG1 or DGS; they control whether the level
     * group and the help icon are made visible.
     */
    public static boolean hasCoeffients = false;
    public static boolean hasHelp = false;

    static Dialog dialogSure;
    private static RelativeLayout layoutCoefficient;
    private static LinearLayout layoutMotorInstruction;
    /**
     * Created and shown in onCreate; titleRunnable dismisses it once all three axes have replied.
     */
    static MyProgressDialog dlgWait;
    static String autoDialogTitle;

    public static SeekBar sbarTosionPitch;
    public static SeekBar sbarTosionRoll;
    public static SeekBar sbarTosionYaw;

    /**
     * Device values read by uIViewHandler when a reply for that axis arrives; the bar is set to
     * the value minus sBarmin.
     */
    public static int motorPitch;
    public static int motorRoll;
    public static int motorYaw;
    /**
     * Current level per axis, one of Weak, Middle or Strong. The radio listeners compare it with
     * the newly checked button to rescale the value, then overwrite it.
     */
    public static int coefficientPitch, coefficientRoll, coefficientYaw;
    /**
     * Level codes 0, 1 and 2, the same numbering that getChangeValue takes as last and now.
     */
    static byte Weak = 0x00, Middle = 0x01, Strong = 0x02;
    /**
     * Keeps Thread_Title looping and allows titleRunnable to send queries; cleared on pause, back
     * and the logo button.
     */
    private static boolean theadFlag;
    /**
     * Each becomes true when uIViewHandler handles that axis's reply; titleRunnable waits for all
     * three, then clears them.
     */
    private static boolean getPitchData;
    private static boolean getRollData;
    private static boolean getYawData;
    /**
     * Set by every send and by each acknowledgement in uIViewHandler; returned to the caller as
     * the "change" extra when the screen closes.
     */
    private static boolean isSettingChance;
    private static final boolean isSettingSave = false;
    /**
     * True only after all three axes have replied since the last resume; releasing a bar sends a
     * value only while it is set.
     */
    private static boolean InMotorSetting;
    Window window;
    static public RadioButton rbtn_pitchWeak, rbtn_pitchMiddle, rbtn_pitchStrong;
    static public RadioButton rbtn_RollWeak, rbtn_RollMiddle, rbtn_RollStrong;
    static public RadioButton rbtn_YawWeak, rbtn_YawMiddle, rbtn_YawStrong;

    private ImageButton txt_back;
    TextView dlgMainTxt, dlgMinorTxt;
    public static ImageView img_help;
    Button btnSureYes, btnSureNo;
    private TextView txtTosionPitch;
    private TextView txtTosionRoll;
    private TextView txtTosionYaw;
    private RadioGroup rgroupPitch, rgroupRoll, rgroupYaw;
    private int countTosionPitch;
    private int countTosionRoll;
    private int countTosionYaw;
    boolean isExit = false;
    private final boolean isPitchChange = false;
    private final boolean isRollChange = false;
    private final boolean isYawChange = false;
    private boolean isShowInstructions = false;

    private Timer timerTosionPitch;
    private Timer timerTosionRoll;
    private Timer timerTosionYaw;
    private TimerTask taskTosionPitch, taskTosionRoll, taskTosionYaw;
    boolean isTosionPitchSend, isTosionRollSend, isTosionYawSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_setting_motor);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both the coefficient UI and the help icon depend on these flags, so they must be set
        // before findView and initView run.
        if(DataUtils.getProduct().equals("DG1")||DataUtils.getProduct().equals("DGS")){
            hasCoeffients = true;
            hasHelp = true;
            coefficientPitch = coefficientRoll = coefficientYaw = Weak;
        }
        context = this;
        findView();
        initView();
        initAddSub();
        initDlg();
        // Listeners are attached now, so uIViewHandler checking a button for the device's level
        // can already fire them and send a value.
        initProgressChanged();
        dlgWait = new MyProgressDialog(this, getResources().getString(R.string.loading), R.drawable.frame);
        dlgWait.show();
        // Must be true before the thread starts, or its first check returns at once; onResume,
        // which runs next, sees it true and does not start a second thread.
        theadFlag = true;
        System.out.println("SettingMotorActivity  onCreate");
        // First query for the motor data; later ones come from titleRunnable every second until
        // all three replies are in.
        DataUtils.setSendData_0(0, (byte) 0x83);
        new Thread(new Thread_Title()).start();
    }

    /**
     * 找到相关控件
     */
    private void findView() {
        imgTosionPitch = (ImageView) findViewById(R.id.imgTosionPitch);
        imgTosionRoll = (ImageView) findViewById(R.id.imgTosionRoll);
        imgTosionYaw = (ImageView) findViewById(R.id.imgTosionYaw);
        txt_back = (ImageButton) this.findViewById(R.id.imgLogo);
        img_help = (ImageView) this.findViewById(R.id.motor_help);
        // The icon starts hidden in the layout presumably; it is only made visible here, never
        // hidden again by this method.
        if (hasHelp) {
            img_help.setVisibility(View.VISIBLE);
        }
        txtTosionPitch = (TextView) this.findViewById(R.id.txtTosionPitch);
        txtTosionRoll = (TextView) this.findViewById(R.id.txtTosionRoll);
        txtTosionYaw = (TextView) this.findViewById(R.id.txtTosionYaw);
        sbarTosionPitch = (SeekBar) this.findViewById(R.id.sbarTosionPitch);
        sbarTosionRoll = (SeekBar) this.findViewById(R.id.sbarTosionRoll);
        sbarTosionYaw = (SeekBar) this.findViewById(R.id.sbarTosionYaw);
        imgTosionPitchAdd = (MyAddSubBtn) this.findViewById(R.id.imgTosionPitchAdd);
        imgTosionRollAdd = (MyAddSubBtn) this.findViewById(R.id.imgTosionRollAdd);
        imgTosionYawAdd = (MyAddSubBtn) this.findViewById(R.id.imgTosionYawAdd);
        imgTosionPitchSub = (MyAddSubBtn) this.findViewById(R.id.imgTosionPitchSub);
        imgTosionRollSub = (MyAddSubBtn) this.findViewById(R.id.imgTosionRollSub);
        imgTosionYawSub = (MyAddSubBtn) this.findViewById(R.id.imgTosionYawSub);
        rgroupPitch = (RadioGroup) findViewById(R.id.coefficient_Pitch);
        rgroupRoll = (RadioGroup) findViewById(R.id.coefficient_Roll);
        rgroupYaw = (RadioGroup) findViewById(R.id.coefficient_Yaw);
        rbtn_pitchWeak = (RadioButton) findViewById(R.id.pitchWeak);
        rbtn_pitchMiddle = (RadioButton) findViewById(R.id.pitchMiddle);
        rbtn_pitchStrong = (RadioButton) findViewById(R.id.pitchStrong);
        rbtn_RollWeak = (RadioButton) findViewById(R.id.rollWeak);
        rbtn_RollMiddle = (RadioButton) findViewById(R.id.rollMiddle);
        rbtn_RollStrong = (RadioButton) findViewById(R.id.rollStrong);
        rbtn_YawWeak = (RadioButton) findViewById(R.id.YawWeak);
        rbtn_YawMiddle = (RadioButton) findViewById(R.id.YawMiddle);
        rbtn_YawStrong = (RadioButton) findViewById(R.id.YawStrong);
        layoutMotorInstruction = (LinearLayout) findViewById(R.id.motor_instructions);
        // The activity itself is the listener for every bar and button, so onProgressChanged,
        // onStopTrackingTouch and onClick branch on view id.
        sbarTosionPitch.setOnSeekBarChangeListener(SettingMotorActivity.this);
        sbarTosionRoll.setOnSeekBarChangeListener(SettingMotorActivity.this);
        sbarTosionYaw.setOnSeekBarChangeListener(SettingMotorActivity.this);
        txt_back.setOnClickListener(SettingMotorActivity.this);
        img_help.setOnClickListener(SettingMotorActivity.this);
        imgTosionPitchSub.setOnClickListener(SettingMotorActivity.this);
        imgTosionRollSub.setOnClickListener(SettingMotorActivity.this);
        imgTosionYawSub.setOnClickListener(SettingMotorActivity.this);
        imgTosionPitchAdd.setOnClickListener(SettingMotorActivity.this);
        imgTosionRollAdd.setOnClickListener(SettingMotorActivity.this);
        imgTosionYawAdd.setOnClickListener(SettingMotorActivity.this);
    }

    /**
     * 初始化页面
     */
    private void initView() {
        layoutCoefficient = (RelativeLayout) findViewById(R.id.rLayout2_motor);
        // The level group is shown only for DG1 and DGS, where hasCoeffients was set in onCreate.
        if (hasCoeffients) {
            layoutCoefficient.setVisibility(View.VISIBLE);
        } else {
            layoutCoefficient.setVisibility(View.GONE);
        }
    }

    /**
     * Each add or sub button, while held, moves its bar by one step and sends the new value at
     * once, with 150 passed as the repeat setting. Unlike releasing a bar, this does not wait for
     * InMotorSetting.
     */
    private void initAddSub() {
        imgTosionPitchSub.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener() {
            public void onLongTouch() {
                // SeekBar.setProgress clamps at the bar's limits, so holding past an end keeps
                // re-sending the limit value.
                sbarTosionPitch.setProgress(sbarTosionPitch.getProgress() - 1);
                timerTosionPitch();
            }
        }, 150);
        imgTosionPitchAdd.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener() {
            public void onLongTouch() {
                sbarTosionPitch.setProgress(sbarTosionPitch.getProgress() + 1);
                timerTosionPitch();
            }
        }, 150);
        imgTosionRollSub.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener() {
            public void onLongTouch() {
                sbarTosionRoll.setProgress(sbarTosionRoll.getProgress() - 1);
                timerTosionRoll();
            }
        }, 150);
        imgTosionRollAdd.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener() {
            public void onLongTouch() {
                sbarTosionRoll.setProgress(sbarTosionRoll.getProgress() + 1);
                timerTosionRoll();
            }
        }, 150);
        imgTosionYawSub.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener() {
            public void onLongTouch() {
                sbarTosionYaw.setProgress(sbarTosionYaw.getProgress() - 1);
                timerTosionYaw();
            }
        }, 150);
        imgTosionYawAdd.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener() {
            public void onLongTouch() {
                sbarTosionYaw.setProgress(sbarTosionYaw.getProgress() + 1);
                timerTosionYaw();
            }
        }, 150);
    }

    /**
     * Builds the confirmation dialog once and keeps references to its buttons and two text views.
     */
    private void initDlg() {
        dialogSure = new Dialog(this, R.style.calib_dialog);
        dialogSure.setContentView(R.layout.activity_dialog);
        // The dialog can only be closed through its own buttons, not by tapping outside it.
        dialogSure.setCanceledOnTouchOutside(false);
        Window window = dialogSure.getWindow();
        btnSureYes = (Button) window.findViewById(R.id.btnDlgYes);
        btnSureNo = (Button) window.findViewById(R.id.btnDlgNo);
        dlgMainTxt = (TextView) window.findViewById(R.id.dlgMainTxt);
        dlgMinorTxt = (TextView) window.findViewById(R.id.dlgMinorTxt);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Registers again with SysApplication when the running instance is brought back with a new
        // intent.
        SysApplication.getInstance().addActivity(this);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // Data flags are reset so a fresh set of three replies is needed after every resume; until
        // then bar releases send nothing.
        InMotorSetting = false;
        getPitchData = false;
        getRollData = false;
        getYawData = false;
        // Restarts the polling thread only if a pause or back press stopped it; right after
        // onCreate the flag is already true.
        if (!theadFlag) {
            theadFlag = true;
            new Thread(new Thread_Title()).start();
        }
        System.out.println("onResume");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Stops the polling thread and hands back whether any setting was sent or acknowledged.
        theadFlag = false;
        Intent i = new Intent();
        i.putExtra("change", isSettingChance);
        System.out.println("isSettingChance " + isSettingChance);
        setResult(RESULT_OK, i);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Stops polling and sending on bar release while the screen is not in front.
        theadFlag = false;
        InMotorSetting = false;
        System.out.println("onPause");
        super.onPause();
    }

    /**
     * Runs on the main thread for each tick from Thread_Title. First it checks whether all three
     * replies arrived; if not, or before InMotorSetting is set, it sends another 0x83 query.
     */
    public void titleRunnable() {
        // The flags are cleared together so one completed set switches into setting mode once;
        // later ticks only re-query if onResume reset InMotorSetting.
        if (getPitchData && getRollData && getYawData) {
            getPitchData = false;
            getRollData = false;
            getYawData = false;
            InMotorSetting = true;
            System.out.println("read all the motor data");
            if (dlgWait != null) {
                dlgWait.dismiss();
                System.out.println(" set dlg dismiss ");
            }
            // Re-attaches fresh radio listeners with the same behaviour as those set in onCreate.
            initProgressChanged();
        }
        // Once InMotorSetting is true the thread keeps ticking but no further queries go out.
        if (!InMotorSetting) {
            if (theadFlag) {
                System.out.println("need to read  data");
                DataUtils.setSendData_0(0, (byte) 0x83);
            }
        }
    }

    /**
     * Each axis's level group rescales that axis's value when the level changes, moves the bar to
     * the new value, stores the level and sends value and level. Pitch uses control word 0x81,
     * roll 0x82 and yaw 0x83.
     */
    private void initProgressChanged() {
        rgroupPitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Progress is read before the bar is moved, so the conversion starts from the
                // value at the old level.
                int progress = sbarTosionPitch.getProgress();
                // Default used when the checked level equals coefficientPitch, for example when
                // uIViewHandler checks the button to match the device. In that case the current
                // bar value is kept and sent again.
                int value = progress + sBarmin;
                // Level change Middle to Weak with progress 30: value (30 + 20) * 2 = 100, bar set
                // to 80, and 100 sent with level 0. Weak to Strong with progress 30: 50 / 4 = 12,
                // clamped up to 20, so the bar goes to 0.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.pitchWeak:
                        if (coefficientPitch == Middle) {
                            value = getChangeValue(1, 0, progress);
                        } else if (coefficientPitch == Strong) {
                            value = getChangeValue(2, 0, progress);
                        }
                        // Moving the bar only refreshes its label through onProgressChanged; it
                        // does not send anything by itself.
                        sbarTosionPitch.setProgress(value - 20);
                        coefficientPitch = Weak;
                        // The control word is passed here as 0x81, while timerTosionPitch passes
                        // -127; the two share the same low eight bits.
                        funSendSettingSeekbar(0x81, (byte) 0x81, value, coefficientPitch);
                        break;
                    case R.id.pitchMiddle:
                        if (coefficientPitch == Weak) {
                            value = getChangeValue(0, 1, progress);
                        }
                        if (coefficientPitch == Strong) {
                            value = getChangeValue(2, 1, progress);
                        }
                        // For Middle and Strong the level is stored before the bar moves; no step
                        // between reads coefficientPitch, so the order does not change the result.
                        coefficientPitch = Middle;
                        sbarTosionPitch.setProgress(value - 20);
                        funSendSettingSeekbar(0x81, (byte) 0x81, value, coefficientPitch);
                        break;
                    case R.id.pitchStrong:
                        if (coefficientPitch == Weak) {
                            value = getChangeValue(0, 2, progress);
                        }
                        if (coefficientPitch == Middle) {
                            value = getChangeValue(1, 2, progress);
                        }
                        coefficientPitch = Strong;
                        sbarTosionPitch.setProgress(value - 20);
                        funSendSettingSeekbar(0x81, (byte) 0x81, value, coefficientPitch);
                        break;
                }
            }
        });
        // Same rules as the pitch group, using sbarTosionRoll, coefficientRoll and control word
        // 0x82.
        rgroupRoll.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int progress = sbarTosionRoll.getProgress();
                int value = progress + sBarmin;
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rollWeak:
                        if (coefficientRoll == Middle) {
                            value = getChangeValue(1, 0, progress);
                        } else if (coefficientRoll == Strong) {
                            value = getChangeValue(2, 0, progress);
                        }
                        sbarTosionRoll.setProgress(value - 20);
                        coefficientRoll = Weak;
                        funSendSettingSeekbar(0x82, (byte) 0x81, value, coefficientRoll);
                        break;
                    case R.id.rollMiddle:
                        if (coefficientRoll == Weak) {
                            value = getChangeValue(0, 1, progress);
                        }
                        if (coefficientRoll == Strong) {
                            value = getChangeValue(2, 1, progress);
                        }
                        coefficientRoll = Middle;
                        sbarTosionRoll.setProgress(value - 20);
                        funSendSettingSeekbar(0x82, (byte) 0x81, value, coefficientRoll);
                        break;
                    case R.id.rollStrong:
                        if (coefficientRoll == Weak) {
                            value = getChangeValue(0, 2, progress);
                        }
                        if (coefficientRoll == Middle) {
                            value = getChangeValue(1, 2, progress);
                        }
                        coefficientRoll = Strong;
                        sbarTosionRoll.setProgress(value - 20);
                        funSendSettingSeekbar(0x82, (byte) 0x81, value, coefficientRoll);
                        break;
                }
            }
        });
        // Same rules as the pitch group, using sbarTosionYaw, coefficientYaw and control word
        // 0x83.
        rgroupYaw.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int progress = sbarTosionYaw.getProgress();
                int value = progress + sBarmin;
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.YawWeak:
                        if (coefficientYaw == Middle) {
                            value = getChangeValue(1, 0, progress);
                        } else if (coefficientYaw == Strong) {
                            value = getChangeValue(2, 0, progress);
                        }
                        sbarTosionYaw.setProgress(value - 20);
                        coefficientYaw = Weak;
                        funSendSettingSeekbar(0x83, (byte) (0x81), value, coefficientYaw);
                        break;
                    case R.id.YawMiddle:
                        if (coefficientYaw == Weak) {
                            value = getChangeValue(0, 1, progress);
                        }
                        if (coefficientYaw == Strong) {
                            value = getChangeValue(2, 1, progress);
                        }
                        sbarTosionYaw.setProgress(value - 20);
                        coefficientYaw = Middle;
                        funSendSettingSeekbar(0x83, (byte) (0x81), value, coefficientYaw);
                        break;
                    case R.id.YawStrong:
                        if (coefficientYaw == Weak) {
                            value = getChangeValue(0, 2, progress);
                        }
                        if (coefficientYaw == Middle) {
                            value = getChangeValue(1, 2, progress);
                        }
                        sbarTosionYaw.setProgress(value - 20);
                        coefficientYaw = Strong;
                        funSendSettingSeekbar(0x83, (byte) (0x81), value, coefficientYaw);
                        break;
                }
            }
        });
    }

    /**
     * Converts a bar position from level last to level now: the value progress + 20 is multiplied
     * by 2 to the power (last minus now), using integer division, then clamped by setArrage to
     * 20..100. For example, progress 60 from Strong to Middle gives 80 * 2 = 160, clamped to 100.
     */
    private int getChangeValue(int last, int now, int progress) {
        if (now == 0) {
            if (last == 1) {
                return setArrage((progress + 20) * 2);
            }
            if (last == 2) {
                return setArrage((progress + 20) * 4);
            }
        }
        // The listeners call this only with last different from now, both in 0..2, so each pair
        // they use returns in the first block where it matches.
        if (now == 0 || now == 1) {
            if (last == 0) {
                return setArrage((progress + 20) / 2);
            }
            if (last == 2) {
                return setArrage((progress + 20) * 2);
            }
        }
        if (now == 0 || now == 1 || now == 2) {
            if (last == 0) {
                return setArrage((progress + 20) / 4);
            }
            if (last == 1) {
                return setArrage((progress + 20) / 2);
            }
        }
        // Reached only when last is outside 0..2.
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Add and sub buttons also route their clicks here, but only the logo and help ids have
        // cases.
        switch (v.getId()) {
            case R.id.imgLogo:
                theadFlag = false;
                InMotorSetting = false;
                Intent i = new Intent();
                i.putExtra("change", isSettingChance);
                System.out.println("isSettingChance " + isSettingChance);
                setResult(RESULT_OK, i);
                finish();
                break;
            case R.id.motor_help:
                // The flag starts false, so the first tap takes this branch and shows the
                // instructions; taps then alternate between showing and hiding them.
                if (isShowInstructions) {
                    isShowInstructions = false;
                    layoutMotorInstruction.setVisibility(View.VISIBLE);
                } else {
                    isShowInstructions = true;
                    layoutMotorInstruction.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Background loop that turns a one-second sleep into a message for the main thread. It stops
     * once theadFlag is found false at the top of an iteration.
     */
    class Thread_Title implements Runnable {
        /**
         * Created when Thread_Title is constructed in onCreate or onResume, which run on the main
         * thread, so handleMessage and titleRunnable run there too.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                titleRunnable();
                super.handleMessage(msg);
            }

        };

        @Override
        public void run() {
            while (true) {
                try {
                    System.out.println("theadFlag:" + theadFlag);
                    // The flag is checked before the sleep, so one more tick can be posted up to a
                    // second after theadFlag is cleared. Once run returns, onResume starts a new
                    // thread if theadFlag had been cleared.
                    if (!theadFlag) {
                        return;
                    }
                    TimeUnit.MILLISECONDS.sleep(1000);// 线程暂停1秒
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    System.out.println("handler");
                }
            }
        }
    }


    static Handler uIAddSubHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives device replies. what -125 carries a query reply per axis (arg1 831, 832, 833); what
     * -127 carries a setting acknowledgement (arg1 811, 812, 813).
     */
    static Handler uIViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println("msg.what = " + msg.what);
            switch (msg.what) {
                case -125:
                    switch (msg.arg1) {
                        case 831:
                            // The bar takes the device value minus the offset; a value of 50 puts
                            // the bar at progress 30.
                            sbarTosionPitch.setProgress(motorPitch - sBarmin);
                            imgTosionPitch.setBackgroundResource(R.mipmap.state_ok);
                            // Checking the button for the stored level fires the radio listener
                            // only if that button was not already checked.
                            if (coefficientPitch == Weak) {
                                rbtn_pitchWeak.setChecked(true);
                            } else if (coefficientPitch == Middle) {
                                rbtn_pitchMiddle.setChecked(true);
                            } else if (coefficientPitch == Strong) {
                                rbtn_pitchStrong.setChecked(true);
                            }
                            // The flag must be set for titleRunnable to see a complete set and
                            // leave query mode.
                            getPitchData = true;
                            break;
                        case 832:
                            sbarTosionRoll.setProgress(motorRoll - sBarmin);
                            imgTosionRoll.setBackgroundResource(R.mipmap.state_ok);
                            if (coefficientRoll == Weak) {
                                rbtn_RollWeak.setChecked(true);
                            } else if (coefficientRoll == Middle) {
                                rbtn_RollMiddle.setChecked(true);
                            } else if (coefficientRoll == Strong) {
                                rbtn_RollStrong.setChecked(true);
                            }
                            getRollData = true;
                            break;
                        case 833:
                            sbarTosionYaw.setProgress(motorYaw - sBarmin);
                            imgTosionYaw.setBackgroundResource(R.mipmap.state_ok);
                            if (coefficientYaw == Weak) {
                                rbtn_YawWeak.setChecked(true);
                            } else if (coefficientYaw == Middle) {
                                rbtn_YawMiddle.setChecked(true);
                            } else if (coefficientYaw == Strong) {
                                rbtn_YawStrong.setChecked(true);
                            }
                            getYawData = true;
                            break;
                        default:
                            break;
                    }
                    // query replies also go through the settings acknowledgement check
                case -127:
                    // Query replies that fall through here never match 811 to 813, so they reach
                    // only the default branch.
                    switch (msg.arg1) {
                        // An acknowledgement also marks the screen as changed and shows the
                        // success icon for that axis.
                        case 811:
                            isSettingChance = true;
                            imgTosionPitch.setBackgroundResource(R.mipmap.state_succse);
                            break;
                        case 812:
                            isSettingChance = true;
                            imgTosionRoll.setBackgroundResource(R.mipmap.state_succse);
                            break;
                        case 813:
                            isSettingChance = true;
                            imgTosionYaw.setBackgroundResource(R.mipmap.state_succse);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // If Utils.isFastDoubleClick reports true for this bar's id, the label is left as it was.
        if (Utils.isFastDoubleClick(seekBar.getId())) {
            return;
        }
        switch (seekBar.getId()) {
            case R.id.sbarTosionPitch:
                // The label shows the value, not the raw progress: progress 0 reads as 20.
                setDegreeForS(txtTosionPitch, progress + sBarmin);
                break;
            case R.id.sbarTosionRoll:
                setDegreeForS(txtTosionRoll, progress + sBarmin);
                break;
            case R.id.sbarTosionYaw:
                setDegreeForS(txtTosionYaw, progress + sBarmin);
                break;
        }
    }

    /**
     * Appends the degree-per-second string resource to the number, giving text such as 45 followed
     * by that suffix.
     */
    public void setDegreeForS(TextView v, int mValue) {
        v.setText("" + mValue + getResources().getString(R.string.degree_for_s_str));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing a bar always shows the wait icon; the value is sent only in setting mode, and
        // an acknowledgement later switches the icon to success.
        switch (seekBar.getId()) {
            case R.id.sbarTosionPitch:
                imgTosionPitch.setBackgroundResource(R.mipmap.state_wait);
                // Before all three replies arrive, a release changes the icon but sends nothing,
                // so the device keeps its value.
                if (InMotorSetting) {
                    timerTosionPitch();
                }
                break;
            case R.id.sbarTosionRoll:
                imgTosionRoll.setBackgroundResource(R.mipmap.state_wait);
                if (InMotorSetting) {
                    timerTosionRoll();
                }
                break;
            case R.id.sbarTosionYaw:
                imgTosionYaw.setBackgroundResource(R.mipmap.state_wait);
                if (InMotorSetting) {
                    timerTosionYaw();
                }
                break;
        }
    }

    /**
     * Sends the pitch bar's current value and level; called on bar release in setting mode and on
     * each long-touch step.
     */
    public void timerTosionPitch() {
        // Passes -127 as the control word, the signed-byte form of 0x81 used by the pitch level
        // listener.
        funSendSettingSeekbar(-127, (byte) 0x81, sbarTosionPitch.getProgress() + sBarmin, coefficientPitch);
    }

    public void timerTosionRoll() {
        funSendSettingSeekbar(0x82, (byte) 0x81, sbarTosionRoll.getProgress() + sBarmin, coefficientRoll);
    }

    public void timerTosionYaw() {
        funSendSettingSeekbar(0x83, (byte) 0x81, sbarTosionYaw.getProgress() + sBarmin, coefficientYaw);
    }

    /**
     * Single path for every value send; it marks the screen as changed before handing word,
     * sub-code, value and level to DataUtils.
     */
    public void funSendSettingSeekbar(int ctrlWord, byte ctrlDB, int commValue, int sensitivityValue) {
        isSettingChance = true;
        DataUtils.setSendData_2(ctrlWord, ctrlDB, commValue, sensitivityValue);
    }

    /**
     * Clamps a converted value into 20..100: 120 becomes 100 and 12 becomes 20.
     */
    private int setArrage(int value) {
        if (value > 100) {
            value = 100;
        }
        if (value < sBarmin) {
            value = sBarmin;
        }
        return value;
    }

}
