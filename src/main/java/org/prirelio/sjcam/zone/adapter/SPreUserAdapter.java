/*
 * Fills each row of a user list with the nickname, a country name and flag looked up from the
 * user's area code, and the avatar. It then shows a follow icon, a checkbox or neither, depending
 * on mItemModel. Taps on the row or on the follow icon reach the IActionClickCallBack as
 * ACTIION_ITEM or ACTIION_FOLLOW, with the row's layout position. In select mode each checkbox
 * writes its state back into the bound UserInfo.isSelect. When isLimited is on, mChoosed counts
 * the checked users so that no more than ten can be checked.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

/**
 * 说明 : 选择推荐关注的用户
 * <p/>
 * ====================================================
 */
public class SPreUserAdapter extends RecyclerView.Adapter<SPreUserAdapter.ViewHolder> {

    /**
     * Row modes read by onBindViewHolder. setSimpleModel only switches between MODEL_SIMPLE and
     * MODEL_NORMAL, so MODEL_SELECT must be set through setItemModel.
     */
    public static final int MODEL_NORMAL=0;                    //普通模式
    public static final int MODEL_SIMPLE =1;                   //简单模式
    public static final int MODEL_SELECT =2;                   //选择模式
    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public static final int ACTIION_ITEM =1;                   //item 点击事件
    public static final int ACTIION_FOLLOW =2;                 //item 中的 follow 点击事件

    private final IActionClickCallBack mActionClickCallBack;
    private final LayoutInflater       mLayoutInflater;
    /**
     * The caller's list reference is kept as given. getItemCount treats null as an empty list, but
     * onBindViewHolder indexes it directly.
     */
    private List<PreUserModel.UserInfo> mDatas;
    private int mItemModel ;
    private Context mContext;
    //选择模式下已选中的用户，用于限制选择个数
    private final List<PreUserModel.UserInfo> mChoosed=new ArrayList<>();
    /**
     * When true, the checkbox listener enforces the ten-user cap through mChoosed. When false, a
     * check only updates isSelect and mChoosed is left untouched.
     */
    private boolean isLimited=false;  //是否受到选择个数的限制
    public SPreUserAdapter(Context context, List<PreUserModel.UserInfo> datas, IActionClickCallBack actionClickCallBack,boolean isSimpleModel) {
        this.mContext=context;
        this.mDatas = datas;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mActionClickCallBack = actionClickCallBack;
        // Goes through setItemModel, so setting the initial mode also calls notifyDataSetChanged.
        setSimpleModel(isSimpleModel);
    }

    /**
     * Takes effect on the next checkbox change. Users checked while the adapter was unlimited were
     * never added to mChoosed, so they do not count toward the cap.
     */
    public void setLimited(boolean mIsLimited){
        this.isLimited=mIsLimited;
    }

    public SPreUserAdapter(Context context, List<PreUserModel.UserInfo> datas, IActionClickCallBack actionClickCallBack) {
        this(context,datas,actionClickCallBack,false);
        mContext=context;
    }


