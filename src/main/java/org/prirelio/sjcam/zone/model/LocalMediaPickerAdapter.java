/*
 * Feeds a four-column sticky-header grid of local media. Items are grouped under headers keyed by
 * their formatted date, each cell is a square thumbnail a quarter of the screen width wide, and a
 * checkbox appears in multi-select mode. Clicks on the cell and on the checkbox both go to
 * onClick, which tells them apart by tag and uses the view id, set to the adapter position during
 * getView, as the index. Leaving multi-select mode clears every item's check flag.
 */
package org.prirelio.sjcam.zone.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;

/**
 * Description:  本地媒体选择Adapter
 */
public class LocalMediaPickerAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter, View.OnClickListener {

    private final Context mContext;
    private IActionClickCallBack mClickCallBack;
    private List<MediaInfo> mMediaInfos;
    private static final int ITEM_COLUMN = 4;
    private final int itemWidth;
    private boolean isMultiSelectMode;

    public LocalMediaPickerAdapter(Context context) {
        this.mContext = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        // Computed once, e.g. a display 1080 pixels wide gives cells 270 pixels square.
        itemWidth = point.x / ITEM_COLUMN;
    }

    public void setMediaInfos(List<MediaInfo> mediaInfos) {
        // When ListUtils.isEmpty reports the list empty, the call returns early and the previous
        // items stay shown.
        if (ListUtils.isEmpty(mediaInfos)) {
            return;
        }
        this.mMediaInfos = mediaInfos;
        notifyDataSetChanged();
    }

    public void setMultiSelectMode(boolean multiSelectMode) {
        isMultiSelectMode = multiSelectMode;
        // Turning the mode off unchecks every item, so a later return to multi-select starts with
        // nothing checked; turning it on keeps existing checks.
        if (!isMultiSelectMode && mMediaInfos != null) {
            for (MediaInfo mediaInfo : mMediaInfos) {
                mediaInfo.check = false;
            }
        }
        notifyDataSetChanged();
    }

    public boolean isMultiSelectMode() {
        return isMultiSelectMode;
    }

    @Override
    public long getHeaderId(int i) {
        // Items whose dates format to the same string get the same id, so consecutive items from
        // one date share a single header.
        return StrUtils.stringToTime(StrUtils.toStrDate(mMediaInfos.get(i).date));
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        TextView textView;
        // New header views get their fixed styling once; recycled ones keep it and only have their
        // text replaced.
        if (convertView == null) {
            textView = new TextView(mContext);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            textView.setPadding(3, 20, 3, 20);
            textView.setTextColor(Color.BLACK);
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(StrUtils.toStrDate(mMediaInfos.get(i).date));
        return textView;
    }

    @Override
    public int getCount() {
        return mMediaInfos == null ? 0 : mMediaInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mMediaInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.view_localmedia_item, null);
            holder = new ViewHolder();

            holder.bgView = convertView.findViewById(R.id.sd_bg);
            holder.iv_play = convertView.findViewById(R.id.iv_play);
            holder.cbCheck = convertView.findViewById(R.id.cb_check);

            // The square size is applied only to freshly inflated cells; recycled cells already
            // carry it.
            ViewGroup.LayoutParams lp = holder.bgView.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemWidth;
            holder.bgView.setLayoutParams(lp);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bgView.setClickable(true);
        // Replacing the view id with the position lets onClick recover the index; it also
        // overwrites the layout id, so findViewById with sd_bg no longer finds this view.
        holder.bgView.setId(position);//绑定id
        holder.bgView.setOnClickListener(this);

        holder.cbCheck.setId(position);
        // The tag marks the checkbox so onClick can tell it apart from the thumbnail, which is
        // given no such tag.
        holder.cbCheck.setTag("check");
        holder.cbCheck.setOnClickListener(this);

        MediaInfo item = mMediaInfos.get(position);
        // Type 0 hides the play badge; every other type shows it.
        holder.iv_play.setVisibility(item.getType() == 0 ? View.GONE : View.VISIBLE);
        // Types other than 2 load a centre-cropped bitmap from newPath when it is set, otherwise
        // from path.
        if (item.getType() != 2) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(item.newPath == null ? item.path : item.newPath)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate()
                            .centerCrop())
                    .into(holder.bgView);
            holder.iv_play.setImageResource(R.mipmap.ic_item_play);
        } else {
            // Cancels any Glide load still aimed at this recycled view, so an earlier thumbnail
            // cannot overwrite the static image set next.
            Glide.with(mContext).clear(holder.bgView);
            holder.bgView.setImageResource(R.mipmap.audio);
            holder.iv_play.setImageResource(R.mipmap.sound_detail);
        }

        if (item.getType() != 2) {
            // Type 2 cells never show the checkbox, even in multi-select mode.
            holder.cbCheck.setVisibility(isMultiSelectMode ? View.VISIBLE : View.GONE);
        } else {
            holder.cbCheck.setVisibility(View.GONE);
        }

        // Set on every bind so a recycled checkbox reflects this item rather than the one it
        // showed before.
        holder.cbCheck.setChecked(item.check);

        return convertView;
    }

    public static class ViewHolder {
        public ImageView bgView;
        public ImageView iv_play;
        public CheckBox cbCheck;
    }

    public void setItemClickListener(IActionClickCallBack listener) {
        this.mClickCallBack = listener;
    }

    @Override
    public void onClick(View view) {
        if ("check".equals(view.getTag())) {
            // Ignores ids at or beyond the current size, e.g. from a view bound before the list
            // was replaced with a shorter one.
            if (mClickCallBack != null && mMediaInfos != null && view.getId() < mMediaInfos.size()) {
                MediaInfo item = mMediaInfos.get(view.getId());
                if (null != mClickCallBack) mClickCallBack.onActionClick(R.id.cb_check, view.getId(), view, item);
            }
        } else {
            // Thumbnail clicks pass only the position, not the item.
            if (null != mClickCallBack) mClickCallBack.onActionClick(R.id.sd_bg, view.getId(), view);
        }
    }
}
