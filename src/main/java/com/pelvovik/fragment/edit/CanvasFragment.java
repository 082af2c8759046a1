/*
 * Sets the background of the current scene as a solid colour, a picture from the style list or the
 * album, or a blurred copy of the clip. Each setter records the choice in an ExtSceneParam kept as
 * the scene's tag, sets the scene background, asks the host to refresh, then calls refreshView.
 * refreshView reads the tag back into the blur bar and the checked style. The style list starts
 * with two fixed entries; when a background URL was given, SortModel fetches the first category,
 * whose items are shown after those two. The first change per showing saves an undo step.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.ImageAdapter;
import com.pelvovik.databinding.FragmentEditCanvasBinding;
import com.pelvovik.listener.OnCollageListener;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.ImageBean;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.utils.Utils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * 画布：当前片段的背景为颜色（mode 0）、图片样式（mode 1）或模糊（mode 2）
 */
public class CanvasFragment extends BaseFragment {
    private static final String PARAM_URL = "param_url";
    /**
     * Strengths of the four blur preset images, in order: the first sets 0.25, the last 1.
     */
    private static final float[] BLURS = {0.25f, 0.5f, 0.75f, 1f};

    private VideoHandlerListener mListener;
    private FragmentEditCanvasBinding mBinding;
    private ImageAdapter mStyleAdapter;
    private SortModel mSortModel;
    private OnCollageListener mOnCollageListener;
    private TextColorpickerView mColorPickerView;
    private String mBackgroundUrl;
    /**
     * Which panel shows; setMode may be called before the view exists, when showMode just returns
     * and onCreateView shows it later.
     */
    private int mMode = 0;
    private boolean mIsChange = false;