    /**
     * Replaces the list and redraws every row. mChoosed keeps its entries across this call.
     */
    public void setDatas(List<PreUserModel.UserInfo> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void setItemModel(int itemModel){
        mItemModel=itemModel;
        notifyDataSetChanged();
    }

    public void setSimpleModel(boolean simpleModel){
        // true maps to 1 (MODEL_SIMPLE) and false maps to 0 (MODEL_NORMAL).
        setItemModel(simpleModel?1:0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mLayoutInflater.inflate(R.layout.layout_preuser_item, parent, false);
        return new ViewHolder(view, mActionClickCallBack);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PreUserModel.UserInfo userInfo = mDatas.get(position);
        // The area name and the flag bitmap both come from the same area code.
        final String area = CountryUtils.getArea(userInfo.getArea_code());
        final Bitmap countryIco = CountryUtils.getCountryIco(userInfo.getArea_code());
        holder.tv_nickname.setText(userInfo.getNickname());
        holder.tv_country.setText(area);
        holder.iv_country.setImageBitmap(countryIco);
        holder.iv_avatar.setLoadUrl(userInfo.getAvatar());
        //复用的 holder 仍挂着上一项的监听，先移除再设置选中状态
        holder.cb_select.setOnCheckedChangeListener(null);
        // Simple mode shows only the shared fields. Normal mode marks the follow icon selected for
        // followed users. Select mode restores the checkbox from isSelect while no listener is
        // attached, so restoring it does not run the cap logic.
        switch (mItemModel){
            case MODEL_SIMPLE:
                break;
            case MODEL_NORMAL:
                holder.iv_follow.setSelected(userInfo.isFollow());
                break;
            case MODEL_SELECT:
                holder.cb_select.setChecked(userInfo.isSelect);
                break;
        }
        // Visibility is set in every mode, so a recycled row never keeps the follow icon or the
        // checkbox from an earlier mode.
        holder.iv_follow.setVisibility(mItemModel==MODEL_NORMAL?View.VISIBLE:View.GONE);
        holder.cb_select.setVisibility(mItemModel==MODEL_SELECT?View.VISIBLE:View.GONE);
        // Trace with isLimited on and ten users already chosen: checking an eleventh shows the
        // toast and calls setChecked(false). That call re-enters this listener with isCheck false,
        // runs remove for a user that was never added, and leaves isSelect false.
        holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if(isLimited){
                    if(isCheck){
                        if(mChoosed.size()<10){
                            mChoosed.add(mDatas.get(position));
                            userInfo.isSelect=isCheck;
                        }else{
                            ToastUtils.show(mContext, R.string.choose_limit, 0);
                            compoundButton.setChecked(false);
                            LogUtils.d("=============最多只能选10个啊 ！！！！！");
                        }
                    }else{
                        // Unchecking frees a slot, so after this remove fewer than ten are chosen
                        // and the next check is accepted.
                        mChoosed.remove(mDatas.get(position));
                        userInfo.isSelect=isCheck;
                    }
                }else{
                    userInfo.isSelect=isCheck;
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    //---------------- ViewHolder 声明 -------------------//
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_nickname;
        TextView tv_country;
        ImageView iv_follow;
        ImageView iv_country;
        BezelImageView iv_avatar;
        CheckBox   cb_select;  //选择的添加关注的 checkbox
        private final IActionClickCallBack mClickCallBack;

        public ViewHolder(View itemView, IActionClickCallBack actionClickCallBack) {
            super(itemView);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_country = (TextView) itemView.findViewById(R.id.tv_country);
            iv_follow = (ImageView) itemView.findViewById(R.id.iv_follow);
            iv_country = (ImageView) itemView.findViewById(R.id.iv_country_ico);
            iv_avatar = (BezelImageView) itemView.findViewById(R.id.iv_avatar);
            cb_select=(CheckBox)itemView.findViewById(R.id.cb_select);
            mClickCallBack = actionClickCallBack;

            // Only the row background and the follow icon are wired here. The checkbox handles its
            // own taps through the listener set in onBindViewHolder.
            itemView.findViewById(R.id.rl_itembg).setOnClickListener(this);
            itemView.findViewById(R.id.iv_follow).setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Any click that is not on the follow icon is reported as an item click.
            int actionType = ACTIION_ITEM;
            switch (v.getId()) {
                case R.id.iv_follow:
                    actionType = ACTIION_FOLLOW;
                    break;
                case  R.id.rl_itembg:
                    // In select mode a row tap flips the checkbox. That runs the checked-change
                    // listener at once, so isSelect is already updated when the callback below
                    // fires.
                    if(cb_select.getVisibility()==View.VISIBLE){
                        cb_select.setChecked(!cb_select.isChecked());
                    }
                    break;
            }
            // The callback is optional. The third argument is always an empty string here.
            if(null!=mClickCallBack)mClickCallBack.onActionClick(actionType, getLayoutPosition(), "");
        }
    }

}
