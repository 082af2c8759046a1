/*
 * Runs an attitude calibration for a gimbal in six poses, one per page of a looping ViewPager.
 * Thread_CalibAtt sleeps in a loop and posts to its own handler on the main thread, which sends
 * the next command through DataUtils: motor command, gyro command 64, pose command 65, then the
 * save timer. The static uIViewHandler reads the static gyroCalib and attCalib fields and advances
 * the pose, and it sets the motor, power and save flags that the loop and the timers poll. After
 * the save step, the power-off timer runs, and the result appears in finishDialog. All of this
 * state is static, so each new instance shares it and resets part of it in onCreate and onResume.
 */
package org.galnotra.com.hohem.minigimbal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.prirelio.sjcam.zone.R;

public class CalibAttActivity extends Activity implements Constants,
        ViewPager.OnPageChangeListener {

    private static final String TAG = "ll/CalibAttActivity--";

    /**
     * Set in onCreate, so it refers to the most recently created instance.
     */
    public static CalibAttActivity context;
    Window window;

    /**
     * Static so that the static uIViewHandler can turn pages; it holds the pager of the latest
     * instance.
     */
    private static ViewPager viewPager;// 显示图片区域

    private ImageView[] mImageViews;
    private int[] imgIdArray;
    private ImageView[] tips;

    static boolean isPowerOff;
    static boolean isMotorClosed;
    static boolean isGyroCalibOk;  //陀螺仪校准成功标志
    static boolean isAttCalibOk;   //姿态校准成功标志
    static boolean isCalibOk; //校准成功标志
    /**
     * Keeps Thread_CalibAtt looping and stops onResume from starting a second loop. It is cleared
     * by the finish messages, by the power-off branch and by the exit confirmation.
     */
    static boolean isThread;

    static Dialog finishDialog;
    static TextView showText;

    static Dialog dialogSure;
    static TextView txtCalibAttMain;
    static TextView dlgMinorTxt, dlgMainTxt;
    static ImageView dlgImg;
    static Button btnSureYes, btnSureNo;

    static int accCalibNum = 1;

    public static int gyroCalib1, gyroCalib2, gyroCalib3;
    public static int attCalib1, attCalib2, attCalib3;

    private static Timer PowerOffTimer;
    /**
     * Countdown for PowerOffTimerTask: starting at 3, success is reported on the third tick of the
     * 500 ms timer.
     */
    private static int PowerOfftime = 3;

    private static Timer SaveDataTimer;
    /**
     * Countdown for SaveDataTimerTask: starting at 5, failure is reported on the fifth save
     * attempt.
     */
    private static int SaveDatatime = 5;

    /**
     * 记住当前的页号
     */
    private static int newPageNum;
    /**
     * Index 0 to 5 of the pose that the next message 65 must match; it is sent to the device as 1
     * to 6.
     */
    public static int attNumPage;

    /**
     * These values differ from 1, 2, 64, 65 and -13, which the same handler also handles.
     */
    private static final int CALIB_SUCESS = 100;
    private static final int CALIB_FAILED = 101;
    private static final int POWER_OFF = 102;

    @SuppressLint("HandlerLeak")
    static Handler uIViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    isMotorClosed = true;
                    break;
                case 2:
                    isPowerOff = true;
                    break;
                case 64:
                    // The gyro step passes only while on pose 0, with all three offsets within ±6.
                    // For example, 4, -6, 2 passes; 7, 0, 0 fails, so the loop keeps sending
                    // command 64.
                    if (attNumPage == 0 && (Math.abs(gyroCalib1) <= 6)
                            && (Math.abs(gyroCalib2) <= 6)
                            && (Math.abs(gyroCalib3) <= 6)) {
                        isGyroCalibOk = true;
                     }
                    break;
                case 65:
                    switch (attNumPage) {
                        case 0:
                            // Each pose needs one axis within 2 of ±1000 and the other two within
                            // ±200. For example, attCalib1 = -1000, attCalib2 = 50, attCalib3 =
                            // -120 passes pose 0; attCalib2 = 250 would not.
                            if ((attCalib1 >= -1002 && attCalib1 <= -998)
                                    && (Math.abs(attCalib2) <= 200)
                                    && (Math.abs(attCalib3) <= 200)) {
                                attNumPage = 1;
                                // The pager advances from newPageNum, the page currently shown, so
                                // after a manual swipe it moves one past the swiped page while
                                // attNumPage still steps by one.
                                viewPager.setCurrentItem(newPageNum + 1);
                            }
                            break;
                        case 1:
                            if ((attCalib1 >= 998 && attCalib1 <= 1002)
                                    && (Math.abs(attCalib2) <= 200)
                                    && (Math.abs(attCalib3) <= 200)) {
                                attNumPage = 2;
                                viewPager.setCurrentItem(newPageNum + 1);

                            }
                            break;
                        case 2:
                            if ((attCalib2 >= -1002 && attCalib2 <= -998)
                                    && (Math.abs(attCalib1) <= 200)
                                    && (Math.abs(attCalib3) <= 200)) {
                                attNumPage = 3;
                                viewPager.setCurrentItem(newPageNum + 1);
                            }
                            break;
                        case 3:
                            if ((attCalib2 >= 998 && attCalib2 <= 1002)
                                    && (Math.abs(attCalib1) <= 200)
                                    && (Math.abs(attCalib3) <= 200)) {
                                attNumPage = 4;
                                viewPager.setCurrentItem(newPageNum + 1);
                            }
                            break;
                        case 4:
                            if ((attCalib3 >= -1002 && attCalib3 <= -998)
                                    && (Math.abs(attCalib1) <= 200)
                                    && (Math.abs(attCalib2) <= 200)) {
                                attNumPage = 5;
                                viewPager.setCurrentItem(newPageNum + 1);
                            }
                            break;
                        case 5:
                            if ((attCalib3 >= 998 && attCalib3 <= 1002)
                                    && (Math.abs(attCalib1) <= 200)
                                    && (Math.abs(attCalib2) <= 200)) {
                                // The last pose turns no page. This flag stops command 65 and lets
                                // the loop's handler start the save timer.
                                isAttCalibOk = true;
                            }
                            break;
                    }
                    break;
                case CALIB_SUCESS:
                    // Clearing the flag ends the loop in Thread_CalibAtt once its current sleep
                    // finishes.
                    isThread = false;
                    // finishDialog is null between onPause and onResume, so a finish message then
                    // only stops the loop.
                    if (finishDialog != null) {
                        if (!finishDialog.isShowing()) {
                            finishDialog.show();
                            showText.setText(R.string.calib_att_sucess);
                        }
                    }

                    break;
                case CALIB_FAILED:

                    isThread = false;
                    if (finishDialog != null) {
                        if (!finishDialog.isShowing()) {
                            finishDialog.show();
                            showText.setText(R.string.calib_att_failed);
                        }
                    }

                    break;
                // A power-off confirmation or the state-21 branch of PowerOffTimerTask lands here
                // and reports success, the same as CALIB_SUCESS.
                case POWER_OFF:
                    isThread = false;
                    if (finishDialog != null) {
                        if (!finishDialog.isShowing()) {
                            finishDialog.show();
                            showText.setText(R.string.calib_att_sucess);
                        }
                    }
                    break;

                case -13:
                    // The save confirmation. SaveDataTimerTask polls this flag to choose between
                    // power-off and failure.
                    isCalibOk=true;
                    break;

            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration_attitude);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 不暗屏
        context = this;
        // These fields are static and outlive a previous instance, so the pose, page and both
        // countdowns restart here.
        attNumPage = 0;
        newPageNum = 0;
        SaveDatatime = 5;
        PowerOfftime = 3;
        initDlg();
        initDlgExit();
        initView();
    }

    protected void onResume() {
        super.onResume();
        Log.v(TAG, "onResume");
        // The loop's handler starts again from the gyro step on each resume; attNumPage and
        // newPageNum are kept.
        isGyroCalibOk = false;
        isAttCalibOk = false;
        isCalibOk=false;

        if (finishDialog == null) {
            initDlgExit();
        }
        // onPause removed every page view, so the adapter is set again and the pager jumps back to
        // the saved page without animation.
        int page = newPageNum;
        viewPager.setAdapter(new MyAdapter());
        viewPager.setCurrentItem(page, false);

        DataUtils.setSendData_1(1, (byte) 1, 1);
        // Because isThread stays true across a pause, a loop still running is reused rather than
        // doubled.
        if (!isThread) {
            isThread = true;
            new Thread(new Thread_CalibAtt()).start();

        }
    }

    protected void onPause() {
        super.onPause();
        if (finishDialog != null) {
            finishDialog.dismiss();
            finishDialog = null;
        }
        // finishDialog is built again in onResume. Nulling it makes the finish messages skip the
        // dialog until onResume runs.
        viewPager.removeAllViews();
    }

    protected void onNewIntent(Intent intent) {
        SysApplication.getInstance().addActivity(this);
        super.onNewIntent(intent);

    }

    @Override
    public void onBackPressed() {
        // The listeners are replaced on each press. The logo click installs the same pair.
        dialogSure.show();
        btnSureNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogSure.dismiss();
            }
        });

        btnSureYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogSure.dismiss();
                isThread = false;
                // The timers are static Timer threads that would otherwise go on sending save or
                // power-off commands after finish().
                cancelTimers();
                isCalibOk=false;
                isAttCalibOk = false;
                finish();
            }
        });

    }

    private void initDlg() {
        // The dialog and its views are static but built for this instance, so each new instance
        // rebuilds them in onCreate.
        dialogSure = new Dialog(this, R.style.calib_dialog);
        dialogSure.setContentView(R.layout.activity_dialog);
        dialogSure.setCanceledOnTouchOutside(false);

        final Window window = dialogSure.getWindow();
        dlgImg = (ImageView) window.findViewById(R.id.dlgImg);
        btnSureYes = (Button) window.findViewById(R.id.btnDlgYes);
        btnSureNo = (Button) window.findViewById(R.id.btnDlgNo);
        dlgMainTxt = (TextView) window.findViewById(R.id.dlgMainTxt);
        dlgMinorTxt = (TextView) window.findViewById(R.id.dlgMinorTxt);

        dlgMainTxt.setText(R.string.calib_att_exit);
        dlgMinorTxt.setText(R.string.calib_att_exit_txt);

        btnSureYes.setText(R.string.sure);
        btnSureNo.setText(R.string.cancel);
    }

    private void initDlgExit() {
        finishDialog = new Dialog(this, R.style.style_dialog);
        finishDialog.setContentView(R.layout.dialog_finished);
        // Back cannot close it; only btnfinish can, and it also finishes the activity.
        finishDialog.setCancelable(false);
        Window window = finishDialog.getWindow();
        showText = (TextView) window.findViewById(R.id.textinfo);
        // Placeholder text shown until a finish message replaces it with success or failure.
        showText.setText(R.string.calib_att_save);
        showText.setTextColor(Color.BLACK);
        TextView btnfinish = (TextView) window.findViewById(R.id.btnfinish);

        btnfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishDialog.dismiss();
                finish();

            }
        });
    }

    private void initView() {
        txtCalibAttMain = (TextView) findViewById(R.id.txtCalibAttMain);

        TextView tv = (TextView) findViewById(R.id.devName);
        tv.setText(R.string.calib_att);

        ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        if (DataUtils.getProduct().equals("HGS")) {
            imgIdArray = new int[]{
                    R.mipmap.calibtate00_hgs,
                    R.mipmap.calibtate01_hgs,
                    R.mipmap.calibtate02_hgs,
                    R.mipmap.calibtate03_hgs,
                    R.mipmap.calibtate04_hgs,
                    R.mipmap.calibtate05_hgs
            };
        } else {
            // The other gimbals take the same six poses; only the HGS pictures exist.
            imgIdArray = new int[]{
                    R.mipmap.calibtate00_hgs,
                    R.mipmap.calibtate01_hgs,
                    R.mipmap.calibtate02_hgs,
                    R.mipmap.calibtate03_hgs,
                    R.mipmap.calibtate04_hgs,
                    R.mipmap.calibtate05_hgs
            };
        }

        // One 30 by 30 pixel dot per picture; the first starts as selected to match item 0.
        tips = new ImageView[imgIdArray.length];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
            tips[i] = imageView;
            if (i == 0) {
                imageView.setBackgroundResource(R.mipmap.state_ok);
            } else {
                imageView.setBackgroundResource(R.mipmap.state_fail);
            }
            group.addView(imageView);
        }

        // 将图片装载到数组中
        mImageViews = new ImageView[imgIdArray.length];
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(this);
            mImageViews[i] = imageView;
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of four for ARGB_8888, halving the memory
            // of the six pictures.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            InputStream is = getResources().openRawResource(imgIdArray[i]);
            Bitmap bit = BitmapFactory.decodeStream(is, null, opt);
            // A close error is ignored because the bitmap has already been decoded.
            try {
                is.close();
            } catch (IOException e) {
            }
            mImageViews[i].setBackgroundDrawable(new BitmapDrawable(getResources(), bit));
        }

        // 设置Adapter
        viewPager.setAdapter(new MyAdapter());

        // 设置监听，主要是设置点点的背景
        viewPager.setOnPageChangeListener(this);
        // 设置ViewPager的默认项,
        viewPager.setCurrentItem(0);

        findViewById(R.id.imgLogo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogSure.show();
                btnSureNo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogSure.dismiss();
                    }
                });

                btnSureYes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogSure.dismiss();
                        isThread = false;
                        cancelTimers();
                        isCalibOk=false;
                        isAttCalibOk = false;
                        finish();
                    }
                });
            }
        });

    }

    // 当滑动状态改变时调用
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 当当前页面被滑动时调用
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // 当新的页面被选中时调用
    @Override
    public void onPageSelected(int position) {
        // Stored for uIViewHandler's page advance and for onResume's restore.
        newPageNum = position;
        // 设置背景
        setImageBackground(position % mImageViews.length);

    }

    // 填充ViewPager的数据适配器
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A near-endless count lets the pager keep moving forward; positions wrap onto the six
            // views by modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * This removes the same view that instantiateItem added for the position, for example
         * position 7 maps to view 1.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mImageViews[position
                    % mImageViews.length]);
        }

        /**
         * 载入图片进去，用当前的position % 集合长度
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mImageViews[position
                    % mImageViews.length], 0);
            // Views are reused rather than created. The current page and its neighbours map to
            // different views as long as there are more than three pictures.
            return mImageViews[position % mImageViews.length];
        }

    }

    /**
     * 设置选中的tip的背景
     */
    private void setImageBackground(int selectItems) {
        // Only the dot of the selected picture shows state_ok.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.mipmap.state_ok);
            } else {
                tips[i].setBackgroundResource(R.mipmap.state_fail);
            }
        }
    }

    class Thread_CalibAtt implements Runnable {

        public void run() {

            while (isThread) {
                try {

                    // State 21 before the save confirmation reports failure and leaves the loop at
                    // once.
                    if (DataUtils.getmState() == 21 && !isCalibOk) {
                        Message msg = new Message();
                        msg.what = CALIB_FAILED;
                        uIViewHandler.sendMessage(msg);
                        System.out.println("cali time UART_PROFILE_DISCONNECTED ");
                        break;
                    }

                    // The cycle lasts 3100 ms until the motor flag is set, then 6000 ms, because
                    // the 3000 ms sleep below always runs.
                    if (isMotorClosed) {
                        TimeUnit.MILLISECONDS.sleep(3000);
                    } else
                        TimeUnit.MILLISECONDS.sleep(100);
                    TimeUnit.MILLISECONDS.sleep(3000);
                    Message msg1 = new Message();
                    msg1.what = 1;
                    // The commands are sent from the handler rather than from this background
                    // thread.
                    handler.sendMessage(msg1);

                } catch (InterruptedException e) {
                    System.out.println("handler");

                }
            }
        }

        /**
         * Created as a field when onResume constructs this Runnable on the main thread, so
         * messages run on the main looper.
         */
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {

                // The steps chain by flags: motor command until message 1, gyro command until
                // message 64 passes, pose command until the last pose passes.
                if (!isMotorClosed) {
                    DataUtils.setSendData_1(-128, (byte) 1, 1);
                } else {
                    if (!isGyroCalibOk)
                        DataUtils.setSendData_0(1, (byte) 64);// 陀螺仪零飘
                }

                if (isGyroCalibOk && !isAttCalibOk) {
                    // The cast applies before the addition, so this sends attNumPage + 1, for
                    // example pose 0 sends 1.
                    DataUtils.setSendData_1(1, (byte) 65,
                            (byte) attNumPage + 1);// 姿态校准
                }

                // The null check keeps a single save timer; SaveDataTimerTask clears the field
                // when it stops.
                if (isAttCalibOk && !isCalibOk && SaveDataTimer == null) {
                    SaveDataTimerTask();//保存定时器
                }


                super.handleMessage(msg);

            }

        };

    }

    /**
     * Without a confirmation, starting from 5: ticks at 0.5, 3.5, 6.5 and 9.5 s count down to 1,
     * and the tick at 12.5 s reports failure. A tick that sees isCalibOk starts the power-off
     * timer instead.
     */
    private static void SaveDataTimerTask() {
        SaveDataTimer = new Timer();
        SaveDataTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                DataUtils.setSendData_0(1, (byte) -13);//保存
                System.out.println("isCalibOk :" + isCalibOk + "  SaveDatatime ="+SaveDatatime);

                // A confirmation that arrives while SaveDatatime is still above 1 is acted on at
                // the next tick, not at once.
                if (!isCalibOk && SaveDatatime != 1)
                    SaveDatatime--;
                else {
                    if (isCalibOk) {
                        PowerOffTimerTask();     //关机定时器
                        if (SaveDataTimer != null) {
                            SaveDataTimer.cancel();
                            SaveDataTimer = null;
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = CALIB_FAILED;
                        uIViewHandler.sendMessage(msg);
                        if (SaveDataTimer != null) {
                            SaveDataTimer.cancel();
                            SaveDataTimer = null;
                        }
                    }

                }

            }
        }, 500, 3000);    //3S
    }

    /**
     * While the device stays connected and unconfirmed, starting from 3: ticks at 0.5 and 1.0 s
     * count down, and the tick at 1.5 s reports success. The power-off command is sent on every
     * tick, including the last.
     */
    private static void PowerOffTimerTask() {
        PowerOffTimer = new Timer();
        PowerOffTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                DataUtils.setSendData_0(128, (byte) 0x02);//关机

                // Message 2 sets isPowerOff; it or state 21 takes the other branch.
                if (DataUtils.getmState() != 21 && !isPowerOff) {
                    System.out.println("isPowerOff :" + isPowerOff + "  PowerOfftime =" + PowerOfftime);

                    if (PowerOfftime == 1) {
                        Message msg = new Message();
                        msg.what = CALIB_SUCESS;
                        uIViewHandler.sendMessage(msg);
                        if (PowerOffTimer != null) {
                            PowerOffTimer.cancel();
                            PowerOffTimer = null;
                        }
                    } else
                        PowerOfftime--;
                } else {
                    // The loop is stopped here as well, since POWER_OFF also clears isThread only
                    // once it is handled on the main thread.
                    isThread = false;
                    System.out.println("power off and UART_PROFILE_DISCONNECTED");
                    Message msg = new Message();
                    msg.what = POWER_OFF;
                    uIViewHandler.sendMessage(msg);
                    if (PowerOffTimer != null) {
                        PowerOffTimer.cancel();
                        PowerOffTimer = null;
                    }
                }

            }
        }, 500, 500);
    }

    /**
     * Static so that both exit paths can stop the timers whichever instance started them.
     */
    private static void cancelTimers() {
        if (SaveDataTimer != null) {
            SaveDataTimer.cancel();
            SaveDataTimer = null;
        }
        if (PowerOffTimer != null) {
            PowerOffTimer.cancel();
            PowerOffTimer = null;
        }
    }

}
