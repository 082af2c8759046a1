/*
 * Holds the text editor's state as LiveData: the font list, selected font, text and background
 * colours, alignment, menu mode and style. It also tracks the caption being edited. editWord swaps
 * in the caption and registers a CaptionBroadcastReceiver with it unless the caption auto-sizes.
 * Callers flag edits with onChanged, and the receiver's next LabelStatusUpdatedIntent refreshes
 * the caption size and rewrites its show rectangle against the container size. loadFont fetches
 * fonts on a pool thread once and replays the cached list on later calls.
 */
package com.pelvovik.activity.lite.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.dalrivio.publik.model.TtfInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.net.TTFUtils;
import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;

import java.util.ArrayList;
import java.util.List;

public class  TextFragmentViewModel extends ViewModel {
    /**
     * Menu modes toggled by the fragment, and four styles cycled in order by updateTextStyle.
     */
    public static final int MENU_FONT = 0;
    public static final int MENU_COLOR = 1;
    public static final int STYLE_TEXT_1 = 0;
    public static final int STYLE_TEXT_2 = 1;
    public static final int STYLE_TEXT_3 = 2;
    public static final int STYLE_TEXT_4 = 3;
    private static final String TAG = "TextFragmentViewModel";

    private CaptionBroadcastReceiver mReceiver;
    private WordInfoExt wordInfoExt;
    private VideoHandlerListener mVideoHandlerListener;
    /**
     * Reused buffer that setWordExtProgress refills from the container size on every call.
     */
    private final BaseVirtual.Size mOutputSize = new BaseVirtual.Size(0, 0);

    private MutableLiveData<List<TtfInfo>> mLiveFontList = new MutableLiveData<>();
    private MutableLiveData<Integer> mLiveTextColor = new MutableLiveData<>(Color.WHITE);
    private MutableLiveData<Integer> mLiveBGColor = new MutableLiveData<>(Color.WHITE);
    private MutableLiveData<TtfInfo> mLiveFont = new MutableLiveData<>(null);
    private MutableLiveData<Integer> nLiveTextAlign = new MutableLiveData<>(TextView.TEXT_ALIGNMENT_VIEW_START);
    private MutableLiveData<Integer> mLiveMenuMode = new MutableLiveData<>(MENU_FONT);
    private MutableLiveData<Integer> mLiveStyle = new MutableLiveData<>(STYLE_TEXT_1);

    public MutableLiveData<List<TtfInfo>> getLiveFontList() {
        return mLiveFontList;
    }

    public MutableLiveData<Integer> getLiveBGColor() {
        return mLiveBGColor;
    }

    public MutableLiveData<Integer> getLiveTextColor() {
        return mLiveTextColor;
    }

    /**
     * The first call fetches on a pool thread. A default entry with only its label in code is
     * prepended at index 0, so a failed fetch (null) still yields a one-item list. Later calls
     * resend the cached list to observers.
     */
    public void loadFont(Context context) {
        if (mLiveFontList.getValue() != null) {
            mLiveFontList.setValue(mLiveFontList.getValue());
        } else
            ThreadPoolUtils.execute(() -> {
                List<TtfInfo> ttfInfoList = TTFUtils.getTTFNew(SdkEntry.getSdkService().getUIConfig().fontUrl, "font_lite");
                if (ttfInfoList == null) {
                    ttfInfoList = new ArrayList<>();
                }
                TtfInfo ttfInfo = new TtfInfo();
                ttfInfo.code = context.getString(R.string.vemultitrack_lite_font_default);
                ttfInfoList.add(0, ttfInfo);
                // postValue is needed because this runs off the main thread.
                mLiveFontList.postValue(ttfInfoList);
            });
    }

    public MutableLiveData<TtfInfo> getLiveFont() {
        return mLiveFont;
    }

    public MutableLiveData<Integer> getLiveTextAlign() {
        return nLiveTextAlign;
    }

    /**
     * Cycles view start, view end, center. Any other value, including center, goes back to view
     * start. Unboxing relies on the initial non-null value.
     */
    public void nextAlign() {
        int now = nLiveTextAlign.getValue();
        switch (now) {
            case TextView.TEXT_ALIGNMENT_VIEW_START:
                now = TextView.TEXT_ALIGNMENT_VIEW_END;
                break;
            case TextView.TEXT_ALIGNMENT_VIEW_END:
                now = TextView.TEXT_ALIGNMENT_CENTER;
                break;
            default:
                now = TextView.TEXT_ALIGNMENT_VIEW_START;
                break;
        }
        nLiveTextAlign.setValue(now);
    }

    public MutableLiveData<Integer> getLiveMenuMode() {
        return mLiveMenuMode;
    }

