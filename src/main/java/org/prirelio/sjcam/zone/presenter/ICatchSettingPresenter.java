/*
 * Loads the camera settings menu for the current app mode into a list adapter, and opens an option
 * dialog when a row is tapped. loadSettingMenuList maps the app mode to a menu mode, clears the
 * old list and shows loading, then builds the list and a new adapter 500 ms later on
 * settingHandler. showSettingDialog passes the tapped row's name to an OptionSetting. Its
 * callbacks refresh the list, relay loading and messages to the view, or finish the activity after
 * a camera reset. The two paths share settingMenuList, settingListAdapter and
 * currentSettingMenuMode, so a tap does nothing until a load has filled the list.
 */
package org.prirelio.sjcam.zone.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import org.prirelio.sjcam.zone.adapter.ICatchSettingAdapter;
import org.prirelio.sjcam.zone.adapter.JFSettingAdapter;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.icatch.Function.Setting.OptionSetting;
import org.prirelio.sjcam.zone.icatch.Function.Setting.UIDisplaySource;
import org.prirelio.sjcam.zone.icatch.Listener.OnSettingCompleteListener;
import org.prirelio.sjcam.zone.icatch.MyCamera.CameraManager;
import org.prirelio.sjcam.zone.icatch.MyCamera.MyCamera;
import org.prirelio.sjcam.zone.icatch.data.entity.SettingMenu;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.IView.ICatchSettingView;
import org.prirelio.sjcam.zone.utils.EventBusUtils;

public class ICatchSettingPresenter implements JFSettingAdapter.JFItemClickListener {
    private static final String TAG = "ICatchSettingPresenter";
    private Activity activity;
    /**
     * Read once in the constructor, so a later change of the current camera in CameraManager is
     * not seen here.
     */
    private MyCamera curCamera;
    private ICatchSettingAdapter settingListAdapter;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the presenter. Runnables posted to it run there, not on the worker threads.
     */
    private final SettingHandler settingHandler;
    /**
     * The app mode chosen by the caller. Only 1, 11, 3, 9, 7 and 8 lead to a menu.
     */
    private int curAppStateMode = 3;// 当前模式
    /**
     * Set by loadSettingMenuList to 1, 2 or 3 from curAppStateMode. It is reused when a setting
     * completes, so the refreshed list matches the menu on screen.
     */
    private int currentSettingMenuMode;// 当前菜单模式
    private List<SettingMenu> settingMenuList;

    private ICatchSettingView iCatchSettingView;

    public ICatchSettingPresenter(Activity activity, int curAppStateMode, ICatchSettingView iCatchSettingView) {
        this.activity = activity;
        this.iCatchSettingView = iCatchSettingView;
        curCamera = CameraManager.getInstance().getCurCamera();
        settingHandler = new SettingHandler();
        this.curAppStateMode = curAppStateMode;
    }

