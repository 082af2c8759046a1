/*
 * Feeds a grid of photos picked for a post, adding an extra "add" cell while fewer than nine
 * photos are chosen. setDatas appends an empty string that marks the add cell, and convert lays
 * out each cell either as a photo or as the add button. onClick turns taps into callback codes: 1
 * for add, 0 for delete and 2 for a photo. Each clickable view stores its position as its id and
 * its role as the tag under key -1, and onClick reads both back. setWidth must run before binding,
 * since cells are sized from mWidth, which starts at 0.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.commonadapter.CommonAdapter;
import org.prirelio.sjcam.zone.adapter.commonadapter.ViewHolder;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.glide.GlideUtils;

public class PublishPreViewAdapter extends CommonAdapter<String> implements View.OnClickListener {

    private List<String> datas;
    private final Context mContext;
    private int mW;
    private int mWidth;
    private IActionClickCallBack mClickCallBack;

    public PublishPreViewAdapter(Context context, int itemResId) {
        super(context, itemResId);
        mContext = context;

    }

    public void setWidth(int w) {
        mWidth = w;
        mW = w - DUtils.dip2Px(15) * 2;
    }

    @Override
    public void setDatas(List<String> datas) {
        super.setDatas(datas);
        this.datas = datas;
        // A list that already ends with the empty marker is left as it is, so calling setDatas
        // again with the same list does not add a second add cell.
        if (!datas.isEmpty() && datas.get(datas.size() - 1).equals("")) {
            return;
        }
        // The marker is added to the very list passed in, which is also held in datas. With 3
        // photos the list becomes 4 long, and an empty list becomes a single add cell.
        if (datas.size() < 9) {
            this.datas.add("");
        }
    }


    @Override
    public void convert(ViewHolder holder, String s) {

        ImageView iv = (ImageView) holder.getView(R.id.iv_pic);
        ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.relativeLayout);
        int position = holder.getPosition();

        iv_delete.setId(position);
        iv_delete.setTag(-1, "delete");
        iv_delete.setOnClickListener(this);
        RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        reLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Photo images get a square one third of mWidth wide. The add cell gives this size to its
        // container instead and centres the icon at its own size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth / 3, mWidth /3);

        if (datas.size() < 9) {//小于9张时候，添加一个Item
            // In this branch the last entry is the marker, so every earlier position is a photo.
            // With 3 photos, positions 0 to 2 show images and position 3 is the add cell.
            if (position < datas.size() - 1) {//已添加的照片
                iv.setTag(-1, "bigImage");
                iv.setOnClickListener(this);
                iv.setId(position);
                relativeLayout.setLayoutParams(reLayoutParams);
                iv.setLayoutParams(layoutParams);
                GlideUtils.loadRoundImage(s, iv, 10);
                iv_delete.setVisibility(View.VISIBLE);
            } else {//添加
                iv.setOnClickListener(this);
                iv.setId(position);
                relativeLayout.setLayoutParams(layoutParams);
                iv.setLayoutParams(reLayoutParams);
                iv.setImageResource(R.mipmap.ic_publish_add);
                iv_delete.setVisibility(View.GONE);
                iv.setTag(-1, "add");
            }
        } else {//9张及以上时
            // This branch is reached with nine photos, or with eight photos plus the marker, so
            // the add cell is found by its value rather than by its position.
            if (s.equals("")) {//最后一个位置是空字符串，必然是添加图片的那个
                iv.setOnClickListener(this);
                iv.setId(position);
                relativeLayout.setLayoutParams(layoutParams);
                iv.setLayoutParams(reLayoutParams);
                iv.setImageResource(R.mipmap.ic_publish_add);
                iv_delete.setVisibility(View.GONE);
                iv.setTag(-1, "add");
            } else {//已添加的照片
                iv.setTag(-1, "bigImage");
                iv.setOnClickListener(this);
                iv.setId(position);
                relativeLayout.setLayoutParams(reLayoutParams);
                iv.setLayoutParams(layoutParams);
                GlideUtils.loadRoundImage(s, iv, 10);
                iv_delete.setVisibility(View.VISIBLE);
            }
        }

    }


    public void setItemClickListener(IActionClickCallBack callBack) {
        mClickCallBack = callBack;
    }


    @Override
    public void onClick(View view) {
        // Views without a role tag are ignored, and any tag other than add or delete counts as a
        // photo tap.
        if (mClickCallBack != null && !TextUtils.isEmpty((String) view.getTag(-1))) {
            if (((String) view.getTag(-1)).equals("add")) {
                mClickCallBack.onActionClick(1, view.getId());
            } else if (((String) view.getTag(-1)).equals("delete")) {
                mClickCallBack.onActionClick(0, view.getId());
            } else {
                mClickCallBack.onActionClick(2, view.getId());
            }
        }
    }
}
