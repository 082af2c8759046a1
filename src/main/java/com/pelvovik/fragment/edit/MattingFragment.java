/*
 * Lets the user key a clip by person or by reversed person segmentation. In edit mode 5 it works
 * on the picture-in-picture clip given by setPip; otherwise it works on the first media of the
 * current scene. The host activity, cast to VideoHandlerListener in onAttach, supplies the param
 * handler, the scene and position callbacks, so onAttach must run before onCreateView. Each click
 * records an undo step and starts keying through AnalyzerManager or SegmentReverseHelper. segment
 * then sets both buttons' selection and labels from the clip's VideoOb segment value, which is
 * read again on each position update and whenever the panel is shown.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.utils.helper.SegmentReverseHelper;
import com.alvaza.models.MediaObject;

public class MattingFragment extends BaseFragment implements PreviewPositionListener {
    /**
     * Host activity, cast in onAttach; a host that does not implement VideoHandlerListener throws
     * ClassCastException there.
     */
    private VideoHandlerListener mListener;
    /**
     * Loading indicator passed to SegmentReverseHelper; it stays null until setILoading is called.
     */
    private ILoading mILoading;
    private TextView btnPerson, btnReverse;

    public static MattingFragment newInstance() {
        return new MattingFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    public void setILoading(ILoading iLoading) {
        mILoading = iLoading;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SdkEntry.getSdkService().getUIConfig().isPad())
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_matting, container, false);
        else {
            mRoot = inflater.inflate(R.layout.fragment_edit_matting, container, false);
            fixMenuTopLayout();
        }
        initView();
        // Lets onGetPosition re-sync the buttons during playback; the listener is removed again in
        // onDestroy.
        mListener.registerPositionListener(this);
        return mRoot;
    }


    /**
     * Selected text gets a linear gradient running from the top-left corner to (view width, text
     * size), between the shadow start and end colours. Unselected text drops any shader and uses a
     * flat grey. The width is read at call time, so a view that is not yet laid out gives a
     * gradient end x of 0.
     */
    private void initText(String str, TextView textView, boolean isSelect) {
        if (isSelect) {
            SpannableString spannableString = new SpannableString(str);
            LinearGradient linearGradient = new LinearGradient(0, 0, textView.getWidth(), textView.getTextSize(), getResources().getColor(R.color.vemultitrack_p_text_shadow_bg_start),
                    getResources().getColor(R.color.vemultitrack_p_text_shadow_bg_end), Shader.TileMode.CLAMP);
            if (null != textView.getPaint()) {
                textView.getPaint().setShader(linearGradient);
                // The span takes the paint's current colour and is added only when a paint exists;
                // setText below runs either way.
                spannableString.setSpan(new ForegroundColorSpan(textView.getPaint().getColor()), 0, spannableString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
        } else {

            textView.setText(str);
            if (null != textView.getPaint()) {
                // The same paint object keeps a gradient from an earlier selected call, so it has
                // to be cleared for plain text.
                textView.getPaint().setShader(null);
            }
            textView.setTextColor(getResources().getColor(R.color.vemultitrack_recorder_new_a4a4a4));
        }
    }

    private void initView() {
        ((TextView) $(R.id.tvTitle)).setText(getResources().getString(R.string.edit_menu_intelligent_matting_title));
        $(R.id.btnSure).setOnClickListener(view -> mListener.onSure(false));
        btnPerson = (TextView) $(R.id.btn_segment_person);
        btnReverse = (TextView) $(R.id.btn_segment_reverse);

        // Clears the reverse mark, starts person keying, then reads the clip's segment value back
        // so that both buttons match it.
        btnPerson.setOnClickListener(view -> {
            btnReverse.setSelected(false);
            onSegmentPerson();
            refreshSegment();
        });

        // The buttons are marked at once because reversing runs asynchronously. segment() re-syncs
        // them from the clip when the callback reports.
        btnReverse.setOnClickListener(view -> {
            btnPerson.setSelected(false);
            btnReverse.setSelected(true);
            initText(btnReverse.getText().toString(), btnReverse, btnReverse.isSelected());
            onSegmentReverse();
        });
    }

    /**
     * Picture-in-picture clip from setPip, used only when the edit mode is 5; refreshSegment
     * checks it for null.
     */
    private CollageInfo mCollageInfo;

    /**
     * In mode 5 it keys the collage clip and saves both a step and a draft with mode 5. Otherwise
     * it saves the step with mode 1, keys the first scene media and saves no draft here.
     */
    public void onSegmentPerson() {
        if (mListener.getParamHandler().getEditMode() == 5) {
            MediaObject mediaObject = mCollageInfo.getMediaObject();
            if (mediaObject != null) {
                mListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_segment_person), 5);
                //设置为识别人像
                AnalyzerManager.getInstance().keyingSegment(mContext, mediaObject);
                mListener.getParamHandler().onSaveDraft(5);
            }
        } else {
            mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_segment_person), 1);
            //设置为识别人像
            AnalyzerManager.getInstance().keyingSegment(mContext, mListener.getCurrentScene().getAllMedia().get(0));
        }
    }

    /**
     * Same mode split as onSegmentPerson, but keying goes through SegmentReverseHelper. Both
     * branches re-sync the buttons in the callback from the clip's VideoOb tag.
     */
    public void onSegmentReverse() {
        if (mListener.getParamHandler().getEditMode() == 5) {
            MediaObject mediaObject = mCollageInfo.getMediaObject();
            if (mediaObject != null) {
                mListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_segment_reverse), 5);
                // The draft is saved only when the reverse succeeds. On failure the step stays
                // recorded and the draft is left as it was. The buttons are re-read either way.
                SegmentReverseHelper.reverse(mediaObject, mListener, mILoading,
                        success -> {
                            segment((VideoOb) mediaObject.getTag());
                            if (success) {
                                mListener.getParamHandler().onSaveDraft(5);
                            }
                        });
            }
        } else {
            mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_segment_reverse), 1);
            MediaObject mediaObject = mListener.getCurrentScene().getAllMedia().get(0);
            // Outside mode 5 no draft is saved; the callback only re-syncs the buttons, whatever
            // success is.
            SegmentReverseHelper.reverse(mediaObject, mListener, mILoading,
                    success -> segment((VideoOb) mediaObject.getTag()));
        }
    }

    /**
     * Edit modes other than 1 and 5 leave the buttons untouched. Mode 1 reads the first scene
     * media; mode 5 needs both a collage and its media object.
     */
    private void refreshSegment() {
        int editMode = mListener.getParamHandler().getEditMode();
        if (editMode == 1) {
            MediaObject mediaObject = mListener.getCurrentScene().getAllMedia().get(0);
            segment((VideoOb) mediaObject.getTag());
        } else if (editMode == 5) {
            if (mCollageInfo != null) {
                MediaObject modelObject = mCollageInfo.getMediaObject();
                if (modelObject != null) {
                    segment((VideoOb) modelObject.getTag());
                }
            }
        }
    }

    /**
     * Maps the segment value to the buttons. A value of 1 selects person with its _un label, 2
     * selects reverse with its _un label, and any other value or a null config clears both with
     * plain labels. Example: a value of 2 leaves person unselected showing
     * edit_menu_segment_person, and reverse selected showing edit_menu_segment_reverse_un.
     */
    private void segment(VideoOb mConfig) {
        String btnPersonString = null, btnReverseString = null;
        if (null != mConfig) {
            if (mConfig.getSegment() == 1) {
                btnPersonString = getString(R.string.edit_menu_segment_person_un);
                btnReverseString = getString(R.string.edit_menu_segment_reverse);
                btnPerson.setSelected(true);
                btnReverse.setSelected(false);
            } else if (mConfig.getSegment() == 2) {
                btnPersonString = getString(R.string.edit_menu_segment_person);
                btnReverseString = getString(R.string.edit_menu_segment_reverse_un);
                btnPerson.setSelected(false);
                btnReverse.setSelected(true);
            } else {
                btnPersonString = getString(R.string.edit_menu_segment_person);
                btnReverseString = getString(R.string.edit_menu_segment_reverse);
                btnPerson.setSelected(false);
                btnReverse.setSelected(false);
            }
        } else {
            btnPersonString = getString(R.string.edit_menu_segment_person);
            btnReverseString = getString(R.string.edit_menu_segment_reverse);
            btnPerson.setSelected(false);
            btnReverse.setSelected(false);
        }
        // Selection is set before these calls so that isSelected() returns the state just chosen
        // above.
        initText(btnPersonString, btnPerson, btnPerson.isSelected());
        initText(btnReverseString, btnReverse, btnReverse.isSelected());
    }

    /**
     * Only stores the collage; the buttons follow it on the next show, position callback or click.
     */
    public void setPip(CollageInfo collageInfo) {
        mCollageInfo = collageInfo;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-reads the clip's segment state each time the panel becomes visible.
        if (!hidden) {
            refreshSegment();
        }
    }


    @Override
    public int onBackPressed() {
        // Back acts like the confirm button: onSure(false), then -1 is returned.
        mListener.onSure(false);
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener.unregisterPositionListener(this);

    }

    @Override
    public void onGetPosition(int time) {
        // Every reported position re-reads the segment state; the time value itself is not used.
        refreshSegment();
    }

    @Override
    public void switchScene() {

    }
}
