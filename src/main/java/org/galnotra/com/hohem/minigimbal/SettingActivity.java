/*
 * Runs a settings screen that reads follow, rocker and dead-zone values for pitch, roll and yaw,
 * plus pitch and roll trim, from the device, shows them on seek bars, and sends each edit back as
 * an id, command and value triple through funSendSettingSeekbar. On open, a worker loop posts to
 * the main thread once a second. Each time, readRunnable requests the axis data and then the trim
 * data until the reply handler has set every load flag, and then it stops the loop and closes the
 * wait dialog. Replies handled by the static uIViewHandler are keyed by the command code that was
 * sent, and they either fill the bars or mark a row as applied. Widgets and flags are static so
 * that handler can reach them, which ties them to the most recently created screen. Leaving the
 * screen checks the change flags and offers to send the save command before finishing.
 */
package org.galnotra.com.hohem.minigimbal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.prirelio.sjcam.zone.R;

/**
 * Acts as the single listener for every seek bar and for the switches, the monitor row and the
 * plus/minus buttons, so onProgressChanged, onStopTrackingTouch and onClick tell the sources apart
 * by view id.
 */
public class SettingActivity extends Activity implements Constants,SeekBar.OnSeekBarChangeListener,View.OnClickListener {
    private static final String TAG = "ll/SettingActivity--";
    /**
     * Points at the most recently created instance; onCreate sets it and this class never clears
     * it.
     */
    public static Context context;
    private static final boolean chargingStatus=false;
    /**
     * Set true in onCreate when DataUtils.getProduct() returns "XG1"; nothing in this class sets
     * it back to false, and findView shows the charging row only while it is true.
     */
    public static boolean hasCharging=false;
    /**
     * Instance flag that readRunnable sets once all three axis replies have arrived; it is never
     * reset on this instance, so after a pause and resume the loop goes straight to the trim
     * request or to ending the load.
     */
    private boolean getSettingData;
    private Button btnSettingRestore;//恢复出厂参数
    /**
     * Per-row status icons: a read reply sets state_ok, releasing a slider sets state_wait, and
     * the matching set reply sets state_succse.
     */
    public static ImageView imgFollowPitch,imgFollowRoll,imgFollowYaw;//跟随值是否成功
    public static ImageView imgRockerPitch,imgRockerRoll,imgRockerYaw;//摇杆值是否成功
    public static ImageView imgDeadPitch,imgDeadRoll,imgDeadYaw;//死区值是否成功
    public static ImageView imgTrimPitch,imgTrimRoll;//微调值是否成功
    /**
     * Switch images for reversing joystick pitch and yaw; the on/off state itself lives in
     * isRockerpitchRever and isRockerYawRever.
     */
    private static ImageView btnRockerpitch,btnRockerYaw;
    private static ImageView btnChargingFunction;
    private static TableRow TRChangingFunction;
    private static TextView versionText;
    /**
     * Follow and rocker bars hold value minus Min, dead-zone bars hold the raw value, and trim
     * bars hold value plus 40.
     */
    public static SeekBar sbarFollowPitch,sbarFollowRoll,sbarFollowYaw;
    public static SeekBar sbarRockerPitch,sbarRockerRoll,sbarRockerYaw;
    public static SeekBar sbarDeadPitch,sbarDeadRoll,sbarDeadYaw;
    public static SeekBar sbarTrimPitch,sbarTrimRoll;

    private static TextView txtFollowPitch,txtFollowRoll,txtFollowYaw;//跟随值
    private static TextView txtRockerPitch,txtRockerRoll,txtRockerYaw;//摇杆值
    private static TextView txtDeadPitch,txtDeadRoll,txtDeadYaw;//死区值
    private static TextView txtTrimPitch,txtTrimRoll;//微调值

    private static TableRow TRMonitorSettings ;
    private static MyAddSubBtn imgFollowPitchAdd,imgFollowPitchSub;//跟随值加减
    private static MyAddSubBtn imgFollowRollAdd,imgFollowRollSub;
    private static MyAddSubBtn imgFollowYawAdd,imgFollowYawSub;
    private static MyAddSubBtn imgRockerPitchAdd,imgRockerPitchSub;//摇杆值加减
    private static MyAddSubBtn imgRockerRollAdd,imgRockerRollSub;
    private static MyAddSubBtn imgRockerYawAdd,imgRockerYawSub;
    private static MyAddSubBtn imgDeadPitchAdd,imgDeadPitchSub;//死区值加减
    private static MyAddSubBtn imgDeadRollAdd,imgDeadRollSub;
    private static MyAddSubBtn imgDeadYawAdd,imgDeadYawSub;
    private static MyAddSubBtn imgTrimPitchAdd,imgTrimPitchSub;//微调值加减
    private static MyAddSubBtn imgTrimRollAdd,imgTrimRollSub;
    /**
     * Offset between follow/rocker slider progress and the value sent or shown: progress 0 means
     * 10, so a value of 35 sits at progress 25. Dead-zone and trim bars do not use it.
     */
    private static final int Min = 10;//最小值

    /**
     * Mirror the two direction switches; setRockerData turns the pair into one of four codes, and
     * the yaw read reply sets both from joysDire.
     */
    private static boolean isRockerpitchRever=false;
    private static boolean isRockerYawRever=false;
    /**
     * Set when a factory restore is confirmed and never cleared in this class, so once true both
     * exit paths show the save prompt.
     */
    private static boolean isSettingRestore =false;
    /**
     * Load flags set by the read reply for each axis (851 pitch, 852 roll, 853 yaw); readRunnable
     * and titleRunnable wait for all three and then clear them together.
     */
    private static boolean rollBoo,pitchBoo,yawBoo;
    /**
     * Keeps the Thread_Title loop running; clearing it makes the loop exit at its next check,
     * which can come up to two seconds later because of the sleeps.
     */
    private static boolean theadFlag;
    /**
     * Set once both axes and trims have been read; onResume uses it to decide whether a stopped
     * loop needs restarting, and the yaw read reply uses it to re-enable sending after a restore.
     */
    private static boolean loadFinished;
    /**
     * Current state of the charging switch: when true, the switch sends 0 straight away, and when
     * false it first asks through dialogCharging.
     */
    private static boolean openCharging;

    /**
     * Set by every follow, rocker and dead-zone set reply, by every 69 reply and by either
     * charging toggle; trim replies set trimDataChanged instead.
     */
    public static boolean isSettingChance=false;//是否改变过参数值

    /**
     * Shown by the -111 reply with arg1 911; this class only reads them, adding 40 to get slider
     * progress.
     */
    public static int rollTrim,pitchTrim;
    private static boolean trimBoo;
    /**
     * Read by the -123 reply branches and copied onto the bars; this class never assigns them, so
     * the bars take whatever they hold when the message is handled.
     */
    public static int rockerRoll,rockerPitch,rockerYaw;
    public static int deadRoll,deadPitch,deadYaw;
    public static int followRoll,followPitch,followYaw;
    public static int trimRoll,trimPitch;
    /**
     * Read by the 853 branch; only 21, 22, 37 and 38 change the switches, and any other value
     * leaves them as they were.
     */
    public  static  int joysDire;//遥感方向
    /**
     * Starts at -1; the yaw read reply changes the charging switch only for 1 (on) or 0 (off), so
     * -1 leaves the switch as it is.
     */
    public static int chargingFun=-1;//充电
    public static RadioButton rbtnRockerPitchNo,rbtnRockerPitchYes;
    public static RadioButton rbtnRockerYawNo,rbtnRockerYawYes;

