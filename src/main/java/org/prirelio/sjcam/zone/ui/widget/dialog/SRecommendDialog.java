/*
 * Shows a full-screen card for one carousel item and opens that item's detail screen when its
 * cover is tapped. A caller passes the item to show(SCarouselModel), which stores it and fills the
 * views through bindModel if onCreate has already found them; otherwise onCreate fills them on the
 * first show. The cancel icon only dismisses the card. Back press and outside touches cannot close
 * it, because onCreate turns cancelling off.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.SCarouselModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.ui.activity.SContentDetailedActivityNew;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.NetImageView;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;

public class SRecommendDialog extends Dialog  implements View.OnClickListener {
    ImageView mIvCancel;
    BezelImageView mIvAvatar;
    TextView mTvNickname;
    ImageView mIvCountryIco;
    TextView mTvCountry;
    TextView mTvDate;
    NetImageView mNivCover;
    ImageView mIvPlay;
    ImageView mIvWatch;
    TextView mTvWatchCount;

    /**
     * The item being shown. It is null until show(SCarouselModel) sets it, and that call may also
     * set it to null; while it is null, bindModel returns at once and a cover tap does nothing.
     */
    private SCarouselModel mModel;

    public SRecommendDialog(@NonNull Context context) {
        this(context, 0);
    }

    public SRecommendDialog(@NonNull Context context, int themeResId) {
        // Both constructors end here, and every instance gets the DialogFullscreen style.
        super(context, R.style.DialogFullscreen);
    }

    @Override
    public void onClick(View v) {
        // onCreate registers only the cancel icon and the cover with this listener, so any other
        // id falls through with no effect.
        int clickId = v.getId();
        if (clickId == R.id.iv_cancel) {
            dismiss();
        } else if (clickId == R.id.niv_cover) {
            if(null == mModel){
                return;
            }

            // Copies the carousel fields into a new detail model with chained setters: id, cover,
            // avatar, nickname, area code, image ratio, publish time, type and content URL.
            SContentDetailedModel detailedModel = new SContentDetailedModel();
            detailedModel.setContentID(mModel.getContentId())
                    .setContentCover(mModel.getContentImage())
                    .setAvatar(mModel.getAvatar())
                    .setNickname(mModel.getNickname())
                    .setArea(mModel.getAreaCode())
                    .setRatio(mModel.getContentImageSize())
                    .setPushTime(mModel.getPublishTime())
                    .setType(mModel.getContentTypeId())
                    .setContenturl(mModel.getContentUrl())
            ;
            SContentDetailedActivityNew.open(getContext(),detailedModel);
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_recommend);
        mIvCancel = findViewById(R.id.iv_cancel);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvNickname = findViewById(R.id.tv_nickname);
        mIvCountryIco = findViewById(R.id.iv_country_ico);
        mTvCountry = findViewById(R.id.tv_country);
        mTvDate = findViewById(R.id.tv_date);
        mNivCover = findViewById(R.id.niv_cover);
        mIvPlay = findViewById(R.id.iv_play);
        mIvWatch = findViewById(R.id.iv_watch);
        mTvWatchCount = findViewById(R.id.tv_watch_count);
        mIvCancel.setOnClickListener(this);
        mNivCover.setOnClickListener(this);

        setCancelable(false);
        // onCreate runs once per dialog, on the first show. The views are filled from whatever
        // model was set before that first show; later shows refill them from the new model.
        bindModel();
    }

    /**
     * Copies the stored model into the views. Every view field is null until onCreate runs, so
     * this must only be called after onCreate. The area code feeds both the country name and the
     * flag bitmap.
     */
    private void bindModel() {
        if(null == mModel){
            return;
        }
        mIvAvatar.setLoadUrl(mModel.getAvatar());
        mTvNickname.setText(mModel.getNickname());
        mTvCountry.setText(CountryUtils.getArea(mModel.getAreaCode()));
        mIvCountryIco.setImageBitmap(CountryUtils.getCountryIco(mModel.getAreaCode()));
        mTvDate.setText(StrUtils.getStandardDate(mModel.getPublishTime()));
        // Concatenating with an empty string hands setText a string, not a number, which TextView
        // would otherwise read as a resource id.
        mTvWatchCount.setText("" + mModel.getWatch());
        // The play icon is shown only when the item is a video; otherwise it is GONE and takes no
        // space.
        mIvPlay.setVisibility(mModel.isVideo() ? View.VISIBLE : View.GONE);
        mNivCover.setImageUrl(mModel.getContentImage());
        mNivCover.setAspectRatio(mModel.getContentImageSize());
    }

    public void show(SCarouselModel model) {
        mModel = model;
        // mNivCover is assigned only in onCreate, so a non-null value means the views exist and
        // can be refilled right away; before the first show, onCreate does the binding instead.
        if (mNivCover != null) {
            bindModel();
        }
        // On the first call, show() runs onCreate, which binds the model stored just above.
        show();
    }

}
