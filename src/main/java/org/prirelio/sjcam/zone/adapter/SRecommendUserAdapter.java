/*
 * Shows recommended users as an avatar, a nickname and a follow label whose text and selected
 * state follow isFocus. A bind with a non-empty payload refreshes only the follow label, so a
 * follow toggle can be redrawn through notifyItemChanged with a payload without reloading the
 * avatar. Taps on the avatar and on the follow label go to the callback with action codes 579 and
 * 582, together with the row's layout position.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.SRecommendModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

/**
 * 说明 : 推荐用户列表adapter
 * <p/>
 * ====================================================
 */
public class SRecommendUserAdapter extends RecyclerView.Adapter<SRecommendUserAdapter.ViewHolder> {

    private final IActionClickCallBack mActionClickCallBack;
    private final LayoutInflater mLayoutInflater;
    /**
     * Holds the caller's list reference, so changes the caller makes to that list show up after
     * the caller notifies the adapter.
     */
    private final List<SRecommendModel> mDatas;

    public SRecommendUserAdapter(Context context, List<SRecommendModel> datas,IActionClickCallBack actionClickCallBack) {
        mLayoutInflater=LayoutInflater.from(context);
        mDatas=datas;
        mActionClickCallBack=actionClickCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mLayoutInflater.inflate(R.layout.layout_srecommend_user_item,parent,false);
        return new ViewHolder(view,mActionClickCallBack);
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        if(payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else{
           final SRecommendModel recommendModel = mDatas.get(position);
            holder.tv_follow.setText(recommendModel.isFocus()?R.string.follow_yes:R.string.my_tab_follow);
            holder.tv_follow.setSelected(recommendModel.isFocus());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,int position) {
        final SRecommendModel recommendModel = mDatas.get(position);
        LogUtils.d("isfollow : "+recommendModel.getNickname()+" = :"+recommendModel.isFocus());
        holder.bi_avatar.setLoadUrl(recommendModel.getAvatar());
        holder.tv_title.setText(recommendModel.getNickname());
        // The label shows follow_yes when isFocus is true and my_tab_follow otherwise, the same
        // rule the payload path applies.
        holder.tv_follow.setText(recommendModel.isFocus()?R.string.follow_yes:R.string.my_tab_follow);
        holder.tv_follow.setSelected(recommendModel.isFocus());
    }



    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return mDatas==null?0:mDatas.size();
    }



    //---------------- ViewHolder 声明 -------------------//
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        BezelImageView bi_avatar;
        TextView tv_title;
        TextView tv_follow;
        private final IActionClickCallBack mActionClickCallBack;

        public ViewHolder(View itemView, IActionClickCallBack actionClickCallBack) {
            super(itemView);
            bi_avatar = (BezelImageView) itemView.findViewById(R.id.bi_avatar);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_follow = (TextView) itemView.findViewById(R.id.tv_follow);
            mActionClickCallBack = actionClickCallBack;
            // Only the avatar and the follow label are clickable, so taps elsewhere on the row
            // send nothing to the callback.
            bi_avatar.setOnClickListener(this);
            tv_follow.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each branch sends its own fixed action code with the layout position and an empty
            // string. Views with other ids do nothing.
            switch (v.getId()) {
                case R.id.bi_avatar:
                    if(null!=mActionClickCallBack)mActionClickCallBack.onActionClick(579, getLayoutPosition(), "");
                    break;
                case R.id.tv_follow:
                    if(null!=mActionClickCallBack)mActionClickCallBack.onActionClick(582, getLayoutPosition(), "");
                    break;
            }
        }
    }

}