    /**
     * Built in initView; the 69 reply picks one by arg1 and calls show(1000) on it.
     */
    static AutoCloseDialog autoDialogPitchYes,autoDialogPitchNo;
    static AutoCloseDialog autoDialogRollYes, autoDialogRollNo;
    static AutoCloseDialog autoDialogYawYes, autoDialogYawNo;
    static AutoCloseDialog autoDialogRocker,autoDialogSave,autoDialogRestore,autoDialogCharge;
    static String  autoDialogTitle;
    /**
     * Set by the -15 reply; while it is true the polling loop sleeps an extra second, and
     * readRunnable schedules finish and clears it.
     */
    private static boolean isSettingSave=false;//判断是否设置保存
    /**
     * Gates sending on slider release: onStopTrackingTouch only calls the timer methods while it
     * is true, though long-press buttons send regardless.
     */
    private static boolean isInSetting=false;
    /**
     * dialogSure is shared by the exit prompt and the restore prompt; each caller sets its texts
     * and button listeners again right before showing it.
     */
    static Dialog dialogSure,dialogCharging;//保存设置对话框
    static MyProgressDialog dlgWait;//等待进度对话框
    boolean isExit=false;
    /**
     * Taken from the "change" extra of the SettingMotorActivity result; both exit checks treat it
     * as unsaved work.
     */
    boolean motorDataChanged=false;
    /**
     * Set by any -110 reply; saveSettingData counts it, the logo exit check does not.
     */
    private static boolean trimDataChanged=false;
    Button btnSureYes,btnSureNo;//保存对话框按钮
    Button btnChargingYes,btnChargingNo;
    TextView dlgMainTxt,dlgMinorTxt,dlgMainTxt1,dlgMinorTxt1;
    Window window;