    public MutableLiveData<Integer> getLiveStyle() {
        return mLiveStyle;
    }

    public void updateTextStyle() {
        int mode = mLiveStyle.getValue();
        // Wraps around after the last style. For example, 3 becomes 4, which exceeds STYLE_TEXT_4,
        // so the result is STYLE_TEXT_1; 1 becomes 2. postValue delivers the change on a later
        // main-thread pass.
        mLiveStyle.postValue(++mode > STYLE_TEXT_4 ? STYLE_TEXT_1 : mode);
    }

    public void editWord(WordInfoExt wordInfoExt) {
        // Unregisters the previous caption's receiver first, so at most one receiver stays
        // attached.
        this.unRegisteredCaption();
        this.wordInfoExt = wordInfoExt;
        if (this.wordInfoExt != null)
            registeredCaption();
    }

    private void registeredCaption() {
        // Auto-size captions get no receiver, so onChanged does nothing for them.
        if (wordInfoExt == null || wordInfoExt.getCaption().isAutoSize()) return;
        mReceiver = new CaptionBroadcastReceiver();
        String action = wordInfoExt.getCaption().registered(mReceiver);
        mReceiver.setAction(action);
    }

    public void unRegisteredCaption() {
        if (mReceiver != null && wordInfoExt != null) {
            wordInfoExt.getCaption().unRegistered(mReceiver);
        }
        mReceiver = null;
    }

    /**
     * When a caption is set, the current receiver is unregistered and replaced by a new,
     * unregistered one. Otherwise the existing receiver, possibly null, is returned.
     */
    public BroadcastReceiver getReceiver() {
        if (wordInfoExt != null) {
            if (mReceiver != null)
                this.unRegisteredCaption();
            mReceiver = new CaptionBroadcastReceiver();
        }
        return mReceiver;
    }

    public void onChanged() {
        if (mReceiver != null)
            mReceiver.dataChanged();
    }

    class CaptionBroadcastReceiver extends BroadcastReceiver {
        /**
         * Last label size seen. A height of 0 means none yet, which forces a refresh on the first
         * update.
         */
        private BaseVirtual.Size mLastSize = new BaseVirtual.Size(0, 0);
        String action;
        private boolean bDataChanged = false;

        public void setAction(String action) {
            this.action = action;
        }

        public void reset() {
            bDataChanged = false;
        }

        private void dataChanged() {
            bDataChanged = true;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent instanceof LabelStatusUpdatedIntent) {
                if (wordInfoExt != null) {
                    BaseVirtual.Size size = wordInfoExt.getCaption().getLabelSize();
                    // Refreshes on the first update, after onChanged, or when the label size
                    // differs from the last one; for example, 200x50 followed by 220x50 triggers a
                    // refresh.
                    if (mLastSize.height == 0 || bDataChanged || (size != null && (size.getWidth() != mLastSize.getWidth() || size.getHeight() != mLastSize.getHeight()))) {
                        if (size != null)
                            mLastSize.set(size.getWidth(), size.getHeight());
                        wordInfoExt.refreshSize();

                        setWordExtProgress(wordInfoExt);
                        // Cleared only after a refresh, so a flagged change waits for the next
                        // label status update.
                        bDataChanged = false;
                    }
                }
            }
        }
    }

    public void setVideoHandlerListener(VideoHandlerListener listener) {
        mVideoHandlerListener = listener;
    }

    private void resetOutputSize() { // 重设分辩率
        int nWidth = mVideoHandlerListener.getContainer().getWidth();
        int nHeight = mVideoHandlerListener.getContainer().getHeight();
        mOutputSize.set(nWidth, nHeight);
    }

    /**
     * Scales the show rectangle by the container size to pixels and divides back, so with a 1080
     * px width a left edge of 0.1 becomes 108 and then 0.1 again. It then sets the rectangle and
     * applies the caption's angle as its rotation.
     */
    public void setWordExtProgress(WordInfoExt wordInfoExt) {
        resetOutputSize();
        int nWidth = mOutputSize.width;
        int nHeight = mOutputSize.height;

        RectF captionShowRect = wordInfoExt.getShowRectF();

        RectF realRect = new RectF(captionShowRect.left * nWidth, captionShowRect.top * nHeight, captionShowRect.right * nWidth, captionShowRect.bottom * nHeight);

        wordInfoExt.setShowRectF(new RectF(realRect.left / nWidth, realRect.top / nHeight, realRect.right / nWidth, realRect.bottom / nHeight));
        wordInfoExt.getCaption().setRotateCaption(wordInfoExt.getAngle());
    }
}
