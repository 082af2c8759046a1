/*
 * Backs a RecyclerView of camera settings. The "Speaker volume" and "Brightness" commands get a
 * seek-bar row, and every other command gets a plain title/value row. Rows are bound from
 * HisSettingModel entries in the adapter's own list. User input goes out through
 * IActionClickCallBack: action 0 for row taps and finished drags, and ACTION_PROGRESS_CHANGED for
 * each seek-bar progress change. updateItem changes a model's value and schedules a refresh of
 * that row.
 */
package org.prirelio.sjcam.zone.camera.hicam;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class HisCamSettingItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_SEEKBAR = 2;
	public static final int ACTION_PROGRESS_CHANGED = 1;
	/**
	 * Adapter-owned list; getSettingItems hands out this live list, so changes made through it
	 * need a notify call to show up.
	 */
	private final List<HisSettingModel> mItems = new ArrayList<>();
	private final IActionClickCallBack mIActionClickCallBack;

	public HisCamSettingItemAdapter(IActionClickCallBack clickCallBack) {
		this.mIActionClickCallBack = clickCallBack;
	}

	public List<HisSettingModel> getSettingItems() {
		return mItems;
	}

	public void setSettingItems(List<HisSettingModel> items) {
		// Copies the elements instead of keeping the caller's list, so later changes to that list
		// don't reach the adapter.
		mItems.clear();
		mItems.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Stores the new value in the model at once but refreshes the row later through a Handler
	 * bound to the calling thread's Looper, so it must be called on a thread that has one, such as
	 * the main thread.
	 */
	public void updateItem(final int position, String currentValue, String currentValueTxt) {
		mItems.get(position).setCurrentValue(currentValue, currentValueTxt);
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				notifyItemChanged(position);
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_SEEKBAR) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hiscam_setting_seekbar_layout, parent, false);
			return new SeekBarViewHolder(itemView);
		}
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hiscam_setting_layout, parent, false);
		return new ViewHolder(itemView);
	}

	@Override
	public int getItemViewType(int position) {
		// Row type is chosen by exact command string; any other command, including null, gets
		// TYPE_NORMAL.
		String sPosition = this.mItems.get(position).getCmd();

		if (TextUtils.equals("Speaker volume", sPosition)) {
			return TYPE_SEEKBAR;
		}

		if (TextUtils.equals("Brightness", sPosition)) {
			return TYPE_SEEKBAR;
		}
		return TYPE_NORMAL;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof SeekBarViewHolder) {
			SeekBarViewHolder seekBarViewHolder = (SeekBarViewHolder) holder;
			final HisSettingModel model = mItems.get(position);
			seekBarViewHolder.mTvTitle.setText(model.getName());
			seekBarViewHolder.mTvValue.setText(model.getCurrentValueName());
			// Progress runs 0 to 100, and currentValue must parse as an integer or parseInt throws
			// NumberFormatException.
			seekBarViewHolder.mSeekBar.setMax(100);
			int progress = Integer.parseInt(model.getCurrentValue());
			// Detaching the old listener first keeps setProgress on a recycled holder from firing
			// the previous row's listener and reporting a change for the wrong position.
			seekBarViewHolder.mSeekBar.setOnSeekBarChangeListener(null);
			seekBarViewHolder.mSeekBar.setProgress(progress);
			seekBarViewHolder.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					if (mIActionClickCallBack != null) {
						mIActionClickCallBack.onActionClick(ACTION_PROGRESS_CHANGED, position, progress);
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					if (mIActionClickCallBack != null) {
						mIActionClickCallBack.onActionClick(0, position, model, seekBar.getProgress());
					}
				}
			});
		} else {
			ViewHolder viewHolder = (ViewHolder) holder;
			final HisSettingModel model = mItems.get(position);
			viewHolder.mTvTitle.setText(model.getName());
			viewHolder.mTvValue.setText(model.getCurrentValueName());
			// Tapping a normal row sends action 0 with the bound position and model.
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mIActionClickCallBack != null) {
						mIActionClickCallBack.onActionClick(0, position, model);
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView mTvTitle;
		TextView mTvValue;

		public ViewHolder(View itemView) {
			super(itemView);
			mTvTitle = itemView.findViewById(R.id.tv_title);
			mTvValue = itemView.findViewById(R.id.tv_value);
		}
	}

	public static class SeekBarViewHolder extends RecyclerView.ViewHolder {
		TextView mTvTitle;
		TextView mTvValue;
		SeekBar mSeekBar;

		public SeekBarViewHolder(View itemView) {
			super(itemView);
			mTvTitle = itemView.findViewById(R.id.tv_title);
			mTvValue = itemView.findViewById(R.id.tv_value);
			mSeekBar = itemView.findViewById(R.id.seekbar);
		}
	}
}
