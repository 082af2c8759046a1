/*
 * Prepares a built-in edge-feather effect and drives the per-item popup menu and flip logic for a
 * splice screen. initBaseEffect copies a bundled zip and icon out of assets, unpacks the zip when
 * its folder is missing, records the effect in EffectData if no row exists for its URL, and either
 * reuses an existing EffectManager registration or registers it. onPopWindow shows a menu centred
 * under an anchor view; its buttons call the ISpliceHandler passed to the constructor, and
 * dismissal is reported through IPopWind. onMirror toggles one flip axis on a MediaObject,
 * swapping the axis when isLand says the object is shown sideways.
 */
package com.pelvovik.demo.splice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelvovik.R;
import com.pelvovik.database.EffectData;
import com.pelvovik.manager.EffectManager;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;

import java.io.File;
import java.io.IOException;

/**
 * 描述：封装部分逻辑数据
 */
class DataHandler {

    private static final String TAG = "DataHandler";

    /**
     * Receiver of the four menu actions; the click listener built in getPopupWindowContentView
     * calls it.
     */
    private ISpliceHandler mISpliceHandler;

    /**
     * Reassigned on every onPopWindow call.
     */
    private PopupWindow mPopupWindow;

    public DataHandler(ISpliceHandler mISpliceHandler) {
        this.mISpliceHandler = mISpliceHandler;
    }

