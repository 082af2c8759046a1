/*
 * Full-screen transparent dialog showing export progress as a percentage and through a cover image
 * view, with a cancel button. Message, indeterminate flag and progress may be set before show;
 * onCreate inflates the layout and applies them. Back press and the cancel button both go to the
 * cancel listener when one is set; without a listener, back behaves as usual. The dialog owns the
 * cover bitmap: a replaced one is recycled after a delay, and the current one on stop.
 */
package com.pelvovik.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvovik.R;

import java.math.BigDecimal;

public class HorizontalProgressDialog extends Dialog{

    private TextView     mTvProgress;
    private ExportImageView mIvCover;
    private ImageView    mIvCancel;

    private int          mMax      = 100;
    private int          mProgress = 0;
    private Bitmap mBitmap;
    private String       mStrMessage;
    private boolean      mIndeterminate;

    private onCancelClickListener mCancelListener = null;

    public HorizontalProgressDialog(Context context)
    {
        super(context, R.style.vemultitrack_dialog);
    }

    public void setOnCancelClickListener(onCancelClickListener listener)
    {
        mCancelListener = listener;
    }

    @Override
    public void onBackPressed()
    {
        // With a listener set, back does not dismiss; the listener decides what happens.
        if (mCancelListener != null)
        {
            mCancelListener.onCancel();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Inflated with no parent, so the root's layout params are dropped; the window layout
        // below sets the size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.veuisdk_horizontal_progress_dialog, null);
        mIvCover = view.findViewById(R.id.iv_cover);
        mTvProgress = view.findViewById(R.id.tvExportProgress);
        mIvCancel = view.findViewById(R.id.ivCancelExport);
        mIvCancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (mCancelListener != null)
                {
                    mCancelListener.onCancel();
                }
            }
        });

        setMessage(mStrMessage);
        setContentView(view);

        setIndeterminate(mIndeterminate);
        // Progress set before onCreate was only stored, so it is applied now that the views exist.
        if (!mIndeterminate)
        {
            setProgress(mProgress);
        }
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null)
        {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // A match-parent window with a transparent background lets the layout cover the whole
            // screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    public void setMessage(String message)
    {
        mStrMessage = message;
    }

    public void setIndeterminate(boolean indeterminate)
    {
        mIndeterminate = indeterminate;
    }

    /**
     * Requires onCreate to have run, since mIvCover exists only after it. The old bitmap is
     * recycled 500ms later, not at once, so the view has moved to the new one before the old is
     * freed.
     */
    public void setBitmap(Bitmap bitmap) {
        final Bitmap old = this.mBitmap;
        this.mBitmap = bitmap;
        mIvCover.setImageBitmap(bitmap);
        mIvCover.invalidate();
        if(old != null){
            mIvCover.postDelayed(()->{
                if(!old.isRecycled()){
                    old.recycle();
                }
            },500);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The view is cleared before recycling so it never draws a recycled bitmap.
        mIvCover.setImageBitmap(null);
        if(this.mBitmap != null){
            if(!this.mBitmap.isRecycled()){
                this.mBitmap.recycle();
            }
            this.mBitmap = null;
        }
    }

    public void setMax(int max)
    {
        // Re-clamps the stored progress to the new max and refreshes the display.
        mMax = max;
        setProgress(mProgress);
    }

    public int getMax()
    {
        return mMax;
    }

    public void setProgress(int progress)
    {
        // Clamped to 0..mMax, so 150 with max 100 becomes 100; before onCreate only the value is
        // stored.
        mProgress = Math.max(0, Math.min(mMax, progress));
        if (mTvProgress == null || mIvCover == null)
        {
            return;
        }
        // The percentage is truncated toward zero both in the text and for the cover, so progress
        // 1 of max 3 gives 33.33, shown as 33%.
        final double r = ((double) mProgress / (double) mMax) * 100;
        final BigDecimal bigDecimal = new BigDecimal(r);
        mTvProgress.setText(bigDecimal.intValue() + "%");
        mIvCover.setProgress((int) r);
    }

    public void hideCancel()
    {
        // Does nothing before onCreate, because the button exists only after inflation.
        if (mIvCancel != null)
        {
            mIvCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Called from both the cancel button and back press.
     */
    public interface onCancelClickListener{
        void onCancel();
    }
}
