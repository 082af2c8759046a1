/*
 * Shows camera media files as a grid with date headers, built on HGridAdapter2's hooks for items,
 * headers and header ids. Items sit in an adapter-owned list, and each item's header id is derived
 * from its date. An edit flag switches taps from reporting the item through IActionClickCallBack
 * to toggling its selection. getSelectedList collects the toggled items.
 */
package org.prirelio.sjcam.zone.camera.hicam;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.widget.HGridAdapter2;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.xutils.common.util.DensityUtil;

public class MediaAdapter extends HGridAdapter2 {
	private final int ITEM_COLUMN = 3;
	private final IActionClickCallBack mActionClickCallBack;
	private final List<MediaModel> mMediaModelList = new ArrayList<>();
	private final int itemWidth;
	private boolean editEnable = false;

	public MediaAdapter(IActionClickCallBack actionClickCallBack) {
		this.mActionClickCallBack = actionClickCallBack;
		// Header width is a third of the screen; for example, a 1080 px screen gives 360 px.
		itemWidth = DensityUtil.getScreenWidth() / ITEM_COLUMN;
	}

	public void setMediaModelList(List<MediaModel> mediaModelList) {
		mMediaModelList.clear();
		mMediaModelList.addAll(mediaModelList);
		notifyDataSetChanged();
	}

	public void remove(List<MediaModel> removeList) {
		// removeAll matches through MediaModel.equals, which compares full paths, so distinct
		// instances describing the same file are removed.
		mMediaModelList.removeAll(removeList);
		notifyDataSetChanged();
	}

	public MediaModel getMediaModel(int index) {
		return mMediaModelList.get(index);
	}

	public List<MediaModel> getMediaModels() {
		return mMediaModelList;
	}

	public List<MediaModel> getSelectedList() {
		// Builds a new list on each call, in display order; it is empty when nothing is selected.
		List<MediaModel> selectedList = new ArrayList<>();
		for (MediaModel model : mMediaModelList) {
			if (model.isSelected()) {
				selectedList.add(model);
			}
		}
		return selectedList;
	}

	/**
	 * Leaving edit mode clears every selection, so re-entering starts with nothing checked. Either
	 * way all rows rebind to show or hide the check marks.
	 */
	public void setEditEnable(boolean editEnable) {
		this.editEnable = editEnable;
		if (!editEnable) {
			if (mMediaModelList != null) {
				for (MediaModel model : mMediaModelList) {
					model.setSelected(false);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	protected RecyclerView.ViewHolder _onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_his_media_layout, parent, false);
		return new ViewHolder(itemView);
	}

	@Override
	protected void _onBindViewViewHolder(RecyclerView.ViewHolder holder, final int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		final MediaModel model = mMediaModelList.get(position);
		viewHolder.mIvPlay.setVisibility(model.isVideo() ? View.VISIBLE : View.GONE);
		viewHolder.mCheckView.setVisibility(editEnable ? View.VISIBLE : View.GONE);
		viewHolder.mCheckView.setSelected(model.isSelected());
		// isDownloaded checks for the local file on storage, so each bind does that check twice.
		viewHolder.mTvDownloadStatus.setVisibility(model.isDownloaded() ? View.VISIBLE : View.GONE);
		// size must be a decimal number string; null or other text makes parseLong throw.
		viewHolder.mTvFileSizeView.setText(FileUtils.parseFileSize(Long.parseLong(model.getSize())));
		// Downloaded files load from the local copy and others from the camera's thumbnail URL;
		// the placeholder matches the media type while loading.
		Glide.with(viewHolder.itemView.getContext())
				.load(model.isDownloaded() ? model.getLocalPath() : model.getThumbnail())
				.apply(new RequestOptions().centerCrop().placeholder(model.isVideo() ? R.mipmap.media_video : R.mipmap.media_photo))
				.into(viewHolder.mIvThumbnail);
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In edit mode a tap only flips the selection and redraws all rows. Otherwise the
				// callback, which must be non-null, receives action 0 with the model.
				if (editEnable) {
					MediaModel mediaModel = mMediaModelList.get(position);
					mediaModel.setSelected(!model.isSelected());
					notifyDataSetChanged();
					return;
				}
				mActionClickCallBack.onActionClick(0, position, model);
			}
		});
	}

	@Override
	protected RecyclerView.ViewHolder _onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_gv_header, parent, false);
		// Reuses the inflated layout params, fixing the width to a third of the screen and letting
		// the height wrap.
		ViewGroup.LayoutParams params = itemView.getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = itemWidth;
		itemView.setPadding(5, 5, 5, 5);
		itemView.setLayoutParams(params);
		return new HeaderViewHolder(itemView);
	}

	@Override
	protected void _onBindViewHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The header shows the date part of the item at this position.
		String content = mMediaModelList.get(position).getDate();
		HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
		headerViewHolder.tv_title.setText(content);
	}

	@Override
	protected int _getItemCount() {
		return mMediaModelList == null ? 0 : mMediaModelList.size();
	}

	@Override
	protected long _getHeaderId(int position) {
		// Removes slashes and parses the rest as a number; for example, "12/34/56" gives 123456.
		// An empty date or one with other characters makes parseLong throw.
		return Long.parseLong(mMediaModelList.get(position).getDate().replace("/", ""));
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView mIvThumbnail;
		ImageView mCheckView;
		ImageView mIvPlay;
		TextView mTvDownloadStatus;
		TextView mTvFileSizeView;

		public ViewHolder(View itemView) {
			super(itemView);
			mIvThumbnail = itemView.findViewById(R.id.iv_thumbnail);
			mCheckView = itemView.findViewById(R.id.iv_check);
			mIvPlay = itemView.findViewById(R.id.iv_play);
			mTvDownloadStatus = itemView.findViewById(R.id.tv_download_status);
			mTvFileSizeView = itemView.findViewById(R.id.tv_file_size);
		}
	}

	public static class HeaderViewHolder extends RecyclerView.ViewHolder {
		TextView tv_title;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			tv_title = (TextView) itemView.findViewById(R.id.header);
		}
	}
}