    /**
     * Builds the returned EffectFilterInfo from local files and the EffectData and EffectManager
     * singletons, so the context is needed for asset copies and database setup.
     */
    public EffectFilterInfo initBaseEffect(Context context) {

        String url = "http://feather.zip";
        File file = new File(PathUtils.getRdAssetPath(), "feather.zip");
        String zipPath = file.getAbsolutePath();
        // Existing copies in the asset directory are reused as they are; assets are copied only
        // when the target file is absent.
        if (!file.exists()) {
            CoreUtils.assetRes2File(context.getAssets(), "effect/feather.zip", zipPath);
        }
        File fileIcon = new File(PathUtils.getRdAssetPath(), "feather_icon.gif");

        String icon = fileIcon.getAbsolutePath();
        if (!fileIcon.exists()) {
            CoreUtils.assetRes2File(context.getAssets(), "effect/feather_icon.gif", icon);
        }
        File dat = new File(zipPath);
        // The archive is expected to unpack into a "feather" folder beside it; if that folder
        // exists, unzipping is skipped and its path is used directly.
        File dir = new File(dat.getParent(), "feather");
        String localPath = null;
        if (dir.exists()) {
            localPath = dir.getAbsolutePath();
        } else {
            try {
                // On IOException localPath stays null and is still passed to setLocalPath and to
                // both param-list lookups below.
                localPath = FileUtils.unzip(zipPath, dat.getParent());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        EffectFilterInfo effectInfo = new EffectFilterInfo("羽化", url, icon, 0L, "");
        effectInfo.setLocalPath(localPath);

        // EffectData is initialised with the context before queryOne and replace use it.
        EffectData.getInstance().initilize(context);
        EffectFilterInfo temp = EffectData.getInstance().queryOne(effectInfo.getUrl());
        // The record is written only when no row is found for this URL, so repeated calls leave an
        // existing row untouched.
        if (temp == null) {
            // insert
            EffectData.getInstance().replace(effectInfo);
        }
        // A nonzero id means the effect file is already registered; zero sends control to the
        // registration branch.
        int coreId = EffectManager.getInstance().getRegistered(effectInfo.getFile());

        // Parameter lists are read from the unpacked folder on every call, whichever branch
        // follows.
        effectInfo.setParamList(EffectManager.getInstance().getParamList(localPath));
        effectInfo.setEffectRepeats(EffectManager.getInstance().getRepeatParamList(localPath));

        if (coreId != 0) {
            effectInfo.setCoreFilterId(coreId);
            // Colour and duration are copied from the registered instance so the returned object
            // matches it.
            EffectFilterInfo f = EffectManager.getInstance().getRegisterFilterInfo(coreId);
            if (f != null) {
                effectInfo.setColor(f.getColor());
                effectInfo.setDuration(f.getDuration());
            }
        } else {
            // register
            EffectManager.getInstance().init(effectInfo);
            // add pairs the file with the core filter id read after init, the same file
            // getRegistered looks up on later calls.
            EffectManager.getInstance().add(effectInfo.getFile(), effectInfo.getCoreFilterId());
        }
        Log.e(TAG, "initBaseEffect: " + coreId + " " + effectInfo);
        return effectInfo;
    }


    /**
     * 创建 popWindow ，在弹出主菜单点击某一个图片的时候触发
     */
    public void onPopWindow(View anchorView, IPopWind iPopWind) {
        View contentView = getPopupWindowContentView(anchorView.getContext());
        // The final true makes the window focusable.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //测量内容视图以获取其宽度
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //获取偏移量
        int[] xoff = new int[1];
        // Integer offset that centres the content under the anchor, e.g. anchor 200 px and content
        // 120 px give 100 - 60 = 40 px to the right.
        int halfW = anchorView.getWidth() / 2 - contentView.getMeasuredWidth() / 2;
        xoff[0] = halfW;
        mPopupWindow.showAsDropDown(anchorView, xoff[0], 0);
        // Every dismissal, however caused, is forwarded to the caller's IPopWind.
        mPopupWindow.setOnDismissListener(() -> {
            iPopWind.dismiss();
        });

    }

    /**
     * 返回 PopupWindow 的内容视图
     */
    @SuppressLint("InflateParams")
    private View getPopupWindowContentView(Context context) {
        // Inflated with a null parent, so the root's layout params are not applied; the
        // SuppressLint annotation covers this.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_splice_layout, null);
        // One listener is shared by all four buttons and dispatches by view id; any other id does
        // nothing.
        View.OnClickListener clickListener = v -> {
            final int id = v.getId();
            if (id == R.id.replace) {
                // 替换
                mISpliceHandler.onReplace();
            } else if (id == R.id.lr) {
                // 左右 [水平翻转]
                mISpliceHandler.onMirrorH();
            } else if (id == R.id.tb) {
                // 上下 [垂直翻转]
                mISpliceHandler.onMirrorV();
            } else if (id == R.id.rotate) {
                // 旋转
                mISpliceHandler.onRotate();
            }
        };
        view.findViewById(R.id.replace).setOnClickListener(clickListener);
        view.findViewById(R.id.lr).setOnClickListener(clickListener);
        view.findViewById(R.id.tb).setOnClickListener(clickListener);
        view.findViewById(R.id.rotate).setOnClickListener(clickListener);
        return view;
    }

    /**
     * 判断是否是横向的画面.
     * <p>
     * 如果返回 true , 那么左右翻转和上下翻转需要互换
     */
    private boolean isLand(MediaObject mo) {
        // True when the angle mod 360 lies within 45 of 90 or 270, inclusive: 45 through 135 and
        // 225 through 315. E.g. 100 is within 10 of 90 and gives true; 180 gives false. A negative
        // angle keeps its sign after %, so -90 falls outside both ranges.
        int showAngle = mo.getShowAngle() % 360;
        if (Math.abs(showAngle - 90) > 45 && Math.abs(showAngle + 90 - 360) > 45) {
            return false;
        }
        return true;
    }

    /**
     * Toggles one axis of the flip state while keeping the other, e.g. a horizontal toggle on
     * VERTICAL gives VERTICAL_HORIZONTAL, and on HORIZONTAL gives NONE.
     */
    public void onMirror(boolean isHorizontal, MediaObject object) {
        boolean landscape = isLand(object);
        // Same as landscape != isHorizontal: on a landscape-shown object the requested axis is
        // swapped.
        if (landscape ? !isHorizontal : isHorizontal) {
            //左右翻转
            if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == object.getFlipType()) {
                object.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
            } else if (FlipType.FLIP_TYPE_HORIZONTAL == object.getFlipType()) {
                object.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else if (FlipType.FLIP_TYPE_VERTICAL == object.getFlipType()) {
                object.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
            } else {
                object.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            }
        } else {
            //上下翻转
            if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == object.getFlipType()) {
                object.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            } else if (FlipType.FLIP_TYPE_VERTICAL == object.getFlipType()) {
                object.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else if (FlipType.FLIP_TYPE_HORIZONTAL == object.getFlipType()) {
                object.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
            } else {
                object.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
            }
        }
    }

    /**
     * Callback run from the popup's dismiss listener.
     */
    public interface IPopWind {
        void dismiss();
    }
}
