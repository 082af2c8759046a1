/*
 * Static helpers shared across the app: toast and double-click throttling kept in static fields,
 * thread sleeping, byte array joining and trimming, dp/px conversion, view blinking, storage
 * lookup through the shell mount command, rounding, number labels and a background check. The
 * throttling fields are shared by every caller, so calls from different screens affect each other.
 */
package org.galnotra.com.hohem.minigimbal;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Utils {
    private static final long DIFF = 100;

    /**
     * These hold the last message passed to showToast and the time it was last actually shown,
     * which together suppress repeats of the same text.
     */
    private static String oldMsg;
    private static long time=0;
    /**
     * Shows msg unless it equals the previous message and at most 2000 ms have passed since it was
     * last shown; time moves only when a toast appears. For example, the same text at 0, 1500 and
     * 2500 ms shows at 0 and at 2500.
     */
    public static void showToast(Context context, String msg, int length) {
        if (!msg.equals(oldMsg)) {
            Toast.makeText(context, msg, length).show();
            time = System.currentTimeMillis();
        }else{
            if(System.currentTimeMillis() - time >2000){
                Toast.makeText(context, msg, length).show();
                time = System.currentTimeMillis();
            }
        }

        oldMsg = msg;
    }

    /**
     * Time and id of the last click accepted by isFastDoubleClick; the id starts at -1, the same
     * id the no-argument overload uses.
     */
    private static long lastClickTime;
    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DIFF);
    }

    public static boolean isFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, DIFF);
    }

    /**
     * Returns true when the same id repeats within diff ms of the last accepted click, and a
     * rejected click keeps the stored time. With diff 100, id 5 at 0 gives false, at 50 true and
     * at 120 false. The lastClickTime > 0 check keeps the first call false.
     */
    public static boolean isFastDoubleClick(int buttonId, long diff) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( lastButtonId == buttonId && lastClickTime > 0 && timeD < diff ) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }

    /**
     * Blocks the calling thread for the given milliseconds; an interrupt ends the wait early and
     * is only printed.
     */
    public static void timeWaiting(int times){
        try {
            TimeUnit.MILLISECONDS.sleep(times);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns byte_1 followed by byte_2 in a new array; when byte_2 is null the first array itself
     * is returned, not a copy.
     */
    public static byte[] byteMergerAdd(byte[] byte_1,byte[] byte_2){
        if(byte_2==null) return byte_1;
        byte[] byte_3 =new byte[byte_1.length+byte_2.length];
        System.arraycopy(byte_1,0,byte_3,0,byte_1.length);
        System.arraycopy(byte_2,0,byte_3,byte_1.length,byte_2.length);
        return byte_3;
    }
    /**
     * Drops the first two bytes, so {1,2,3,4} becomes {3,4}; an input shorter than two bytes gives
     * a negative size and throws.
     */
    public static byte[] byteMergerDel(byte[] byte_1){
        byte[] byte_2 =new byte[byte_1.length-2];
        System.arraycopy(byte_1,2,byte_2,0,byte_1.length-2);
        return byte_2;
    }

    public void scrollToBottom(final View scroll, final View inner) {
        // The Handler binds to the calling thread's looper, so the scroll runs later on that
        // thread after the current message is handled.
        Handler mHandler = new Handler();

        mHandler.post(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }

                // Aligns the bottom of inner with the bottom of scroll: inner 1200 px and scroll
                // 800 px give an offset of 400, and shorter content clamps to 0.
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }

                scroll.scrollTo(0, offset);
            }
        });
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest value: 10 dp at
        // density 2.75 is 27.5 + 0.5, giving 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding as dip2px: 100 px at density 3 is 33.33 + 0.5, truncated to 33
        // dp.
        return (int) (pxValue / scale + 0.5f);
    }


    public static String getSDCardPath() {
        String path= Environment.getExternalStorageDirectory().getAbsolutePath();
        Log.d("text",path);
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String cmd = "mount";
        Runtime run = Runtime.getRuntime();
        BufferedReader bufferedReader = null;
        // 取最后一个匹配的挂载点
        String result = null;
        Process p = null;
        try {
            p = run.exec(cmd);
            String lineStr;
            bufferedReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while ((lineStr = bufferedReader.readLine()) != null) {
                // Skips secure and asec mounts. A fat or fuse line under /mnt/ offers its second
                // space-separated column unless that equals the primary storage path, and later
                // matches overwrite earlier ones.
                if (lineStr.contains("secure") || lineStr.contains("asec")) {
                    continue;
                }
                if (lineStr.contains("fat") && lineStr.contains("/mnt/")) {
                    String columns[] = lineStr.split(" ");
                    if (columns != null && columns.length > 1) {
                        if (!path.trim().equals(columns[1].trim())) {
                            result = columns[1];
                        }

                    }
                } else if (lineStr.contains("fuse") && lineStr.contains("/mnt/")) {
                    String columns[] = lineStr.split(" ");
                    if (columns != null && columns.length > 1) {
                        if (!path.trim().equals(columns[1].trim())) {
                            result = columns[1];
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        // Null when no line matched or when the command failed, since exceptions are only printed.
        return result;
    }

    /**
     * Runs mount and echoes each output line to standard output; any exception is swallowed.
     */
    public static List<String> getExtSDCardPath() {
        List<String> lResult = new ArrayList<String>();
        try {
            Runtime rt = Runtime.getRuntime();
            Process proc = rt.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            String line;
            BufferedReader br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                System.out.println(line);
            }
            isr.close();
        } catch (Exception e) {
        }
        return lResult;
    }


    private boolean isExitExtSDCard() {
        final List<String> extSD = getExtSDCardPath();
        int count = extSD.size();
        if (count == 0) {
            return false;
        }
        return true;
    }

    /**
     * 开始闪烁某view
     */
    public static void startViewFlick(View view, int offTime) {
        if (view == null)
            return;
        // Fades alpha from 1 to 0 over offTime ms, and REVERSE with INFINITE repeats fades it
        // back, so one full blink lasts 2 * offTime until stopViewFlick.
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(offTime);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(alphaAnimation);
    }

    /**
     * 停止view的闪烁
     */
    public static void stopViewFlick(View view) {
        if (view == null)
            return;
        view.clearAnimation();
    }

    /**
     * 将数值除以10后按四舍五入保留i位小数
     */
    public static double reDouble(double d, int i) {
        // new BigDecimal(double) keeps the exact binary value of d / 10, and HALF_UP rounds that
        // value. For example, d = 127 and i = 0 give 12.7, which rounds to 13.0.
        BigDecimal a = new BigDecimal(d / 10);
        return a.setScale(i, RoundingMode.HALF_UP).doubleValue();
    }

    public static String[] npStringMake() {

        // Builds 199 labels from "-99" to "99"; index k holds k - 99, so "0" sits at index 99.
        String[] string = new String[199];
        for (int i = 0; i < string.length; i++) {
            string[i] = String.format("%d", i - 99);
        }
        return string;
    }

    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks for the process named like the package: true only for importance exactly
        // IMPORTANCE_BACKGROUND, false for any other level or when none matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
