/*
 * Shows an audio-settings panel with two volume sliders and a block for an added music file. The
 * first slider's starting value comes from newInstance arguments; onAttach reads it and init shows
 * it, while the second slider starts at 100. Slider changes update their percent labels and are
 * reported to ClickListener, and button taps are routed by view id in onClick. After the view
 * exists, the host drives what is visible through setMixFactor, setAddMusicVG, setPathInfoVG and
 * setPathInfo.
 */
package com.pelvovik.fragment.book;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;

public class MusicBackgroundFragment extends BaseFragment implements View.OnClickListener {
    private int mMixFactor = 0;
    private LinearLayout llMusicInfo,llPathInfo,llPrimordial;
    private TextView tvComplete, tvLoading, tvLoading1, tvAddMusic;
    private SeekBar musicSeekBar, musicSeekBar1;
    private TextView tvMusicPath, tvClosePath;
    private TextView tvReplace;
    private ImageView imgClosePath,imgReplace,img_close;
    private ClickListener clickListener;

    private final boolean isDisplayDubbing = false;

    public static MusicBackgroundFragment newInstance(int mMixFactor) {

        MusicBackgroundFragment fragment = new MusicBackgroundFragment();
        Bundle args = new Bundle();
        args.putInt("mMixFactor", mMixFactor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If there are no arguments, mMixFactor stays 0.
            mMixFactor = arguments.getInt("mMixFactor");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_book_fragment_music_background, container, false);

        initView();
        // init sets slider progress before onListener attaches the change listeners, so these
        // starting values are not reported to clickListener.
        init();
        onListener();
        return mRoot;
    }

    private void init() {
        tvComplete = mRoot.findViewById(R.id.tv_complete);
        musicSeekBar = mRoot.findViewById(R.id.musicSeekBar);
        tvLoading = mRoot.findViewById(R.id.tv_loading);
        tvLoading1 = mRoot.findViewById(R.id.tv_loading1);
        tvAddMusic = mRoot.findViewById(R.id.tv_add_music);
        llPathInfo=mRoot.findViewById(R.id.ll_path_info);
        llMusicInfo=mRoot.findViewById(R.id.ll_music_info);
        imgReplace=mRoot.findViewById(R.id.img_replace);
        tvReplace=mRoot.findViewById(R.id.tv_replace);
        tvMusicPath=mRoot.findViewById(R.id.tv_music_path);
        imgClosePath=mRoot.findViewById(R.id.img_close_path);
        tvClosePath=mRoot.findViewById(R.id.tv_close_path);
        llPrimordial=mRoot.findViewById(R.id.ll_primordial);
        musicSeekBar1=mRoot.findViewById(R.id.musicSeekBar1);
        img_close=mRoot.findViewById(R.id.img_close);

        // The path and music blocks stay hidden until the host calls setPathInfoVG(true).
        llPathInfo.setVisibility(View.GONE);
        llMusicInfo.setVisibility(View.GONE);
        tvLoading.setText(mMixFactor + "%");
        musicSeekBar.setProgress(mMixFactor);
        musicSeekBar1.setProgress(100);
    }


    private void initView() {
        getActivity();
    }


    public void onListener() {
        tvComplete.setOnClickListener(this);
        tvAddMusic.setOnClickListener(this);
        imgReplace.setOnClickListener(this);
        tvReplace.setOnClickListener(this);
        imgClosePath.setOnClickListener(this);
        tvClosePath.setOnClickListener(this);
        img_close.setOnClickListener(this);

        musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvLoading.setText(progress + "%");
                // fromUser is ignored, so changes made in code, as in setMixFactor, also reach the
                // host.
                clickListener.onLoading(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        musicSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvLoading1.setText(progress + "%");
                // This also fires when setPathInfoVG(false) resets the slider to 100 from another
                // value.
                clickListener.onReplaceLoading(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_complete) {
            clickListener.onComplete();
        } else if (v.getId() == R.id.tv_add_music||v.getId()==R.id.img_replace||v.getId()==R.id.tv_replace) {
            clickListener.onAddMusic();
        }else if (v.getId() == R.id.img_close_path||v.getId()==R.id.tv_close_path) {
            // Hiding first resets the second slider to 100, which may report onReplaceLoading
            // before onCloseMusic is called.
            setPathInfoVG(false);
            clickListener.onCloseMusic();
        }else if (v.getId()==R.id.img_close){
            clickListener.onClose();
        }

    }

    /**
     * Needs the view to exist, because musicSeekBar and tvLoading are set only in init.
     */
    public void setMixFactor(int mixFactor) {
        musicSeekBar.setProgress(mixFactor);
        tvLoading.setText(mixFactor + "%");
    }

    public void setAddMusicVG(boolean isShow) {
        if (isShow)
            tvAddMusic.setVisibility(View.VISIBLE);
        else
            tvAddMusic.setVisibility(View.GONE);
    }

    /**
     * The null check makes calls made before the view is created do nothing. Hiding also puts the
     * second slider back to 100 for the next file.
     */
    public void setPathInfoVG(boolean isShow){
        if(llPathInfo==null||llMusicInfo==null) return;
        if (isShow) {
            llPathInfo.setVisibility(View.VISIBLE);
            llMusicInfo.setVisibility(View.VISIBLE);
        }
        else {
            musicSeekBar1.setProgress(100);
            llPathInfo.setVisibility(View.GONE);
            llMusicInfo.setVisibility(View.GONE);
        }
    }
    /**
     * Does nothing until init has found tvMusicPath.
     */
    public void setPathInfo(String path){
        if(tvMusicPath==null) return;
        tvMusicPath.setText(path);
    }
    public void setClickListenr(ClickListener clickListenr) {
        this.clickListener = clickListenr;
    }

    public interface ClickListener {

        /**
         * 调音量 主音
         *
         * @param loading
         */
        void onLoading(int loading);

        /**
         * 调音量 背景
         *
         * @param progress
         */
        void onReplaceLoading(int progress);

        /**
         * 点击 完成
         */
        void onComplete();

        /**
         * 配音
         */
        void onAddMusic();

        /**
         * 替换音频
         */
        void onReplace();

        /**
         * 关闭替换声音
         */
        void onCloseMusic();
        void onClose();
    }
}