    /**
     * Made with the no-argument Handler constructor at class initialisation, so it runs on the
     * looper of the thread that loads the class. msg.what matches the command byte of the request
     * being answered (48, -128, -126, -110, -123, -111, -15, 69, 76), and arg1 picks the axis or
     * result. Every branch uses static views that findView must already have set.
     */
    static Handler uIViewHandler = new Handler() {
        // 通过msg设置UI操作
        @Override
        public void handleMessage(Message msg) {
            System.out.println("ll/SettingActivity--msg.what = " + msg.what);
            switch (msg.what) {
                case -128://摇杆值设置反馈
                    switch (msg.arg1) {
                        // 801, 802 and 803 mark pitch, roll and yaw, matching the ids 1, 2 and 3
                        // that timerRockerPitch, timerRockerRoll and timerRockerYaw send.
                        case 801:
                            isSettingChance=true;
                            imgRockerPitch.setBackgroundResource(R.mipmap.state_succse);
                            break;
                        case 802:
                            isSettingChance=true;
                            imgRockerRoll.setBackgroundResource(R.mipmap.state_succse);
                            break;
                        case 803:
                            isSettingChance=true;
                            imgRockerYaw.setBackgroundResource(R.mipmap.state_succse);
                            break;
                        default:
                            break;
                    }
                    break;
                case -126://死区值设置反馈
                    switch (msg.arg1) {
                        // The dead-zone replies follow the same pattern with a base of 820: 821
                        // pitch, 822 roll, 823 yaw.
                        case 821:
                            isSettingChance=true;
                            imgDeadPitch.setBackgroundResource(R.mipmap.state_succse);
                            break;
                        case 822:
                            isSettingChance=true;
                            imgDeadRoll.setBackgroundResource(R.mipmap.state_succse);
                            break;
                        case 823:
                            isSettingChance=true;
                            imgDeadYaw.setBackgroundResource(R.mipmap.state_succse);
                            break;
                        default:
                            break;
                    }
                    break;
                case -123://读取设置数据
                    switch (msg.arg1) {
                        case 851:
                            // Setting the load flag first lets the next readRunnable tick count
                            // this axis even if a later line throws.
                            pitchBoo=true;
                            System.out.println("ll/SettingActivity--followPitch= "+followPitch+" rockerPitch="+rockerPitch+" deadPitch ="+deadPitch);
                            // Follow and rocker values are shifted down by Min for the bar:
                            // followPitch 30 gives progress 20, and onProgressChanged then shows
                            // "30°/s". setProgress clamps to the bar's range, so an out-of-range
                            // value is pinned to an end.
                            sbarFollowPitch.setProgress(followPitch-Min);
                            sbarRockerPitch.setProgress(rockerPitch-Min);
                            // Dead-zone values go on the bar unshifted; progress 15 is shown as
                            // 1.5 by setDeadDegreeFor0.
                            sbarDeadPitch.setProgress(deadPitch);
                            imgFollowPitch.setBackgroundResource(R.mipmap.state_ok);
                            imgRockerPitch.setBackgroundResource(R.mipmap.state_ok);
                            imgDeadPitch.setBackgroundResource(R.mipmap.state_ok);
                            break;
                        case 852:
                            rollBoo=true;
                            System.out.println("ll/SettingActivity--followRoll= "+followRoll+" rockerRoll ="+rockerRoll+" deadRoll= "+deadRoll);
                            sbarFollowRoll.setProgress(followRoll-Min);
                            sbarRockerRoll.setProgress(rockerRoll-Min);
                            sbarDeadRoll.setProgress(deadRoll);
                            imgFollowRoll.setBackgroundResource(R.mipmap.state_ok);
                            imgRockerRoll.setBackgroundResource(R.mipmap.state_ok);
                            imgDeadRoll.setBackgroundResource(R.mipmap.state_ok);
                            break;
                        case 853:
                            yawBoo=true;
                            System.out.println("ll/SettingActivity--followYaw= "+followYaw+" rockerYaw="+rockerYaw+" deadYaw= "+deadYaw);
                            sbarFollowYaw.setProgress(followYaw-Min);
                            sbarRockerYaw.setProgress(rockerYaw-Min);
                            sbarDeadYaw.setProgress(deadYaw);
                            imgFollowYaw.setBackgroundResource(R.mipmap.state_ok);
                            imgRockerYaw.setBackgroundResource(R.mipmap.state_ok);
                            imgDeadYaw.setBackgroundResource(R.mipmap.state_ok);
                            // After case 76 has cleared isInSetting, this re-enables slider
                            // sending once the first full load has finished; during the first load
                            // it stays off until readRunnable sets it.
                            if(loadFinished) isInSetting=true;
                            System.out.println("ll/SettingActivity-- joysDire = "+joysDire);
                            //摇杆方向
                            if(joysDire==21){
                                // Codes match setRockerData: 21 both normal, 22 pitch reversed, 37
                                // yaw reversed, 38 both reversed.
                                isRockerpitchRever=false;
                                btnRockerpitch.setImageResource(R.mipmap.btn_off);
                                isRockerYawRever=false;
                                btnRockerYaw.setImageResource(R.mipmap.btn_off);
                            }else if(joysDire==22){
                                isRockerpitchRever=true;
                                btnRockerpitch.setImageResource(R.mipmap.btn_on);
                                isRockerYawRever=false;
                                btnRockerYaw.setImageResource(R.mipmap.btn_off);
                            }else if(joysDire==37){
                                isRockerpitchRever=false;
                                btnRockerpitch.setImageResource(R.mipmap.btn_off);
                                isRockerYawRever=true;
                                btnRockerYaw.setImageResource(R.mipmap.btn_on);
                            }else if(joysDire==38){
                                isRockerpitchRever=true;
                                btnRockerpitch.setImageResource(R.mipmap.btn_on);
                                isRockerYawRever=true;
                                btnRockerYaw.setImageResource(R.mipmap.btn_on);
                            }
                            // Only 1 and 0 are acted on; the initial -1, or any other value,
                            // leaves the switch and openCharging unchanged.
                            if(chargingFun==1){
                                btnChargingFunction.setImageResource(R.mipmap.btn_on);
                                openCharging=true;
                            }else if(chargingFun==0){
                                btnChargingFunction.setImageResource(R.mipmap.btn_off);
                                openCharging=false;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case -15://保存设置反馈
                    // dialogSure is built in initDlg, so this branch needs onCreate to have run;
                    // it closes a save prompt that may still be open.
                    if(dialogSure.isShowing()) dialogSure.dismiss();
                    // Picked up by the polling loop: readRunnable then finishes the screen one
                    // second later.
                    isSettingSave=true;
                    break;
                case 48://跟随值设置反馈
                    switch (msg.arg1) {
                        case 301:
                            isSettingChance=true;
                            imgFollowPitch.setBackgroundResource(R.mipmap.state_succse);
                            break;
                        case 302:
                            isSettingChance=true;
                            imgFollowRoll.setBackgroundResource(R.mipmap.state_succse);
                            break;
                        case 303:
                            isSettingChance=true;
                            imgFollowYaw.setBackgroundResource(R.mipmap.state_succse);
                            break;
                        default:
                            break;
                    }
                    break;
                case 52://固件版本
                    // Major part in arg2 and minor part in thousandths in arg1: arg2 1 and arg1 25
                    // give 1.025, and arg1 500 gives 1.5.
                    double firm_version = msg.arg2 + msg.arg1 / 1000.0;
                    // Cached so that onCreate can show the last known version before a fresh reply
                    // arrives.
                    DataUtils.setFirmwareVersion("" + firm_version);
                    setFirmVersion(firm_version);
                    break;
                case 69://方向设置反馈
                    // Set before the switch, so any 69 reply counts as a change, including an arg1
                    // that matches no dialog.
                    isSettingChance=true;
                    switch (msg.arg1) {
                        case 451:
                            // Each arg1 picks the confirmation dialog whose message initView set
                            // for that axis and direction; 4500 is the joystick-direction
                            // confirmation.
                            autoDialogPitchYes.show(1000);
                            break;
                        case 452:
                            autoDialogPitchNo.show(1000);
                            break;
                        case 454:
                            autoDialogRollYes.show(1000);
                            break;
                        case 458:
                            autoDialogRollNo.show(1000);
                            break;
                        case 4500:
                            autoDialogRocker.show(1000);
                            break;
                        case 4510:
                            autoDialogYawYes.show(1000);
                            break;
                        case 4520:
                            autoDialogYawNo.show(1000);
                            break;
                        default:
                            break;
                    }
                    break;
                // After a factory restore, isInSetting is cleared so slider releases stop sending.
                // A fresh -123 read refills the sliders. readRunnable, titleRunnable or the yaw
                // read reply after loading has finished set isInSetting back to true.
                case 76://恢复出厂参数反馈，重新读取设置数据
                    isInSetting=false;
                    DataUtils.setSendData_0(0,(byte) -123);
                    break;
                case 999:
                    // Logs the "data" string carried in the message bundle; nothing else is done
                    // with it.
                    String data = msg.getData().getString("data");
                    System.out.println("ll/SettingActivity--get " + data);
                    break;
                case -111://读取微调数据
                    // Set for every -111 reply, even when arg1 is not 911, so readRunnable ends
                    // the load on its next tick either way.
                    trimBoo=true;
                    if(msg.arg1==911){
                        // Trim is stored as value plus 40: pitchTrim -5 gives progress 35, and
                        // setDegreeFor0 shows "-0.5°".
                        sbarTrimPitch.setProgress(pitchTrim+40);
                        imgTrimPitch.setBackgroundResource(R.mipmap.state_ok);
                        sbarTrimRoll.setProgress(rollTrim+40);
                        imgTrimRoll.setBackgroundResource(R.mipmap.state_ok);
                        setDegreeFor0(txtTrimPitch,pitchTrim);
                        setDegreeFor0(txtTrimRoll,rollTrim);
                    }
                    break;
                case -110://微调值设置反馈
                    // Counted only by the back-button check, not by the logo exit check.
                    trimDataChanged=true;
                    if(msg.arg1==921) imgTrimPitch.setBackgroundResource(R.mipmap.state_succse);
                    if(msg.arg1==922) imgTrimRoll.setBackgroundResource(R.mipmap.state_succse);
                    break;
                default:
                    break;
            }
        }
    };

    static Handler uIAddSubHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    /**
     * Called from the static handler, which can run while no screen has a bound version view, so a
     * null field is skipped.
     */
    private static void setFirmVersion(double firm_version){
        if (versionText!=null){
            versionText.setText(firm_version+"");
        }
    }
    /**
     * Polling loop. Its Handler is made when the runnable is constructed, which onCreate and
     * onResume do on the main thread, so readRunnable always runs on the main thread while run()
     * loops on a worker.
     */
    class Thread_Title implements Runnable {
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                readRunnable();
                super.handleMessage(msg);
            }
        };
        @Override
        public void run() {
            // Each pass sleeps one second and then posts one tick; the loop ends only when
            // theadFlag is false at the top of a pass.
            while (true) {
                try {
                    // Checked before posting, so no tick is posted once the flag is cleared,
                    // though a pass already past this check still posts one.
                    if(theadFlag){
                        TimeUnit.MILLISECONDS.sleep(1000);
                    }else {
                        break;
                    }
                    Message message = new Message();
                    message.what = 0x001;
                    handler.sendMessage(message);
                    // Adds a second pause after a save reply, giving readRunnable's delayed finish
                    // time to run before more ticks.
                    if (isSettingSave){
                        TimeUnit.MILLISECONDS.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    // Interruption is swallowed; the loop goes on and ends only through theadFlag.
                    System.out.println("handler");
                }
            }
        }
    }

    /**
     * Hands off to a further thread that sends two commands through DataSendBase.dataHGS_Command
     * 100 ms apart; nothing waits for a reply here, and a 52 reply is what updates the version
     * text.
     */
    class Thread_Version implements Runnable {
        @Override
        public void run() {
            Thread one = new Thread(new Runnable() {
                @Override
                public void run() {
                    DataSendBase.dataHGS_Command(new byte[]{(byte) 0x80,(byte)0x9c});
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    DataSendBase.dataHGS_Command(new byte[]{(byte) 0x80,(byte)0x34});
                }
            });
            one.start();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: findView fills the static views that initView, initAddSub and initDlg
        // use, and initDlg creates dlgWait before it is shown.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_setting);
        context=this;
        // This is the only place hasCharging is set, and it must come before findView, which reads
        // it to show the charging row.
        if(DataUtils.getProduct().equals("XG1")) hasCharging=true;
        findView();
        initView();
        initAddSub();
        initDlg();
        versionText.setText(DataUtils.getFirmwareVersion());
        // The wait dialog stays up until readRunnable sees both axis and trim data, or until
        // titleRunnable sees all three axes.
        dlgWait.show();
        // Must be true before the loop starts, or its first check would end it at once.
        theadFlag = true;
        loadFinished=false;
        // A new screen starts with nothing unsaved. The change flags are static, and pausing no
        // longer clears them, so they are reset here.
        isSettingChance=false;
        isSettingSave = false;
        trimDataChanged=false;
        System.out.println("onCreate");
        // The polling loop and the version request start together; neither waits for the other.
        new Thread(new Thread_Title()).start();
        new Thread(new Thread_Version()).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Registers this instance again with SysApplication when it is brought back with a new
        // intent.
        SysApplication.getInstance().addActivity(this);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // Resets the per-visit load flags; pending changes stay until saved or dropped. If loading
        // has not finished and the loop has stopped, a new loop is started.
        pitchBoo = false;
        rollBoo = false;
        yawBoo =false;
        // Starts a new loop only when the old one has stopped and the load is still incomplete;
        // once loaded, no loop is restarted.
        if(!theadFlag && !loadFinished){
            theadFlag=true;
            new Thread(new Thread_Title()).start();
        }
        theadFlag=true;
        System.out.println("onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Clearing theadFlag lets the worker loop exit, and clearing trimBoo means a resumed,
        // unfinished load asks for trims again.
        super.onPause();
        // Stops the polling loop and clears its load flags. Pending change flags are kept, so back
        // still offers to save after the screen comes back.
        theadFlag=false;
        trimBoo=false;
        pitchBoo = false;
        rollBoo = false;
        yawBoo =false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)   //通过startActivityForResult（）方法打开的activity会在结束时调用该方法
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Other result codes leave motorDataChanged as it was; a missing extra counts as
            // false.
            motorDataChanged = data.getBooleanExtra("change", false);
        }
    }
    @Override
    public void onBackPressed(){
        // Back never finishes directly; it goes through the unsaved-changes check.
        saveSettingData();
    }
    /**
     * Shows the save-or-exit prompt when there is unsaved work, otherwise finishes at once.
     */
    public void saveSettingData(){
        // The middle term equals isSettingChance && !isSettingSave. For example, a follow edit
        // that was applied but not saved gives true, so the prompt appears; once a -15 reply sets
        // isSettingSave, that term alone no longer triggers it.
        if ((motorDataChanged || !(isSettingSave || !isSettingChance) || isSettingRestore || trimDataChanged)) {
            dialogSure.show();
            dlgMainTxt.setText(R.string.setting_no_save_exit);
            dlgMinorTxt.setText(R.string.setting_no_save_exit_txt);
            // The button labels come from the R class of the com.dalrivio.publik package, not this
            // app's R.
            btnSureYes.setText(com.dalrivio.publik.R.string.save);
            btnSureNo.setText(com.dalrivio.publik.R.string.exit);
            btnSureNo.setOnClickListener(new View.OnClickListener() {//取消保存，直接退出
                @Override
                public void onClick(View v) {
                    dialogSure.dismiss();
                    finish();
                }
            });
            btnSureYes.setOnClickListener(new View.OnClickListener() {//保存
                @Override
                public void onClick(View v) {
                    dialogSure.dismiss();
                    // Sends the save command and finishes straight away; the -15 reply is not
                    // awaited.
                    DataUtils.setSendData_0(0, (byte) -15);
                    finish();
                }
            });
        } else finish();
    }

    /**
     * Runs once per loop tick on the main thread and moves the load through stages: it asks for
     * axis data until all three axis flags are seen, then asks for trims until trimBoo is set, and
     * then ends the load.
     */
    public void readRunnable() {
        // Waits one second before finishing, without blocking this thread, so the save has time
        // to reach the device.
        if (isSettingSave){
            uIViewHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
            isSettingSave =false;
        }
        System.out.println("ll/SettingActivity--pitchBoo " +pitchBoo+ " rollBoo " +rollBoo+" yawBoo ="+ yawBoo +" trimBoo = "+trimBoo);
        // For example, once the 851, 852 and 853 replies have all arrived, this tick records
        // getSettingData, so the next branch asks for trims instead of axes.
        if(pitchBoo&&rollBoo&& yawBoo){
            pitchBoo=false;
            rollBoo =false;
            yawBoo =false;
            getSettingData=true;
            System.out.println("ll/SettingActivity--get all setting data");
        }
        // The axis read is sent again every second until the replies arrive, so a lost reply is
        // simply retried.
        if (getSettingData==false){
            DataUtils.setSendData_0(0,(byte) -123);//read setting data
        }else{
            if(trimBoo==false) {
                // The trim read uses id -127 and command -111; its reply sets trimBoo in the -111
                // branch.
                DataUtils.setSendData_0(-127, (byte) -111);
                System.out.println("ll/SettingActivity--get all trim data");
            }else {
                // Final stage: slider release may now send, onResume will not restart the loop,
                // the loop stops and the wait dialog closes.
                isInSetting=true;
                loadFinished=true;
                theadFlag=false;
                dlgWait.dismiss();
            }
        }

    }

    /**
     * Both dialogs use the same layout; the charging dialog gets fixed texts and listeners here,
     * while dialogSure's are set each time it is shown.
     */
    private void initDlg(){
        dialogSure = new Dialog(SettingActivity.this, R.style.calib_dialog);
        dialogSure.setContentView(R.layout.activity_dialog);
        dialogSure.setCanceledOnTouchOutside(false);
        Window window = dialogSure.getWindow();
        btnSureYes = (Button) window.findViewById(R.id.btnDlgYes);
        btnSureNo = (Button) window.findViewById(R.id.btnDlgNo);
        dlgMainTxt = (TextView) window.findViewById(R.id.dlgMainTxt);
        dlgMinorTxt = (TextView) window.findViewById(R.id.dlgMinorTxt);
        // Built with the loading text and the frame drawable; onCreate shows it and the load code
        // dismisses it.
        dlgWait=new MyProgressDialog(this,getResources().getString(R.string.loading),R.drawable.frame);

        dialogCharging = new Dialog(SettingActivity.this, R.style.calib_dialog);
        dialogCharging.setContentView(R.layout.activity_dialog);
        final Window window1 = dialogCharging.getWindow();
        btnChargingYes = (Button) window1.findViewById(R.id.btnDlgYes);
        btnChargingNo = (Button) window1.findViewById(R.id.btnDlgNo);
        dlgMainTxt1 = (TextView) window1.findViewById(R.id.dlgMainTxt);
        dlgMinorTxt1 = (TextView) window1.findViewById(R.id.dlgMinorTxt);
        btnChargingYes.setText(R.string.sure);
        btnChargingNo.setText(R.string.cancel);
        dlgMainTxt1.setText(R.string.charging_main);
        dlgMinorTxt1.setText(R.string.charging_reminder);
        btnChargingYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming turns charging on by sending 0x01 under id -127 and command -106; the
                // switch image and flag update at once, without waiting for a reply.
                DataUtils.setSendData_1(-127, (byte) -106, 0x01);
                openCharging=true;
                btnChargingFunction.setImageResource(R.mipmap.btn_on);
                dialogCharging.dismiss();
                // Counts as an unsaved change, so leaving will offer to save.
                isSettingChance=true;
            }
        });
        btnChargingNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCharging.dismiss();
            }
        });

    }

    /**
     * Per-tick step that waits only for the three axis replies, not trims. With isSettingSave set,
     * it sleeps for a second on the calling thread before finishing the screen.
     */
    public  void titleRunnable( ){
        if (isSettingSave){
            try {
                TimeUnit.MILLISECONDS.sleep(1000);
            } catch (InterruptedException e) {
            }
            finish();
            isSettingSave=false;
        }
        // With all three axes read, sliders may send and the wait dialog closes; the flags are
        // cleared for the next round.
        if(pitchBoo&&rollBoo &&yawBoo){
            pitchBoo=false;
            rollBoo =false;
            yawBoo =false;
            isInSetting=true;
            System.out.println("get all setting data");
            if (dlgWait!=null) {
                dlgWait.dismiss();
                System.out.println("dialog dismiss");
            }

        }
        // Asks for axis data only while sliders are not yet enabled and the loop flag is on.
        if(isInSetting==false&&isInSetting==false&&theadFlag){
            DataUtils.setSendData_0(0,(byte) -123);//read setting data
            System.out.println("read data");
        }


    }

    /**
     * Binds every view into the static fields and registers this instance as listener; it must run
     * before anything reads those fields.
     */
    private void findView() {
        btnSettingRestore = (Button) findViewById(R.id.btnSettingRestore);
        imgFollowPitch=(ImageView) findViewById(R.id.imgFollowPitch);
        imgFollowRoll=(ImageView) findViewById(R.id.imgFollowRoll);
        imgFollowYaw=(ImageView) findViewById(R.id.imgFollowYaw);
        imgRockerPitch=(ImageView) findViewById(R.id.imgRockerPitch);
        imgRockerRoll=(ImageView) findViewById(R.id.imgRockerRoll);
        imgRockerYaw=(ImageView) findViewById(R.id.imgRockerYaw);
        imgDeadPitch=(ImageView) findViewById(R.id.imgDeadPitch);
        imgDeadRoll=(ImageView) findViewById(R.id.imgDeadRoll);
        imgDeadYaw=(ImageView) findViewById(R.id.imgDeadYaw);
        imgTrimPitch=(ImageView) findViewById(R.id.imgTrimPitch);
        imgTrimRoll=(ImageView) findViewById(R.id.imgTrimRoll);
        btnRockerpitch =(ImageView) findViewById(R.id.btnRockerpitch);
        btnRockerYaw =(ImageView) findViewById(R.id.btnRockerYaw);
        btnChargingFunction =(ImageView) findViewById(R.id.btn_charging_function);
        TRChangingFunction =(TableRow) findViewById(R.id.tr_charging);
        // The charging row is shown only for the product that set hasCharging; otherwise it keeps
        // whatever visibility the layout gives it.
        if(hasCharging) TRChangingFunction.setVisibility(View.VISIBLE);//如果工程有充电功能，则可以开启或关闭
        TRMonitorSettings =(TableRow) findViewById(R.id.tr_monitor);

        txtFollowPitch=(TextView) findViewById(R.id.txtFollowPitch);
        txtFollowRoll=(TextView) findViewById(R.id.txtFollowRoll);
        txtFollowYaw=(TextView) findViewById(R.id.txtFollowYaw);
        txtRockerPitch=(TextView) findViewById(R.id.txtRockerPitch);
        txtRockerRoll=(TextView) findViewById(R.id.txtRockerRoll);
        txtRockerYaw=(TextView) findViewById(R.id.txtRockerYaw);
        txtDeadPitch=(TextView) findViewById(R.id.txtDeadPitch);
        txtDeadRoll=(TextView) findViewById(R.id.txtDeadRoll);
        txtDeadYaw=(TextView) findViewById(R.id.txtDeadYaw);
        txtTrimPitch=(TextView) findViewById(R.id.txtTrimPitch);
        txtTrimRoll=(TextView) findViewById(R.id.txtTrimRoll);
        sbarFollowPitch=(SeekBar) findViewById(R.id.sbarFollowPitch);
        sbarFollowRoll=(SeekBar) findViewById(R.id.sbarFollowRoll);
        sbarFollowYaw=(SeekBar) findViewById(R.id.sbarFollowYaw);
        sbarRockerPitch=(SeekBar) findViewById(R.id.sbarRockerPitch);
        sbarRockerRoll=(SeekBar) findViewById(R.id.sbarRockerRoll);
        sbarRockerYaw=(SeekBar) findViewById(R.id.sbarRockerYaw);
        sbarDeadPitch=(SeekBar) findViewById(R.id.sbarDeadPitch);
        sbarDeadRoll=(SeekBar) findViewById(R.id.sbarDeadRoll);
        sbarDeadYaw=(SeekBar) findViewById(R.id.sbarDeadYaw);
        sbarTrimPitch=(SeekBar) findViewById(R.id.sbarTrimPitch);
        sbarTrimRoll=(SeekBar) findViewById(R.id.sbarTrimRoll);


        imgFollowPitchAdd=(MyAddSubBtn) findViewById(R.id.imgFollowPitchAdd);
        imgFollowRollAdd=(MyAddSubBtn) findViewById(R.id.imgFollowRollAdd);
        imgFollowYawAdd=(MyAddSubBtn) findViewById(R.id.imgFollowYawAdd);
        imgRockerPitchAdd=(MyAddSubBtn) findViewById(R.id.imgRockerPitchAdd);
        imgRockerRollAdd=(MyAddSubBtn) findViewById(R.id.imgRockerRollAdd);
        imgRockerYawAdd=(MyAddSubBtn) findViewById(R.id.imgRockerYawAdd);
        imgDeadPitchAdd=(MyAddSubBtn) findViewById(R.id.imgDeadPitchAdd);
        imgDeadRollAdd=(MyAddSubBtn) findViewById(R.id.imgDeadRollAdd);
        imgDeadYawAdd=(MyAddSubBtn) findViewById(R.id.imgDeadYawAdd);
        imgTrimPitchAdd=(MyAddSubBtn) findViewById(R.id.imgTrimPitchAdd);
        imgTrimRollAdd=(MyAddSubBtn) findViewById(R.id.imgTrimRollAdd);


        imgFollowPitchSub=(MyAddSubBtn) findViewById(R.id.imgFollowPitchSub);
        imgFollowRollSub=(MyAddSubBtn) findViewById(R.id.imgFollowRollSub);
        imgFollowYawSub=(MyAddSubBtn) findViewById(R.id.imgFollowYawSub);
        imgRockerPitchSub=(MyAddSubBtn) findViewById(R.id.imgRockerPitchSub);
        imgRockerRollSub=(MyAddSubBtn) findViewById(R.id.imgRockerRollSub);
        imgRockerYawSub=(MyAddSubBtn) findViewById(R.id.imgRockerYawSub);
        imgDeadPitchSub=(MyAddSubBtn) findViewById(R.id.imgDeadPitchSub);
        imgDeadRollSub=(MyAddSubBtn) findViewById(R.id.imgDeadRollSub);
        imgDeadYawSub=(MyAddSubBtn) findViewById(R.id.imgDeadYawSub);
        imgTrimPitchSub=(MyAddSubBtn) findViewById(R.id.imgTrimPitchSub);
        imgTrimRollSub=(MyAddSubBtn) findViewById(R.id.imgTrimRollSub);
        versionText=(TextView) findViewById(R.id.tv_version) ;
        // Registering sliders means onProgressChanged fires for both user drags and the handler's
        // setProgress calls.
        sbarFollowPitch.setOnSeekBarChangeListener(this);
        sbarFollowRoll.setOnSeekBarChangeListener(this);
        sbarFollowYaw.setOnSeekBarChangeListener(this);
        sbarRockerPitch.setOnSeekBarChangeListener(this);
        sbarRockerRoll.setOnSeekBarChangeListener(this);
        sbarRockerYaw.setOnSeekBarChangeListener(this);
        sbarDeadPitch.setOnSeekBarChangeListener(this);
        sbarDeadRoll.setOnSeekBarChangeListener(this);
        sbarDeadYaw.setOnSeekBarChangeListener(this);
        sbarTrimPitch.setOnSeekBarChangeListener(this);
        sbarTrimRoll.setOnSeekBarChangeListener(this);

        // Plain clicks on plus/minus reach onClick, which has no case for them; the steps come
        // from the long-touch listeners set in initAddSub.
        imgFollowPitchSub.setOnClickListener(this);
        imgFollowRollSub.setOnClickListener(this);
        imgFollowYawSub.setOnClickListener(this);
        imgFollowPitchAdd.setOnClickListener(this);
        imgFollowRollAdd.setOnClickListener(this);
        imgFollowYawAdd.setOnClickListener(this);
        imgRockerPitchSub.setOnClickListener(this);
        imgRockerRollSub.setOnClickListener(this);
        imgRockerYawSub.setOnClickListener(this);
        imgRockerPitchAdd.setOnClickListener(this);
        imgRockerRollAdd.setOnClickListener(this);
        imgRockerYawAdd.setOnClickListener(this);
        imgDeadPitchSub.setOnClickListener(this);
        imgDeadRollSub.setOnClickListener(this);
        imgDeadYawSub.setOnClickListener(this);
        imgDeadPitchAdd.setOnClickListener(this);
        imgDeadRollAdd.setOnClickListener(this);
        imgDeadYawAdd.setOnClickListener(this);
        imgTrimPitchSub.setOnClickListener(this);
        imgTrimRollSub.setOnClickListener(this);
        imgTrimPitchAdd.setOnClickListener(this);
        imgTrimRollAdd.setOnClickListener(this);
        btnRockerpitch.setOnClickListener(this);
        btnRockerYaw.setOnClickListener(this);
        btnChargingFunction.setOnClickListener(this);
        TRMonitorSettings.setOnClickListener(this);
    }

    /**
     * Builds one auto-closing dialog per confirmation message and wires the logo as an exit
     * control.
     */
    private void initView(){

        // One builder is reused: each setMessage replaces the previous message, and each create
        // takes the message set just before it.
        AlertDialog.Builder alertdialogbuilder1  = new AlertDialog.Builder(this);
        AlertDialog alertDialog1 = alertdialogbuilder1 .setMessage(R.string.pitch_forward_ok).create();
        autoDialogPitchYes=new AutoCloseDialog(alertDialog1);

        AlertDialog alertDialog2 = alertdialogbuilder1 .setMessage(R.string.pitch_reverse_ok).create();
        autoDialogPitchNo=new AutoCloseDialog(alertDialog2);

        AlertDialog alertDialog3 = alertdialogbuilder1 .setMessage(R.string.roll_forward_ok).create();
        autoDialogRollYes=new AutoCloseDialog(alertDialog3);

        AlertDialog alertDialog4 = alertdialogbuilder1 .setMessage(R.string.roll_reverse_ok).create();
        autoDialogRollNo=new AutoCloseDialog(alertDialog4);

        AlertDialog alertDialog5 = alertdialogbuilder1 .setMessage(R.string.yaw_forward_ok).create();
        autoDialogYawYes=new AutoCloseDialog(alertDialog5);

        AlertDialog alertDialog6 = alertdialogbuilder1 .setMessage(R.string.yaw_reverse_ok).create();
        autoDialogYawNo=new AutoCloseDialog(alertDialog6);

        AlertDialog alertDialog7 = alertdialogbuilder1 .setMessage(R.string.joystick_direction_ok).create();
        autoDialogRocker=new AutoCloseDialog(alertDialog7);

        AlertDialog alertDialog8 = alertdialogbuilder1 .setMessage(R.string.save_success).create();
        autoDialogSave=new AutoCloseDialog(alertDialog8);

        AlertDialog alertDialog9 = alertdialogbuilder1 .setMessage(R.string.restore_ok).create();
        autoDialogRestore=new AutoCloseDialog(alertDialog9);

        AlertDialog alertDialog10 = alertdialogbuilder1 .setMessage(R.string.charging_change_ok).create();
        autoDialogCharge=new AutoCloseDialog(alertDialog10);


        // The logo exit has its own check and resets all load and change flags, unlike the back
        // button.
        findViewById(R.id.imgLogo).setOnClickListener(new View.OnClickListener() {//退出设置界面
            @Override
            public void onClick(View view) {
                // Unlike saveSettingData, this check also counts openCharging, so an enabled
                // charging switch alone brings up the prompt, and it does not count
                // trimDataChanged.
                if( !(openCharging|| motorDataChanged || !(isSettingSave || !isSettingChance) || isSettingRestore)) {
                    // Clearing theadFlag stops the polling loop and isInSetting stops slider
                    // sending before the screen closes.
                    theadFlag=false;
                    isSettingChance=false;
                    isSettingSave = false;
                    pitchBoo = false;
                    rollBoo = false;
                    yawBoo =false;
                    isInSetting=false;

                    finish();
                } else {
                    dialogSure.show();
                    dlgMainTxt.setText(R.string.setting_no_save_exit);
                    dlgMinorTxt.setText(R.string.setting_no_save_exit_txt);
                    btnSureYes.setText(com.dalrivio.publik.R.string.save);
                    btnSureNo.setText(com.dalrivio.publik.R.string.exit);
                    btnSureNo.setOnClickListener(new View.OnClickListener() {//取消保存，直接退出
                        @Override
                        public void onClick(View v) {
                            // Exiting without saving still clears the change flags, so a later
                            // screen starts clean.
                            motorDataChanged=false;
                            theadFlag=false;
                            isSettingChance=false;
                            isSettingSave = false;
                            pitchBoo = false;
                            rollBoo = false;
                            yawBoo =false;
                            isInSetting=false;
                            isSettingChance=false;

                            dialogSure.dismiss();
                            finish();
                        }
                    });
                    btnSureYes.setOnClickListener(new View.OnClickListener() {//保存
                        @Override
                        public void onClick(View v) {
                            motorDataChanged=false;
                            theadFlag=false;
                            isSettingChance=false;
                            isSettingSave = false;
                            pitchBoo = false;
                            rollBoo = false;
                            yawBoo =false;
                            isInSetting=false;
                            dialogSure.dismiss();
                            // As on back, the save command is sent and the screen finishes without
                            // waiting for the reply.
                            DataUtils.setSendData_0(0, (byte) -15);
                            finish();
                        }
                    });
                }
            }
        });
    }
    /**
     * Handles the two direction switches, the charging switch and the monitor row; other ids do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick");

        switch (v.getId()) {
            case R.id.btnRockerYaw:
                // Flips only this switch, then sends the combined state of both, because the
                // device takes one code for the pair.
                if(isRockerYawRever==false) {
                    isRockerYawRever=true;
                    btnRockerYaw.setImageResource(R.mipmap.btn_on);
                }else {
                    isRockerYawRever=false;
                    btnRockerYaw.setImageResource(R.mipmap.btn_off);
                }
                setRockerData(isRockerpitchRever,isRockerYawRever);
                break;
            case R.id.btnRockerpitch:
                if(isRockerpitchRever==false) {
                    isRockerpitchRever=true;
                    btnRockerpitch.setImageResource(R.mipmap.btn_on);
                }else {
                    isRockerpitchRever=false;

                    btnRockerpitch.setImageResource(R.mipmap.btn_off);
                }
                setRockerData(isRockerpitchRever,isRockerYawRever);
                break;
            case R.id.btn_charging_function:
                // Switching off sends 0 at once; switching on goes through the confirmation dialog
                // built in initDlg.
                if(openCharging){
                    DataUtils.setSendData_1(-127, (byte) -106, 0x00);
                    openCharging=false;
                    btnChargingFunction.setImageResource(R.mipmap.btn_off);
                    isSettingChance=true;}
                else
                    dialogCharging.show();
                break;
            case R.id.tr_monitor:
                // REORDER_TO_FRONT brings an existing SettingMotorActivity forward instead of
                // making a new one; its result sets motorDataChanged.
                Intent intent = new Intent(this, SettingMotorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }
    /**
     * Maps the two reverse flags to the value sent under id -128 and command 69: neither 21, pitch
     * only 22, yaw only 37, both 38, the same codes the yaw read reply decodes.
     */
    private void setRockerData(boolean isPitch,boolean isYaw){
        if(isPitch==false&&isYaw==false){
            DataUtils.setSendData_1(-128,(byte) 69, 21);
        }else if(isPitch==true&&isYaw==false){
            DataUtils.setSendData_1(-128,(byte) 69, 22);
        }else if(isPitch==false&&isYaw==true){
            DataUtils.setSendData_1(-128,(byte) 69, 37);
        }else if(isPitch==true&&isYaw==true){
            DataUtils.setSendData_1(-128,(byte) 69, 38);
        }
    }

    /**
     * Updates only the value label; fromUser is ignored, so programmatic setProgress calls refresh
     * the label too.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // When Utils.isFastDoubleClick reports true for this bar's id, the label is left unchanged
        // for this change.
        if (Utils.isFastDoubleClick(seekBar.getId()) ) return;
        int id=seekBar.getId();
        if(id==R.id.sbarFollowPitch) setDegreeForS(txtFollowPitch,progress);
        if(id==R.id.sbarFollowRoll) setDegreeForS(txtFollowRoll,progress);
        if(id==R.id.sbarFollowYaw) setDegreeForS(txtFollowYaw,progress);
        if(id==R.id.sbarRockerPitch) setDegreeForS(txtRockerPitch,progress);
        if(id==R.id.sbarRockerRoll) setDegreeForS(txtRockerRoll,progress);
        if(id==R.id.sbarRockerYaw) setDegreeForS(txtRockerYaw,progress);
        if(id==R.id.sbarDeadPitch) setDeadDegreeFor0(txtDeadPitch,progress);
        if(id==R.id.sbarDeadRoll) setDeadDegreeFor0(txtDeadRoll,progress);
        if(id==R.id.sbarDeadYaw) setDeadDegreeFor0(txtDeadYaw,progress);
        // Progress 40 is trim 0: progress 35 shows "-0.5°" and progress 52 shows "1.2°".
        if(id==R.id.sbarTrimPitch) setDegreeFor0(txtTrimPitch,progress-40);//进度40表示0
        if(id==R.id.sbarTrimRoll) setDegreeFor0(txtTrimRoll,progress-40);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Marks the row as waiting and sends the released value only after the load has enabled
     * sending; before that only the icon changes.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress=seekBar.getProgress();
        int id=seekBar.getId();
        System.out.println("ll/SettingActivity--onStopTrackingTouch progress =  "+ progress);
        if(id==R.id.sbarFollowPitch) {
            imgFollowPitch.setBackgroundResource(R.mipmap.state_wait);
            // On release, the matching timer method reads the bar again and sends its scaled
            // value.
            if(isInSetting==true) timerFollowPitch();
        }
        else if(id==R.id.sbarFollowRoll){
            imgFollowRoll.setBackgroundResource(R.mipmap.state_wait);
            if(isInSetting==true) timerFollowRoll();
        }

        else if(id==R.id.sbarFollowYaw){
            imgFollowYaw.setBackgroundResource(R.mipmap.state_wait);
            if(isInSetting==true) timerFollowYaw();

        }

        else if(id==R.id.sbarRockerPitch) {
            imgRockerPitch.setBackgroundResource(R.mipmap.state_wait);
            if(isInSetting==true) timerRockerPitch();
        }

        else if(id==R.id.sbarRockerRoll) {
            imgRockerRoll.setBackgroundResource(R.mipmap.state_wait);
            if(isInSetting==true) timerRockerRoll();
        }

        else if(id==R.id.sbarRockerYaw) {
            imgRockerYaw.setBackgroundResource(R.mipmap.state_wait);
            if(isInSetting==true) timerRockerYaw();
        }

        else if(id==R.id.sbarDeadPitch){
            imgDeadPitch.setBackgroundResource(R.mipmap.state_wait);
            if(isInSetting==true) timerDeadPitch();
        }

        else if(id==R.id.sbarDeadRoll) {
            imgDeadRoll.setBackgroundResource(R.mipmap.state_wait);
            if(isInSetting==true) timerDeadRoll();
        }

        else if(id==R.id.sbarDeadYaw)  {
            imgDeadYaw.setBackgroundResource(R.mipmap.state_wait);
            if(isInSetting==true) timerDeadYaw();
        }

        else if(id==R.id.sbarTrimPitch)  {
            imgTrimPitch.setBackgroundResource(R.mipmap.state_wait);
            if(isInSetting==true) timerTrimPitch();
        }

        else if(id==R.id.sbarTrimRoll) {
            imgTrimRoll.setBackgroundResource(R.mipmap.state_wait);
            if(isInSetting==true) timerTrimRoll();
        }

    }

    /**
     * Long touch on any plus/minus button moves its bar by one and sends at once, whether or not
     * isInSetting is set; setProgress clamps at the ends, so the current value is sent again
     * there.
     */
    private void initAddSub(){
        imgFollowPitchSub.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){

            @Override
            public void onLongTouch() {
                sbarFollowPitch.setProgress(sbarFollowPitch.getProgress()-1);
                // Sends straight away rather than waiting for a release, and the label follows
                // through onProgressChanged.
                timerFollowPitch();
            }
        }, 150);
        imgFollowPitchAdd.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarFollowPitch.setProgress(sbarFollowPitch.getProgress()+1);
                timerFollowPitch();
            }
        }, 150);
        imgFollowRollSub.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarFollowRoll.setProgress(sbarFollowRoll.getProgress()-1);
                timerFollowRoll();
            }
        }, 150);
        imgFollowRollAdd.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarFollowRoll.setProgress(sbarFollowRoll.getProgress()+1);
                timerFollowRoll();
            }
        }, 150);
        imgFollowYawSub.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarFollowYaw.setProgress(sbarFollowYaw.getProgress()-1);
                timerFollowYaw();
            }
        }, 150);
        imgFollowYawAdd.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarFollowYaw.setProgress(sbarFollowYaw.getProgress()+1);
                timerFollowYaw();
            }
        }, 150);
        imgRockerPitchSub.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarRockerPitch.setProgress(sbarRockerPitch.getProgress()-1);
                timerRockerPitch();
            }
        }, 150);
        imgRockerPitchAdd.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarRockerPitch.setProgress(sbarRockerPitch.getProgress()+1);
                timerRockerPitch();
            }
        }, 150);
        imgRockerRollSub.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarRockerRoll.setProgress(sbarRockerRoll.getProgress()-1);
                timerRockerRoll();
            }
        }, 150);
        imgRockerRollAdd.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarRockerRoll.setProgress(sbarRockerRoll.getProgress()+1);
                timerRockerRoll();
            }
        }, 150);
        imgRockerYawSub.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarRockerYaw.setProgress(sbarRockerYaw.getProgress()-1);
                timerRockerYaw();
            }
        }, 150);
        imgRockerYawAdd.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarRockerYaw.setProgress(sbarRockerYaw.getProgress()+1);
                timerRockerYaw();
            }
        }, 150);
        imgDeadPitchSub.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarDeadPitch.setProgress(sbarDeadPitch.getProgress()-1);
                timerDeadPitch();
            }
        }, 150);
        imgDeadPitchAdd.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarDeadPitch.setProgress(sbarDeadPitch.getProgress()+1);
                timerDeadPitch();
            }
        }, 150);
        imgDeadRollSub.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarDeadRoll.setProgress(sbarDeadRoll.getProgress()-1);
                timerDeadRoll();
            }
        }, 150);
        imgDeadRollAdd.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarDeadRoll.setProgress(sbarDeadRoll.getProgress()+1);
                timerDeadRoll();
            }
        }, 150);
        imgDeadYawSub.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarDeadYaw.setProgress(sbarDeadYaw.getProgress()-1);
                timerDeadYaw();
            }
        }, 150);
        imgDeadYawAdd.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarDeadYaw.setProgress(sbarDeadYaw.getProgress()+1);
                timerDeadYaw();
            }
        }, 150);
        // Trim buttons step the bar by one, which is 0.1 in the shown trim value.
        imgTrimPitchSub.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarTrimPitch.setProgress(sbarTrimPitch.getProgress()-1);
                timerTrimPitch();
            }
        }, 150);
        imgTrimPitchAdd.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarTrimPitch.setProgress(sbarTrimPitch.getProgress()+1);
                timerTrimPitch();
            }
        }, 150);
        imgTrimRollSub.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarTrimRoll.setProgress(sbarTrimRoll.getProgress()-1);
                timerTrimRoll();
            }
        }, 150);
        imgTrimRollAdd.setOnLongTouchListener(new MyAddSubBtn.LongTouchListener(){
            @Override
            public void onLongTouch() {
                sbarTrimRoll.setProgress(sbarTrimRoll.getProgress()+1);
                timerTrimRoll();
            }
        }, 150);
    }
    /**
     * Handles only the restore button: after confirmation it marks a restore and sends command 76,
     * and the 76 reply starts a fresh read of the settings.
     */
    public void onBtnClick(View v){
        if(v.getId()==R.id.btnSettingRestore){
            dialogSure.show();
            dlgMainTxt.setText(R.string.restore_main);
            dlgMinorTxt.setText(R.string.restore_txt);
            btnSureYes.setText(R.string.restore);
            btnSureNo.setText(R.string.cancel);
            btnSureNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogSure.dismiss();
                }
            });
            btnSureYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marked before sending, so both exit paths will prompt to save from then on.
                    isSettingRestore=true;
                    DataUtils.setSendData_0(0, (byte) 76);
                    dialogSure.dismiss();
                }
            });
        }
    }

    /**
     * Sends the follow value for id 1: progress 20 becomes 30 on the wire.
     */
    public void timerFollowPitch() {
        funSendSettingSeekbar(1, (byte) 48, sbarFollowPitch.getProgress() + Min);
    }
    public void timerFollowRoll() {
        funSendSettingSeekbar(2, (byte) 48, sbarFollowRoll.getProgress() + Min);
    }
    public void timerFollowYaw() {
        funSendSettingSeekbar(3, (byte) 48, sbarFollowYaw.getProgress() + Min);
    }
    public void timerRockerPitch() {
        // Rocker values use the same Min offset as follow, under command -128.
        funSendSettingSeekbar(1, (byte) -128, sbarRockerPitch.getProgress() + Min);
    }
    public void timerRockerRoll(){
        funSendSettingSeekbar(2, (byte) -128, sbarRockerRoll.getProgress() + Min);
    }
    public void timerRockerYaw() {
        funSendSettingSeekbar(3, (byte) -128, sbarRockerYaw.getProgress() + Min);
    }
    /**
     * Dead-zone values are sent as raw progress, with no offset.
     */
    public void timerDeadPitch() {
        funSendSettingSeekbar(1, (byte) -126, sbarDeadPitch.getProgress());
    }
    public void timerDeadRoll() {
        funSendSettingSeekbar(2, (byte) -126, sbarDeadRoll.getProgress());
    }
    public void timerDeadYaw(){
        funSendSettingSeekbar(3, (byte) -126, sbarDeadYaw.getProgress());
    }
    /**
     * Trim uses ids -127 and -126 and subtracts 40 from progress: progress 35 sends -5. Both trim
     * methods synchronize on this instance.
     */
    public synchronized void timerTrimPitch() {
            funSendSettingSeekbar(-127, (byte) -110, sbarTrimPitch.getProgress() - 40);
    }
    public synchronized void timerTrimRoll() {
            funSendSettingSeekbar(-126, (byte) -110, sbarTrimRoll.getProgress() - 40);
    }

    /**
     * Sends one setting: for the "HGS" product as a three-byte command, otherwise through the
     * shared DataSendBase fields and DataUtils.sendData.
     */
    public  void funSendSettingSeekbar(int id,byte cmd,int content){
        if("HGS".equals(DataUtils.getProduct())) {
            // Values are cast to a byte, so anything above 127 wraps: 200 is sent as -56, and trim
            // -5 goes out as -5.
            DataSendBase.dataHGS_Command(new byte[]{(byte) id, cmd, (byte) content});
        }else {
            // These static fields are written and then read by dataHG_1, so two sends from
            // different threads at once could mix their values.
            DataSendBase.ID_HG=(byte)id;
            DataSendBase.CMD_HG=cmd;
            DataSendBase.CONTENT1_HG=(byte)content;
            DataUtils.sendData(DataSendBase.dataHG_1());
        }
    }

    public void setDegreeForS(TextView txtView,int v){

        // Adds Min back for display: progress 20 shows "30°/s".
        txtView.setText(v+Min+"°/s");
    }
    /**
     * Static so the reply handler can call it; it shows tenths of a degree: v 12 shows "1.2°" and
     * v -5 shows "-0.5°".
     */
    public static void setDegreeFor0(TextView txtView,int v){
        double value=0;
        value=(double)v/10;
        txtView.setText(value+"°");
    }
    /**
     * Shows the raw dead-zone progress in tenths between the value_str and degree_str resources:
     * progress 15 shows the value 1.5.
     */
    public void setDeadDegreeFor0(TextView txtView,int v){
        double value=0;
        value=(double)v/10.0;
        String degree_str=getResources().getString(R.string.degree_str);
        String value_str=getResources().getString(R.string.value_str);
        txtView.setText(value_str+value+degree_str);
    }
}