    public static CanvasFragment newInstance(String backgroundUrl) {
        CanvasFragment fragment = new CanvasFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_URL, backgroundUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read here, before onCreateView passes it to loadStyles.
            mBackgroundUrl = getArguments().getString(PARAM_URL);
        }
    }

    /**
     * 0 colour, 1 picture style, 2 blur.
     */
    public void setMode(int mode) {
        mMode = mode;
        showMode();
    }

    public void setTextColorpickerView(TextColorpickerView view) {
        mColorPickerView = view;
    }

    public void setOnCollageListener(OnCollageListener listener) {
        mOnCollageListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditCanvasBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        fixMenuTopLayout();
        // Picking a colour from the picture needs a frame grab the preview does not offer.
        mBinding.colorStraw.setVisibility(View.GONE);
        mBinding.colorSwatches.setVisibility(View.GONE);
        mBinding.starawColor.setVisibility(View.GONE);
        // A picked colour is applied at once.
        mBinding.color.setColorChangedListener((color, index) -> setColor(color));
        // None resets to a black background, which also clears any blur or picture.
        mBinding.btnColorNone.setOnClickListener(v -> setColor(Color.BLACK));

        ImageView[] blurs = {mBinding.blur1, mBinding.blur2, mBinding.blur3, mBinding.blur4};
        for (int i = 0; i < blurs.length; i++) {
            // Each click handler captures its own preset value.
            final float blur = BLURS[i];
            blurs[i].setOnClickListener(v -> setBlur(blur));
        }
        mBinding.btnBlurNone.setOnClickListener(v -> setColor(Color.BLACK));
        mBinding.blurNone.setOnClickListener(v -> setColor(Color.BLACK));
        mBinding.sbBlur.setMax(100);
        mBinding.sbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applied only on release, not during the drag; 0 is raised to 1, so the bar never
                // sets a zero blur, e.g. 0 gives 0.01 and 60 gives 0.6.
                setBlur(Math.max(1, seekBar.getProgress()) / 100f);
            }
        });

        mStyleAdapter = new ImageAdapter(getContext(), Glide.with(this));
        mBinding.rvStyle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBinding.rvStyle.setAdapter(mStyleAdapter);
        mStyleAdapter.setOnItemClickListener((OnItemClickListener<ImageBean>) (position, bean) -> {
            // Entry 0 clears the style, entry 1 picks a picture from the album.
            if (position == 0) {
                setColor(Color.BLACK);
            } else if (position == 1) {
                if (mOnCollageListener != null) {
                    mOnCollageListener.onCanvasStyle();
                }
            } else {
                // Positions from 2 on are downloaded styles, each applied by its local path.
                setCanvasPath(bean.getLocalPath());
            }
        });
        loadStyles();
        showMode();
        return mRoot;
    }

    private ArrayList<ImageBean> getFixedStyles() {
        ArrayList<ImageBean> list = new ArrayList<>();
        // These two entries fill positions 0 and 1, which the click handler relies on.
        list.add(new ImageBean("", R.drawable.none_gray));
        list.add(new ImageBean("", R.drawable.ic_add_canvas));
        return list;
    }

    private void loadStyles() {
        // The fixed entries show at once; without a URL they are the whole list.
        mStyleAdapter.addAll(getFixedStyles(), 0);
        if (TextUtils.isEmpty(mBackgroundUrl)) {
            return;
        }
        mSortModel = new SortModel(getContext(), com.pelvovik.api.SdkEntry.getSdkService().getUIConfig().mResTypeUrl, mBackgroundUrl,
                "bg_style", new SortModel.SortAndDataCallBack<ImageBean>() {
            @Override
            public void onData(List<ImageBean> datas, String id) {
                // The fixed entries are put first again so positions 0 and 1 keep their meaning.
                ArrayList<ImageBean> list = getFixedStyles();
                list.addAll(datas);
                mStyleAdapter.addAll(list, 0);
                // Checks the current picture among the newly loaded styles.
                refreshView();
            }

            @Override
            public void onSort(ArrayList<ISortApi> sorts) {
                if (sorts != null && !sorts.isEmpty()) {
                    // Only the first category's data is loaded, arriving in onData.
                    mSortModel.getBackgroundData(sorts.get(0).getId());
                }
            }

            @Override
            public void onFailed(String failMsg) {
            }
        });
        mSortModel.getApiSort();
    }

    private void showMode() {
        if (mBinding == null) {
            return;
        }
        mBinding.llColor.setVisibility(mMode == 0 ? View.VISIBLE : View.GONE);
        mBinding.rlStyle.setVisibility(mMode == 1 ? View.VISIBLE : View.GONE);
        mBinding.llBlur.setVisibility(mMode == 2 ? View.VISIBLE : View.GONE);
        refreshView();
    }

    private Scene getScene() {
        return mListener == null ? null : mListener.getCurrentScene();
    }

    private ExtSceneParam getParam(Scene scene) {
        // The tag is created on first write and replaces any tag of another type.
        if (!(scene.getTag() instanceof ExtSceneParam)) {
            scene.setTag(new ExtSceneParam());
        }
        return (ExtSceneParam) scene.getTag();
    }

    private void saveStep() {
        if (!mIsChange) {
            mIsChange = true;
            // Step code 1, as for other scene media edits.
            mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_canvas), 1);
        }
    }

    private void setColor(int color) {
        Scene scene = getScene();
        if (scene == null) {
            return;
        }
        saveStep();
        ExtSceneParam param = getParam(scene);
        param.setColor(color);
        // -1 marks no blur, and refreshView shows any value at or below 0 as bar 0; the null path
        // unchecks every style.
        param.setBgBlur(-1);
        param.setBgPath(null);
        scene.setBackground((MediaObject) null);
        scene.setBackground(color);
        mListener.onRefresh(true);
        refreshView();
    }

    /**
     * A blurred copy of the clip fills the frame behind it.
     */
    private void setBlur(float blur) {
        Scene scene = getScene();
        if (scene == null || scene.getAllMedia().isEmpty()) {
            return;
        }
        saveStep();
        // The blurred copy is built from the first media's path.
        MediaObject media = scene.getAllMedia().get(0);
        try {
            MediaObject background = new MediaObject(media.getMediaPath());
            FrameLayout container = mListener.getContainer();
            // The container size, or 0 by 0 without a container, is passed on to the blur.
            Utils.backgroundBlur(media, background, blur, container == null ? 0 : container.getWidth(),
                    container == null ? 0 : container.getHeight());
            ExtSceneParam param = getParam(scene);
            param.setBgBlur(blur);
            // A blurred background has no style path, so no style is checked.
            param.setBgPath(null);
            scene.setBackground(background);
            mListener.onRefresh(true);
        } catch (InvalidArgumentException e) {
            // On failure a toast shows the message; refreshView still runs.
            onToast(e.getMessage());
        }
        refreshView();
    }

    /**
     * A picture (from the styles or the album) fills the frame behind the clip.
     */
    public void setCanvasPath(String path) {
        Scene scene = getScene();
        if (scene == null || TextUtils.isEmpty(path)) {
            return;
        }
        saveStep();
        try {
            MediaObject background = new MediaObject(path);
            background.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
            // The picture lasts as long as the scene's first media.
            background.setIntrinsicDuration(scene.getAllMedia().get(0).getDuration());
            ExtSceneParam param = getParam(scene);
            param.setBgPath(path);
            // A picture background clears any blur value, so the bar reads 0.
            param.setBgBlur(-1);
            scene.setBackground(background);
            mListener.onRefresh(true);
        } catch (InvalidArgumentException e) {
            onToast(e.getMessage());
        }
        refreshView();
    }

    private void refreshView() {
        Scene scene = getScene();
        if (mBinding == null || scene == null) {
            return;
        }
        // Read without creating the tag, so refreshing does not mark the scene.
        ExtSceneParam param = scene.getTag() instanceof ExtSceneParam ? (ExtSceneParam) scene.getTag() : null;
        float blur = param == null ? -1 : param.getBgBlur();
        // E.g. blur 0.75 shows 75; colour or picture (-1) shows 0.
        mBinding.sbBlur.setProgress(blur > 0 ? Math.round(blur * 100) : 0);
        if (mStyleAdapter != null) {
            // Checks the style whose path was saved for this scene.
            mStyleAdapter.setCheck(param == null ? null : param.getBgPath());
        }
    }

    @Override
    public void switchScene() {
        // Each scene keeps its own tag, so switching only reloads the views.
        refreshView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // showMode also refreshes the views for the current scene.
            mIsChange = false;
            showMode();
        }
    }

    @Override
    public void onDestroy() {
        if (mSortModel != null) {
            // Releases the style loader when the fragment is destroyed.
            mSortModel.recycle();
        }
        super.onDestroy();
    }

    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        return -1;
    }
}