    /**
     * synchronized covers only the scheduling. The list is built later on the handler's thread, so
     * two calls close together schedule two builds, and the later one replaces the earlier.
     */
    public synchronized void loadSettingMenuList() {
        switch (curAppStateMode) {
            case 1:
            case 11:
                // Modes 1 and 11 use menu 1, modes 3 and 9 use menu 2, and modes 7 and 8 use menu
                // 3. Any other mode leaves the list and the loading view untouched.
                currentSettingMenuMode = 1;
                // Emptying the list in place and notifying the current adapter blanks the visible
                // rows at once, before the new list arrives.
                if (settingMenuList != null) {
                    settingMenuList.clear();
                }
                if (settingListAdapter != null) {
                    settingListAdapter.notifyDataSetChanged();
                }
                iCatchSettingView.showLoading();
                // The thread only posts to settingHandler and then ends. The 500 ms wait and the
                // list build both happen on the handler's looper.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        settingHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {// 载入相机菜单
                                settingMenuList = UIDisplaySource.getInstance().getList(curAppStateMode, 1, curCamera);
                                // A new adapter is made on each load. It holds settingHandler and
                                // this presenter as the click listener that leads to onItemClick.
                                settingListAdapter = new ICatchSettingAdapter(activity,settingMenuList, settingHandler,ICatchSettingPresenter.this);
                                iCatchSettingView.setSettingMenuListAdapter(settingListAdapter);
                                iCatchSettingView.hideLoading();//关闭加载框
                            }
                        }, 500);
                    }
                }).start();
                break;
            case 3:
            case 9:
                currentSettingMenuMode = 2;
                iCatchSettingView.showLoading();
                if (settingMenuList != null) {
                    settingMenuList.clear();
                }
                if (settingListAdapter != null) {
                    settingListAdapter.notifyDataSetChanged();
                }
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        settingHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {// 载入相机菜单
                                settingMenuList = UIDisplaySource.getInstance().getList(curAppStateMode, 2, curCamera);
                                settingListAdapter = new ICatchSettingAdapter(activity,settingMenuList, settingHandler,ICatchSettingPresenter.this);
                                iCatchSettingView.setSettingMenuListAdapter(settingListAdapter);
                                iCatchSettingView.hideLoading();
                            }
                        }, 500);
                    }
                }).start();
                break;
            case 8:
            case 7:
                currentSettingMenuMode = 3;
                iCatchSettingView.showLoading();
                if (settingMenuList != null) {
                    settingMenuList.clear();
                }
                if (settingListAdapter != null) {
                    settingListAdapter.notifyDataSetChanged();
                }
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        settingHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {// 载入相机菜单
                                settingMenuList = UIDisplaySource.getInstance().getList(curAppStateMode, 3, curCamera);
                                settingListAdapter = new ICatchSettingAdapter(activity,settingMenuList, settingHandler,ICatchSettingPresenter.this);
                                iCatchSettingView.setSettingMenuListAdapter(settingListAdapter);
                                iCatchSettingView.hideLoading();
                            }
                        }, 500);
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int group, int position) {
        AppLog.i(TAG, "onItemClick:" + position);
        showSettingDialog(position);
    }

    public void showSettingDialog(int position) {
        OptionSetting setting = new OptionSetting();
        // Drops the tap when no menu has been loaded yet. Otherwise position is used as given.
        if (settingMenuList == null || settingMenuList.size() <= 0) {
            return;
        }
        setting.addSettingCompleteListener(new OnSettingCompleteListener() {

            @Override
            public void settingVideoSizeComplete() {
                AppLog.d(TAG,"settingVideoSizeComplete curAppStateMode=" + curAppStateMode);
            }


            @Override
            public void showLoading() {
                iCatchSettingView.showLoading();
            }

            @Override
            public void onOptionSettingComplete() {// 前台有菜单设置
                AppLog.d(TAG, "onOptionSettingComplete");
                // Rebuilds the list with the saved menu mode so changed values appear, then tells
                // the current adapter to redraw.
                settingMenuList = UIDisplaySource.getInstance().getList(curAppStateMode, currentSettingMenuMode, curCamera);
                settingListAdapter.notifyDataSetChanged();
            }

            @Override
            public void hideLoading() {
                iCatchSettingView.hideLoading();
            }

            @Override
            public void resetCameraComplete() {
                // Posts a reset_se event on the event bus, then closes the settings activity.
                EventModel eventModel = new EventModel("reset_se",0);
                EventBusUtils.post(eventModel);
                activity.finish();
            }

            @Override
            public void showMessage(String result) {
                iCatchSettingView.showMessage(result);
            }

            @Override
            public void settingTimeLapseModeComplete(int sett) {
                AppLog.d(TAG, "settingTimeLapseModeComplete timeLapseMode=" + sett);
            }
        });
        // The row's name selects which setting dialog OptionSetting shows.
        setting.showSettingDialog(settingMenuList.get(position).name, activity);
    }

    /**
     * Passes every message to the base class. In this file the handler is used only to run posted
     * runnables on its looper.
     */
    private class SettingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
