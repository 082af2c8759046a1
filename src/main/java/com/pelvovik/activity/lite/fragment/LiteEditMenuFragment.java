/*
 * Drives the lite editor's secondary edit menu: it lays out rows of buttons, shows one row at a
 * time and forwards button taps to an OnLiteEditMenuListener. Three fields carry the state:
 * mCurrentMenu picks which row showMenu makes visible, mCurrentLevel decides which back button is
 * shown and what onBackPressed does, and mSpecialMark keeps the menu left behind when
 * onClickMenu(1) jumps to level 3 so resetOriginal can restore it. Row spacing is computed in
 * onCreateView through getMargin and fixItemMarginLeft, and menu3Audio can be called again later
 * to re-space the sound row. Taps reach the listener only after setListener has been called, and
 * the host context must implement VideoHandlerListener.
 */
package com.pelvovik.activity.lite.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvovik.R;
import com.pelvovik.activity.lite.listener.OnLiteEditMenuListener;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.ui.EditMenuView;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 轻量版 二级 编辑页
 */

public class LiteEditMenuFragment extends BaseFragment implements View.OnClickListener {

    private OnLiteEditMenuListener mListener;

    /**
     * Overwritten with 4dp in pixels in onCreateView; getMargin uses it as the smallest gap
     * between buttons in rows of four or more.
     */
    private int mPadding = 20;
    /**
     * Width of one menu button in pixels (52dp), which getMargin multiplies by the button count
     * and subtracts from the available width.
     */
    private int mRbWidth = 0;
    /**
     * Codes used by showMenu are 51 speed, 53 edit, 62 volume, 2 audio effects and 56 sound
     * effects; 0 means none, and any other value leaves every row hidden.
     */
    private int mCurrentMenu = 0;//当前选中的 二级menu
    private int mCurrentLevel = 1;//当前显示的菜单等级  1 2 3 4
    private ImageView mBtnCancel2;
    private ImageView mBtnCancel3;
    private ImageView mBtnCancel4;
    private LinearLayout mLlMenuAudio;
    private LinearLayout mLlMenu3Audio;
    private LinearLayout mLlMenu3Speed;
    private LinearLayout mLlMenu3Edit;
    private EditMenuView mBtnVolumeMute;
    private ExtTextView mTvVolume;
    private LinearLayout mLlMenu3Volume;
    private VideoHandlerListener mHandleListener;
    /**
     * 特殊标记，记录之前编辑的一级菜单，点击返回按钮后用于恢复
     */
    private int mSpecialMark = 0;
    /**
     * Full screen width in pixels, read once at view creation; getMargin lays every row out
     * against it.
     */
    private int mWidthPixels;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement VideoHandlerListener;
        // setVolume relies on this reference to reach the current scene.
        mHandleListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_lite_edit_menu, container, false);

        // These sizes must be known before initMenu runs, because every row's margins are derived
        // from them.
        mRbWidth = CoreUtils.dip2px(getContext(), 52);
        mPadding = CoreUtils.dip2px(getContext(), 4);
        mWidthPixels = CoreUtils.getMetrics(getContext()).widthPixels;

        initView();
        initMenu();

        return mRoot;
    }

    private void initView() {
        mLlMenuAudio = (LinearLayout) $(R.id.ll_menu_audio);
        mLlMenu3Audio = (LinearLayout) $(R.id.ll_menu3_audio);
        mLlMenu3Speed = (LinearLayout) $(R.id.ll_menu3_speed);
        mLlMenu3Edit = (LinearLayout) $(R.id.ll_menu3_edit);
        mLlMenu3Volume = (LinearLayout) $(R.id.ll_menu3_volume);
        mBtnVolumeMute = (EditMenuView) $(R.id.btn_volume_mute);
        mTvVolume = (ExtTextView) $(R.id.tv_volume);

        mBtnCancel2 = (ImageView) $(R.id.rb_cancel_2);
        mBtnCancel3 = (ImageView) $(R.id.rb_cancel_3);
        mBtnCancel4 = (ImageView) $(R.id.rb_cancel_4);

        // Only the back buttons are wired here; menu buttons reach this class through onMenu.
        mBtnCancel2.setOnClickListener(this);
        mBtnCancel3.setOnClickListener(this);
        mBtnCancel4.setOnClickListener(this);
    }

    private void initMenu() {
        menu3Speed();//变速
        menu3Edit();//编辑
        menu3Volume();//音量
        menuAudio();//音频效果
        menu3Audio(true);//普通音
    }

    @Override
    public void onClick(View v) {
        // Until setListener is called, back-button taps are dropped.
        if (mListener == null) {
            return;
        }
        final int id = v.getId();
        if (id == R.id.rb_cancel_2) {
            mListener.onCancel();
        } else if (id == R.id.rb_cancel_3) {
            // Local state is rolled back to level 2 before the listener is told, so the listener
            // already sees the updated level and menu.
            onCancelThree();
            mListener.onCancelThree();
        } else if (id == R.id.rb_cancel_4) {
            // 四级菜单的返回不做处理
        }
    }

    public void onMenu(int id) {
        if (mListener == null) {
            return;
        }

        // Each handler returns true once it has consumed the id, so the first match wins and later
        // groups are not tried; ids matched by none are ignored.
        if (onClickVolume(id)) return;
        if (onClickSpeed(id)) return;

        if (onClickEditThree(id)) return;

        onClickAudio(id);
    }

    /**
     * Several buttons share a callback: btn_kadian and btn_audio_planted_point both call onKadian,
     * and btn_sound_changer and btn_audio_change both call onVoiceChanger.
     */
    private boolean onClickAudio(int id) {
        if (id == R.id.btn_music_many) {//多段配乐
            mListener.onMusicMany();
        } else if (id == R.id.btn_sound_effects) {//音效
            mListener.onSoundEffects();
        } else if (id == R.id.btn_voice_volume) {//音量
            mListener.onVolume();
        } else if (id == R.id.btn_kadian) {//卡点
            mListener.onKadian();
        } else if (id == R.id.btn_extract_music) {//提取音乐
            mListener.onExtractMusic();
        } else if (id == R.id.btn_sound_changer) {//变声
            mListener.onVoiceChanger();
        }
        // 音效
        else if (id == R.id.btn_audio) {
            mListener.onAudio();
        }
        // 普通音效里面的 ，音量
        else if (id == R.id.btn_audio_volume) {
            mListener.onVolume();
        } else if (id == R.id.btn_audio_dilute) {//渐变
            mListener.onAudioDilute();
        } else if (id == R.id.btn_audio_split) {//分割
            mListener.onSplit();
        } else if (id == R.id.btn_audio_planted_point) {//卡点
            mListener.onKadian();
        } else if (id == R.id.btn_audio_delete) {//删除
            mListener.onDelete();
        } else if (id == R.id.btn_audio_equalizer) {//均衡
            mListener.onEqualizer();
        } else if (id == R.id.btn_audio_change) {//变声
            mListener.onVoiceChanger();
        } else if (id == R.id.btn_audio_noise) {//降噪
            mListener.onNoise();
        } else if (id == R.id.btn_audio_speed) {//变速
            mListener.onSpeedConventional();
        } else if (id == R.id.btn_audio_copy) {//复制
            mListener.onCopy();
        } else {
            return false;
        }
        return true;
    }

    private boolean onClickSpeed(int id) {
        if (id == R.id.btn_speed_conventional) {//常规变速
            mListener.onSpeedConventional();
        } else if (id == R.id.btn_speed_curve) {//曲线变速
            mListener.onSpeedCurve();
        } else {
            return false;
        }
        return true;
    }


    private boolean onClickVolume(int id) {
        if (id == R.id.rl_volume) {//画面音量
            mListener.onVolume();
        } else if (id == R.id.btn_volume_mute) {//静音
            mListener.onMute();
            // The mute state is read back from the scene right after the listener toggles it, so
            // the icon and number match.
            setVolume();
        } else if (id == R.id.btn_volume_voice) {//声音
            mListener.onVoiceChanger();
        } else {
            return false;
        }
        return true;
    }

    private boolean onClickEditThree(int id) {
        if (id == R.id.btn_edit_rotate) {//旋转
            mListener.onRotate();
        } else if (id == R.id.btn_edit_mirror_h) {//水平镜像
            mListener.onMirrorH();
        } else if (id == R.id.btn_edit_mirror_v) {
            mListener.onMirrorV();//垂直镜像
        } else if (id == R.id.btn_edit_crop) {//裁剪
            mListener.onCrop();
        } else {
            return false;
        }
        return true;
    }


    /**
     * 显示对应 三级菜单
     */
    private void showMenu() {
        // Every row is hidden first so that at most one is visible; a code with no branch below
        // leaves the area empty.
        mLlMenu3Speed.setVisibility(View.GONE);
        mLlMenu3Edit.setVisibility(View.GONE);
        mLlMenuAudio.setVisibility(View.GONE);
        mLlMenu3Audio.setVisibility(View.GONE);
        mLlMenu3Volume.setVisibility(View.GONE);

        // 变速
        if (mCurrentMenu == 51) {
            mLlMenu3Speed.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == 53) {//编辑
            mLlMenu3Edit.setVisibility(View.VISIBLE);
        }
        //  音量
        else if (mCurrentMenu == 62) {
            mLlMenu3Volume.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == 2) {//音频效果
            mLlMenuAudio.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == 56) {//音效
            mLlMenu3Audio.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Delegates to Utils.increaseDistance for rows with more than three buttons.
     */
    private int increaseDistance(int count, int rbWidth, int rbLeft, int rbMargin) {
        return Utils.increaseDistance(count, rbWidth, rbLeft, rbMargin);
    }

    /**
     *
     * @param count 需要显示的数量
     * @return {间距, 第一个的左边距}
     */
    private int[] getMargin(int count) {
        // Spacing works on the width left after a fixed 30dp inset. One button is centred. Rows of
        // two or three use a fixed 90dp or 70dp side inset and split the rest between the gaps.
        // Longer rows split the rest evenly. For example, with 990 px left and 156 px buttons, one
        // button gets a gap of (990 - 156) / 2 = 417 and a first left margin of the inset plus
        // 417.
        int dis1 = CoreUtils.dip2px(getContext(), 30);// rbLeft

        int width = mWidthPixels - dis1;
        int rbLeft = dis1;
        int rbMargin = 0;
        int[] marginResult = new int[]{rbMargin, rbLeft};
        if (count <= 1) {
            rbMargin = (width - mRbWidth) / 2;
            rbLeft = dis1 + rbMargin;
        } else if (count <= 2) {
            rbLeft = CoreUtils.dip2px(getContext(), 90);
            // count is 2 or 3 here, so count - 1 is at least 1. For example, width 990, buttons
            // 156 and rbLeft 270 give (990 - 312 - 540) / 1 = 138 px between the two.
            rbMargin = (width - mRbWidth * count - rbLeft * 2) / (count - 1);
            rbLeft = dis1 + rbLeft;
        } else if (count <= 3) {
            rbLeft = CoreUtils.dip2px(getContext(), 70);
            rbMargin = (width - mRbWidth * count - rbLeft * 2) / (count - 1);
            rbLeft = dis1 + rbLeft;
        } else {
            // With many buttons this goes negative: ten 156 px buttons in 990 px give (990 - 1560)
            // / 11 = -51. The max below then lifts the gap to mPadding, and the row runs wider
            // than the screen.
            rbMargin = (width - mRbWidth * count) / (count + 1);
            rbMargin = Math.max(mPadding, rbMargin);
            rbLeft = dis1 + rbMargin;
            // The returned array holds the gap at index 0 and the first left margin at index 1.
            rbMargin = increaseDistance(count, mRbWidth, rbLeft, rbMargin);
        }
        marginResult[0] = rbMargin;
        marginResult[1] = rbLeft;
        return marginResult;
    }

    private void menu3Volume() {
        // Each row follows the same pattern: the first button gets the left offset from index 1,
        // and every following button gets the gap from index 0.
        int[] marginResult = getMargin(3);
        fixItemMarginLeft(R.id.rl_volume, marginResult[1]);
        fixItemMarginLeft(R.id.btn_volume_mute, marginResult[0]);// 静音
        fixItemMarginLeft(R.id.btn_volume_voice, marginResult[0]);
    }

    //变速
    private void menu3Speed() {
        int[] marginResult = getMargin(2);
        fixItemMarginLeft(R.id.btn_speed_conventional, marginResult[1]);
        fixItemMarginLeft(R.id.btn_speed_curve, marginResult[0]);
    }

    //编辑
    private void menu3Edit() {
        int[] marginResult = getMargin(4);
        fixItemMarginLeft(R.id.btn_edit_rotate, marginResult[1]);
        fixItemMarginLeft(R.id.btn_edit_mirror_v, marginResult[0]);
        fixItemMarginLeft(R.id.btn_edit_mirror_h, marginResult[0]);
        fixItemMarginLeft(R.id.btn_edit_crop, marginResult[0]);
    }

    /**
     * 音频效果
     */
    private void menuAudio() {
        int[] marginResult = getMargin(4);
        fixItemMarginLeft(R.id.btn_music_many, marginResult[1]);
        fixItemMarginLeft(R.id.btn_sound_effects, marginResult[0]);
        fixItemMarginLeft(R.id.btn_kadian, marginResult[0]);
        fixItemMarginLeft(R.id.btn_audio, marginResult[0]);
        //音量
        fixItemMarginLeft(R.id.btn_voice_volume, marginResult[0]);
        // 提取音乐
        fixItemMarginLeft(R.id.btn_extract_music, marginResult[0]);
        //变声
        fixItemMarginLeft(R.id.btn_sound_changer, marginResult[0]);
    }

    /**
     * 音效  (显示10个 或者 9个)
     *
     * @param kadianVisibility 是否显示卡点
     */
    public void menu3Audio(boolean kadianVisibility) {
        // Nine buttons are counted when the kadian button is hidden, so the gaps widen to fill the
        // row.
        int maxCount = 10;
        if (kadianVisibility) {
            $(R.id.btn_audio_planted_point).setVisibility(View.VISIBLE);
        }else {
            $(R.id.btn_audio_planted_point).setVisibility(View.GONE);
            maxCount = 9;
        }
        int[] marginResult = getMargin(maxCount);

        fixItemMarginLeft(R.id.btn_audio_volume, marginResult[1]);
        fixItemMarginLeft(R.id.btn_audio_dilute, marginResult[0]);
        fixItemMarginLeft(R.id.btn_audio_split, marginResult[0]);
        // This button gets a margin even when hidden; a GONE view takes no space, and the margin
        // is already in place if a later call shows it.
        fixItemMarginLeft(R.id.btn_audio_planted_point, marginResult[0]);
        fixItemMarginLeft(R.id.btn_audio_delete, marginResult[0]);

        fixItemMarginLeft(R.id.btn_audio_equalizer, marginResult[0]);
        fixItemMarginLeft(R.id.btn_audio_noise, marginResult[0]);//降噪
        fixItemMarginLeft(R.id.btn_audio_change, marginResult[0]);//变声
        fixItemMarginLeft(R.id.btn_audio_speed, marginResult[0]);//变速
        fixItemMarginLeft(R.id.btn_audio_copy, marginResult[0]);//复制
    }

    private void fixItemMarginLeft(int id, int rbMargin) {
        // The cast requires the view's parent to be a LinearLayout; setMargins also zeroes the
        // top, right and bottom margins.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        params.setMargins(rbMargin, 0, 0, 0);
        $(id).setLayoutParams(params);
    }


    public void setVolume() {
        if (mTvVolume == null || mHandleListener == null) {
            return;
        }
        // Reads the first media item of the current scene, so the scene must hold at least one. A
        // mix factor of zero or less shows the mute icon.
        int volume = mHandleListener.getCurrentScene().getAllMedia().get(0).getMixFactor();
        if (mBtnVolumeMute != null) {
            if (volume <= 0) {
                mBtnVolumeMute.setDrawables(R.drawable.ic_volume_mute);
            } else {
                mBtnVolumeMute.setDrawables(R.drawable.ic_volume_n);
            }
        }
        mTvVolume.setText(volume + "");
    }

    @Override
    public void switchScene() {
        super.switchScene();
        // The shown volume is refreshed after every scene change.
        setVolume();
    }

    @Override
    public int onBackPressed() {
        // Levels 2 and 3 replay a tap on that level's back button, and level 4 does nothing. Level
        // 1 calls onCancel directly. The return value is always -1.
        if (mCurrentLevel == 1) {
            mListener.onCancel();
        } else if (mCurrentLevel == 2) {
            onClick(mBtnCancel2);
        } else if (mCurrentLevel == 3) {
            onClick(mBtnCancel3);
        } else if (mCurrentLevel == 4) {
            onClick(mBtnCancel4);
        }
        return -1;
    }

    public void setListener(OnLiteEditMenuListener listener) {
        mListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onClickMenu(int id) {
        if (id == 1) {
            // Opening menu 1 from another menu goes to level 3 and keeps the menu it left in
            // mSpecialMark. Trace: from sound effects (56) at level 3, onCancelThree sets menu 2
            // and level 2, the mark becomes 2, and menu 1 then shows at level 3 with no row
            // visible, because showMenu has no case for 1.
            if (mCurrentMenu != 0
                    && mCurrentMenu != 1) {
                if (mCurrentLevel == 4) {//四级菜单
                    // At level 4, the menu is set to 4, so 4 is the value that gets marked.
                    mCurrentMenu = 4;
                } else if (mCurrentLevel == 3) {//三级菜单
                    onCancelThree();
                }
                // Only the first menu left is kept; repeated jumps do not overwrite it until
                // resetOriginal clears it.
                if(mSpecialMark == 0){
                    mSpecialMark = mCurrentMenu;
                }
                onClickMenu(id, 3);
                return;
            }
        }
        // Every other id, and menu 1 opened from no menu or from itself, shows at level 2.
        onClickMenu(id, 2);
    }


    public void onCancelThree() {
        Log.e(TAG, "onCancelThree: "+mCurrentLevel +" "+mCurrentMenu);
        // Codes 0, 1 and 2 are already second-level or none, so there is nothing to step back
        // from.
        if (mCurrentMenu <= 2) {
            return;
        }
        mCurrentLevel = 2;//返回二级菜单
        mBtnCancel2.setVisibility(View.VISIBLE);
        mBtnCancel3.setVisibility(View.GONE);

        // 音效返回到音频效果
        if (mCurrentMenu == 56) {
            mCurrentMenu = 2;
        }
        // Only sound effects (56) maps back to its parent audio row (2). For 51, 53 and 62 the
        // code is kept, so showMenu shows the same row again with the level-2 back button.
        showMenu();
    }

    public void onClickModeLevel2(int id) {

        // Translates mode ids into menu codes for onClickMenu(int), and unlisted ids do nothing.
        // None of the codes is 1, so each opens at level 2. Of the results, only 2 (from 4) has a
        // row in showMenu; the other codes hide every row.
        if (id == 6) {
            onClickMenu(5);
        } else if (id == 12) {
            onClickMenu(10);
        } else if (id == 16) {
            onClickMenu(12);
        } else if (id == 9) {
            onClickMenu(9);
        } else if (id == 3
                || id == 30
                || id == 3001
                || id == 3002) {
            onClickMenu(3);
        } else if (id == 31) {
            onClickMenu(11);
        } else if (id == 5) {
            onClickMenu(4);
        } else if (id == 4) {
            onClickMenu(2);
        } else if (id == 7) {
            onClickMenu(6);
        }
    }

    public void onClickModeLevel3(int mode, int index) {
        // Only mode 4 is handled: it opens sound effects at level 3 and shows the noise button
        // only when index is 34.
        if (mode == 4) {
            onClickMenu(56, 3);
            soundChanger(index == 34);
        }
    }

    /**
     * 显示或隐藏音效中的降噪按钮
     *
     * @param visibility 是否显示
     */
    public void soundChanger(boolean visibility) {
        // Holds a visibility constant despite its name.
        final int id;
        if (visibility) {
            id = View.VISIBLE;
        } else {
            id = View.GONE;
        }
        $(R.id.btn_audio_noise).setVisibility(id);
    }

    /**
     * 显示对应菜单，并切换对应等级的返回按钮
     */
    public void onClickMenu(int mode, int level) {
        // Switches the visible menu and back button, and records the level for back handling.
        mCurrentMenu = mode;
        mCurrentLevel = level;
        showMenu();
        // Exactly one back button is visible afterwards; levels other than 3 and 4, including 1
        // and 2, show the level-2 button.
        if (level == 3) {
            mBtnCancel2.setVisibility(View.GONE);
            mBtnCancel3.setVisibility(View.VISIBLE);
            mBtnCancel4.setVisibility(View.GONE);
        } else if (level == 4) {
            mBtnCancel2.setVisibility(View.GONE);
            mBtnCancel3.setVisibility(View.GONE);
            mBtnCancel4.setVisibility(View.VISIBLE);
        } else {
            mBtnCancel2.setVisibility(View.VISIBLE);
            mBtnCancel3.setVisibility(View.GONE);
            mBtnCancel4.setVisibility(View.GONE);
        }
    }

    public void onGetCurrentPosition(float currentPosition) {
        // Position updates are dropped until a listener is set.
        if (mListener != null) {
            mListener.onGetCurrentPosition(currentPosition);
        }
    }

    /**
     * 特殊的标记，记录之前编辑的一级模式
     */
    public boolean isSpecialMark(){
        return mSpecialMark>0;
    }

    public int getSpecialMark(){
        return mSpecialMark;
    }

    /**
     * @return 4 画面音量，0 主屏
     */
    public int resetOriginal() {
        // The level drops by one only when above 2. Trace: with mark 2 at level 3, the menu
        // becomes 2, the mark is cleared, the level becomes 2, the audio row is shown and 4 is
        // returned.
        if(mSpecialMark > 0){
            mCurrentMenu = mSpecialMark;
            mSpecialMark = 0;

            if(mCurrentLevel > 2){// 退回上一级菜单
                mCurrentLevel -=1;
            }
            final int mediaResult;
            if(mCurrentMenu == 2){
                mediaResult = 4;// 画面音量
            }else{
                mediaResult = 0;
            }
            onClickMenu(mCurrentMenu, mCurrentLevel);
            return mediaResult;
        }
        // With no mark, only the state returns to menu 0 and level 1; rows and back buttons keep
        // their current visibility.
        mCurrentMenu = 0;
        mCurrentLevel = 1;
        return 0;
    }
}
