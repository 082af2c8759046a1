package com.pelvovik.activity;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelvovik.R;
import com.pelvovik.fragment.EditMenuFragment;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.helper.FilterKFCallback;
import com.pelvovik.handler.ClickJudgeHelper;
import com.pelvovik.handler.EditActivityHelper;
import com.pelvovik.handler.EditMenuHandler;
import com.pelvovik.handler.ReverseHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.listener.IEditListener;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.ISelect;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.ThemeManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.IPip;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.VideoObjectPack;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.edit.CenterlineView;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.DataTimeLineView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.FastFrameInterpolationHelper;
import com.pelvovik.utils.helper.VideoObHelper;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractEditActivity extends BaseActivity implements View.OnClickListener, IEditListener, ILoading, ITrackerListener, VideoExportListener
		, IVideoSpeed, ILevelListener, IShotFrame, FilterKFCallback, ISelect {

	private VirtualVideo mVirtualVideo;
	private EditDataHandler mEditDataHandler;
	private EditActivityHelper mIEditHelper;
	private List<Scene> mSceneList;
	private EditKeyframeHandler mKeyframeHandler;
	private EditMenuHandler mEditMenuHandler;


	private FrameLayout mLlContainer;//视频容器
	private PreviewFrameLayout mPlayerContainer;
	private ThumbNailLineGroup mNailLine;//摊平列表
	private CenterlineView mCenterLineView;//线
	private EditMenuFragment mMenuFragment;//菜单管理类
	private DataTimeLineView mDataLine;
	private DataGroupView mDataGroupView;
	private LinearLayout mLlDataGroupView;
	private ClickJudgeHelper mClickJudgeHelper;
	private final Handler mHandler;
	/**当前选中片段索引0开始,所有片段*/
	private int mIndex;

	boolean isDeluxe;
	private int mDuration;
	private long mTime;

	@Override
	public void refreshMediaKFByFilter() {
		int editMode = mEditDataHandler.getEditMode();
		// In mode 1 an undo step is saved before the keyframe is added. In mode 5 the refresh runs
		// only when the selected collage exists.
		if (editMode == 1) {

			mEditDataHandler.onSaveStep(getString(R.string.edit_menu_keyframe), 1);
			addMediaKeyframe(false, true);

		} else if (editMode == 5) {
			TimeDataInfo currentData = mDataGroupView.getCurrentData();
			CollageInfo collageInfo = mEditDataHandler.getCollageInfo(currentData.getIndex());
			if (collageInfo != null) {
				mEditMenuHandler.refreshMediaKFByFilter();
			}
		}
	}

	private boolean clickJudgeDoodle(float x, float y, boolean isMenu) {
		return mClickJudgeHelper.clickJudgeDoodle(x, y, isMenu);
	}

	private boolean clickJudgeMASK(float x, float y, boolean isMenu) {
		return mClickJudgeHelper.clickJudgeMASK(x, y, isMenu);
	}

	/**
	 * Hit-tests a tap against picture-in-picture items first, then main scenes, in edit modes 1
	 * and 5 only. Collages are walked from last to first, so the last one in the list wins where
	 * they overlap, and any collage wins over the main scene under it.
	 */
	private boolean clickJudgePIP(float x, float y, boolean isMenu) {
		if (mEditDataHandler.getEditMode() == 5 || mEditDataHandler.getEditMode() == 1) {
			ArrayList<CollageInfo> collageList = mEditDataHandler.getCollageList();
			for (int i = collageList.size() - 1; i >= 0; i--) {
				CollageInfo collageInfo = collageList.get(i);
				if (collageInfo.getStart() <= getCurrentPosition() && collageInfo.getEnd() >= getCurrentPosition()) {

					RectF rectF = collageInfo.getMediaObject().getShowRectF();
					Matrix matrix = new Matrix();
					// Rotating the tap by the negative media angle around the rect centre puts it
					// in the media's unrotated frame, so the axis-aligned show rect can be tested
					// with contains().
					matrix.setRotate(-collageInfo.getMediaObject().getAngle(), rectF.centerX(), rectF.centerY());

					float[] p1 = new float[2];
					// The tap is divided by the preview size because the show rect is compared in
					// fractions of the preview. A tap at x=540 in a 1080-wide container gives 0.5.
					matrix.mapPoints(p1, new float[]{x / mPlayerContainer.getWidth(), y / mPlayerContainer.getHeight()});
					if (rectF.contains(p1[0], p1[1])) {
						if (isMenu) {
							onClickMenu($(R.id.rb_pip));
						}
						onVideoPause();
						setSelectData(collageInfo.getId());
						return true;
					}
				}
			}


			for (int i = 0; i < mSceneList.size(); i++) {
				Scene collageInfo = mSceneList.get(i);
				if ((collageInfo.getAllMedia().get(0).getTimelineFrom() <= getCurrentPosition()) && (collageInfo.getAllMedia().get(0).getTimelineTo() >= getCurrentPosition())) {
					RectF rectF = collageInfo.getAllMedia().get(0).getShowRectF();
					Matrix matrix = new Matrix();
					matrix.setRotate(-collageInfo.getAllMedia().get(0).getAngle(), rectF.centerX(), rectF.centerY());

					float[] p1 = new float[2];
					matrix.mapPoints(p1, new float[]{x / mPlayerContainer.getWidth(), y / mPlayerContainer.getHeight()});
					if (rectF.contains(p1[0], p1[1])) {
						if (isMenu) {
							onClickMenu($(R.id.rb_edit));
						}
						onVideoPause();
						setIndex(i);
						mEditMenuHandler.onSelectPIP(-1);
						mDataGroupView.setIndex(-1);
						mDataLine.setIndex(-1);
						mTime = System.currentTimeMillis();

						onClickEdit(false);
						mNailLine.setIndex(mIndex);
						findViewById(R.id.hsv_menu).setVisibility(View.INVISIBLE);
						if (!isDeluxe) {
							// A tap on the ending scene, the last one when an ending is set, skips
							// editSpindle.
							if (mEditDataHandler.getEnding() != null && mIndex >= this.mSceneList.size() - 1) {
								;
							} else {
								editSpindle();
							}

							onHideDataGroupView(true);
							mCenterLineView.setMode(false);
						}
						return true;

					}
				}
			}

		}
		return false;
	}

	private boolean clickJudgeText(float x, float y, boolean isMenu) {
		return mClickJudgeHelper.clickJudgeText(x, y, isMenu);
	}

	@Override
	public void setSelectData(int id) {
		if (!isDeluxe) {
			mDataLine.setId(id);
			mDataGroupView.start(mEditDataHandler, null);
			onHideDataGroupView(false);
			mDataGroupView.setSelectId(id);
			onXiaoShow();
		} else {
			mDataGroupView.start(mEditDataHandler, null);
			mDataGroupView.setSelectId(id);
		}
	}

	/**
	 * 删除片段
	 */
	private void deleteScene() {
		setIndex(mNailLine.getIndex());

		if (isIndex()) {
			return;
		}
		// The ending is removed without an undo step. Other scenes can be deleted only if at least
		// one non-ending scene remains.
		if (mIndex == mSceneList.size() - 1 && mEditDataHandler.getEnding() != null) {
			mSceneList.remove(mIndex);
			mNailLine.removeEnding();
			mEditDataHandler.setEnding(null);
			resetHome();
			onRefresh(true);
			// Seeking 50 ms before the new end keeps the playhead inside the shorter timeline.
			onSeekTo(mDuration - 50, true);
			if (isDeluxe) {
				mHandler.removeMessages(28);
				mHandler.sendEmptyMessage(28);
			}
		} else if ((mSceneList.size() > 1 && mEditDataHandler.getEnding() == null) || (mEditDataHandler.getEnding() != null && mSceneList.size() > 2)) {

			onSaveStep(getString(R.string.edit_menu_delete), 36);
			int[] indexTime = getIndexTime(mIndex);

			// The last argument is the negative clip length. A clip at 2000–5000 passes -3000.
			mEditDataHandler.deleteOffsetTime(indexTime[0], indexTime[1], indexTime[1], mDuration, indexTime[0] - indexTime[1]);

			Scene remove = mSceneList.remove(mIndex);

			mNailLine.delete(mIndex);
			boolean isCurrent = true;
			// After deleting the last regular scene, the selection moves to the new last one and
			// skips the ending.
			if (mIndex > (mSceneList.size() - 1)) {
				if (mEditDataHandler.getEnding() == null) {
					mIndex = mSceneList.size() - 1;
				} else {
					mIndex = mSceneList.size() - 2;
				}
				isCurrent = false;
			}
			mNailLine.setIndex(mIndex);

			onClickEdit(false);
			findViewById(R.id.hsv_menu).setVisibility(View.INVISIBLE);

			if (!isDeluxe) {
				onXiaoShow();
				if (!isDeluxe) {
					onHideDataGroupView(true);
				} else {
					mLlDataGroupView.setVisibility(View.GONE);
				}
				mCenterLineView.setMode(false);
			}

			// If the index still points at a scene, the playhead goes 50 ms into it. Otherwise it
			// goes 50 ms before the end of the new last selection.
			seekAndScroll(isCurrent ? getIndexTime(mIndex)[0] + 50 : getIndexTime(mIndex)[1] - 50);
			onSaveDraft(1);
			if (mIndex == 0) {
				mHandler.sendEmptyMessageDelayed(31, 10);
			}
			if (isDeluxe) {
				if (mMenuFragment.isSpecialMark()) {
					mEditDataHandler.setEditMode(mMenuFragment.getSpecialMark());
				}
				mHandler.removeMessages(28);
				mHandler.sendEmptyMessage(28);
			}
			mIEditHelper.onTrimTime(mSceneList, mEditDataHandler);

			// The theme update gets the removed scene after the list is already updated, and onEnd
			// refreshes again.
			ThemeManager.getInstance().deleteScene(remove, new ThemeManager.OnThemeCallback() {
				@Override
				public EditDataHandler getParamHandler() {
					return mEditDataHandler;
				}

				@Override
				public List<Scene> getSceneList() {
					return mSceneList;
				}

				@Override
				public void onEnd() {
					onRefresh(true);
				}
			});

		} else {
			onToast(getString(R.string.error_delete_only));
		}

	}

	/**
	 * 分离片段
	 */
	private boolean split(int index, String tip, boolean isShowByRectF, boolean isNoToast, boolean isNoSeekTo) {
		if (index >= 0 && index < mSceneList.size()) {
			Scene scene = mSceneList.get(index);
			int[] indexTime = getIndexTime(index);

			// A split is refused unless the scene duration exceeds 1.0 and the playhead is more
			// than 100 ms from both clip edges. For a clip at 0–3000, a playhead at 80 is refused.
			if ((scene.getDuration() > 1.0f && (getCurrentPosition() - indexTime[0] > 100) && (indexTime[1] - getCurrentPosition() > 100))) {
				final boolean isFastFrameInterpolation;
				if (!TextUtils.isEmpty(tip)) {
					mEditDataHandler.onSaveMediaStep(tip);
				}

				int duration = indexTime[1] - indexTime[0];
				// Offset into the clip in seconds, scaled by speed to give a source position.
				// Playhead 3000, clip start 1000 and speed 2 give 2.0 s * 2 = 4.0.
				float currentPosition = Utils.ms2s(getCurrentPosition() - indexTime[0]) * scene.getAllMedia().get(0).getSpeed();

				MediaObject mediaObject = scene.getAllMedia().get(0);
				VideoOb videoOb = VideoObHelper.initVideoOb(mediaObject);
				// For fast frame interpolated media, the source media is restored first, and
				// position and duration are rescaled by its speed. The thumbnail line is then
				// rebuilt in full rather than split.
				if (videoOb.getSrcMedia() != null) {


					MediaObject srcMedia = FastFrameInterpolationHelper.restore(this, mediaObject);
					if (srcMedia != null) {

						Log.e(TAG, "split: " + currentPosition + " >" + srcMedia);
						scene.getAllMedia().remove(mediaObject);
						scene.getAllMedia().add(0, srcMedia);
						mVirtualVideo.updateScene(scene);
						onSpeed(true, null);
						refreshNailLine();
						currentPosition = currentPosition * srcMedia.getSpeed();
						duration = (int) (srcMedia.getSpeed() * duration);

						isFastFrameInterpolation = true;
						onToast(R.string.vemultitrack_cancel_fast_frame_interpolation_toast);
					} else {
						isFastFrameInterpolation = false;
					}


				} else {
					isFastFrameInterpolation = false;
				}


				if (isNoSeekTo) {
					mNailLine.setIndex(index);
				}


				Scene splitScene = mIEditHelper.split(scene, mEditDataHandler, getCurrentPosition(), currentPosition, duration, mKeyframeHandler, index, mSceneList);
				// The first half stays at index and the new scene goes right after it.
				mSceneList.set(index, scene);
				mSceneList.add(index + 1, splitScene);

				if (isFastFrameInterpolation) {
					refreshNailLine();
				} else {
					mNailLine.split(index, scene, splitScene, isShowByRectF);
				}


				// With isNoToast set, refresh and draft saving are left to the caller.
				if (!isNoToast) {
					onRefresh(true);
					onSaveDraft(1);
				}
				if (mMenuFragment != null) {
					mMenuFragment.setTransitionBtn();
				}
				// The selection moves to the second half while the thumbnail line keeps the first.
				if (isNoSeekTo) {
					setIndex(index + 1);
					mNailLine.setIndex(index);
				}
			} else {
				if (!isNoToast) {
					onToast(getString(R.string.error_split_no));
				}
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 倒放片段
	 */
	private void spindleUpsideDown() {
		int editMode = mEditDataHandler.getEditMode();
		if (editMode == 1) {

			Scene collageInfo = getCurrentScene();
			MediaObject mediaObject = collageInfo.getAllMedia().get(0);
			if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
				onVideoPause();
				VideoOb tag = (VideoOb) mediaObject.getTag();
				// Without a stored pack, a reversed copy is created. With one, the clip switches
				// to its stored counterpart.
				if (tag.getVideoObjectPack() == null) {
					reverseVideo(collageInfo);
				} else {
					VideoObjectPack pack = tag.getVideoObjectPack();
					VideoOb tagSource = (VideoOb) pack.mediaObject.getTag();
					if (pack.isReverse) {
						// The kept range is mirrored around the original end. With an end of
						// 10000, a range of 2000–5000 becomes 5000–8000.
						tagSource.rStart = pack.originReverseEndTime - tag.rEnd;
						tagSource.rEnd = pack.originReverseEndTime - tag.rStart;
					} else {
						// A forward clip trimmed beyond the span that was originally reversed
						// cannot reuse the stored reversal, so it is reversed again.
						if (tag.rStart < pack.originReverseStartTime || tag.rEnd > pack.originReverseEndTime) {
							reverseVideo(collageInfo);
							return;
						}
						tagSource.rStart = pack.originReverseEndTime - tag.rEnd;
						tagSource.rEnd = pack.originReverseEndTime - tag.rStart;
					}

					// The copy holds the current state with no pack of its own. Stored with
					// isReverse flipped, it lets a second toggle switch back.
					MediaObject mediaObject1 = mediaObject.copy();
					((VideoOb) mediaObject1.getTag()).setVideoObjectPack(null);

					pack.mediaObject.setSpeed(mediaObject.getSpeed());
					// Normalised times are the range divided by speed. A range of 4000 at speed 2
					// gives 2000.
					tagSource.nStart = (int) (tagSource.rStart / pack.mediaObject.getSpeed());
					tagSource.nEnd = (int) (tagSource.rEnd / pack.mediaObject.getSpeed());
					tagSource.setCropMode(tag.getCropMode());
					tagSource.setVideoObjectPack(new VideoObjectPack(mediaObject1, !pack.isReverse, pack.originReverseStartTime, pack.originReverseEndTime));
					pack.mediaObject.setTimeRange(tagSource.rStart + tagSource.TStart, tagSource.rEnd + tagSource.TStart);
					ReverseHandler.computeShowRect(pack.mediaObject, mediaObject1);
					Scene scene = new Scene();
					scene.addMedia(pack.mediaObject);
					scene.setTransition(collageInfo.getTransition());
					Object tag1 = pack.mediaObject.getTag();
					if (tag1 instanceof VideoOb) {
						((VideoOb) tag1).setVideoObjectPack(null);
					}


					Object tag2 = collageInfo.getTag();

					if (tag2 instanceof ExtSceneParam) {

						ExtSceneParam extSceneParam = (ExtSceneParam) tag2;
						ExtSceneParam extSceneParam2 = new ExtSceneParam();
						float angle = extSceneParam.getAngle();
						extSceneParam2.setAngle(angle);
						String bgPath = extSceneParam.getBgPath();

						int color = extSceneParam.getColor();
						float bgBlur = extSceneParam.getBgBlur();
						extSceneParam2.setBgPath(bgPath);
						extSceneParam2.setBgBlur(bgBlur);
						extSceneParam2.setColor(color);
						scene.setTag(extSceneParam2);
						MediaObject background = collageInfo.getBackground();
						// Blur wins when it is set (not -1) and the old scene had a background.
						// Otherwise a colour, and then an image path, is used.
						if (bgBlur != -1 && background != null) {
							try {
								MediaObject mediaTrans = scene.getAllMedia().get(0);


								MediaObject mediaObject2 = new MediaObject(mediaTrans.getMediaPath());
								Utils.backgroundBlur(mediaTrans, mediaObject2, bgBlur, mLlContainer.getWidth(), mLlContainer.getHeight());
								scene.setBackground(mediaObject2);
							} catch (InvalidArgumentException e) {
								e.printStackTrace();
							}
						} else {
							if (color != -1) {
								scene.setBackground(color);
							} else if (!TextUtils.isEmpty(bgPath)) {
								try {
									MediaObject background2 = new MediaObject(this, bgPath);
									background2.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
									background2.setAudioMute(true);
									scene.setBackground(background2);
								} catch (InvalidArgumentException e) {
									e.printStackTrace();
								}
							}
						}
					}


					// The placement is copied in the same form it was set, either as four corner
					// points or as a rect.
					if (!mediaObject.isShowByRectF()) {
						scene.getAllMedia().get(0).setShowPointFs(mediaObject.getLt(), mediaObject.getRt(), mediaObject.getLb(), mediaObject.getRb());
					} else {
						scene.getAllMedia().get(0).setShowRectF(mediaObject.getShowRectF());
					}
					mEditDataHandler.onSaveMediaStep(getString(R.string.edit_menu_upside_down));
					mSceneList.set(mIndex, scene);
					mNailLine.refresh();
					onRefresh(true);
					onSaveDraft(1);
				}


			} else {
				onToast(R.string.fix_video);
			}
		} else if (editMode == 5) {
			TimeDataInfo currentData = mDataGroupView.getCurrentData();
			if (currentData == null) return;
			CollageInfo collageInfo = mEditDataHandler.getCollageInfo(currentData.getIndex());
			if (collageInfo == null) {
				return;
			}
			MediaObject mediaObject = collageInfo.getMediaObject();
			if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
				onVideoPause();
				VideoOb tag = (VideoOb) mediaObject.getTag();

				// A missing tag is created so that reverseVideo has one to work with.
				if (tag == null || tag.getVideoObjectPack() == null) {
					if (tag == null) {
						tag = VideoOb.createVideoOb(mediaObject.getMediaPath());
						mediaObject.setTag(tag);
					}
					reverseVideo(collageInfo);
				} else {
					VideoObjectPack pack = tag.getVideoObjectPack();
					MediaObject mediaObject1 = pack.mediaObject;
					VideoOb tagSource = (VideoOb) pack.mediaObject.getTag();

					if (pack.isReverse) {
						tagSource.rStart = pack.originReverseEndTime - tag.rEnd;
						tagSource.rEnd = pack.originReverseEndTime - tag.rStart;
					} else {
						if (tag.rStart < pack.originReverseStartTime || tag.rEnd > pack.originReverseEndTime) {
							reverseVideo(collageInfo);
							return;
						}
						tagSource.rStart = pack.originReverseEndTime - tag.rEnd;
						tagSource.rEnd = pack.originReverseEndTime - tag.rStart;
					}

					MediaObject mediaObject2 = mediaObject.copy();
					((VideoOb) mediaObject2.getTag()).setVideoObjectPack(null);
					mediaObject1.setSpeed(mediaObject.getSpeed());
					tagSource.nStart = (int) (tagSource.rStart / mediaObject1.getSpeed());
					tagSource.nEnd = (int) (tagSource.rEnd / mediaObject1.getSpeed());
					tagSource.setCropMode(tag.getCropMode());
					tagSource.setVideoObjectPack(new VideoObjectPack(mediaObject2, !pack.isReverse, pack.originReverseStartTime, pack.originReverseEndTime));
					mediaObject1.setTimeRange(tagSource.rStart + tagSource.TStart, tagSource.rEnd + tagSource.TStart);
					ReverseHandler.computeShowRect(mediaObject1, mediaObject2);
					Object tag1 = mediaObject1.getTag();
					if (tag1 instanceof VideoOb) {
						((VideoOb) tag1).setVideoObjectPack(null);
					}
					// The swapped media keeps the same timeline slot as the clip it replaces.
					mediaObject1.setTimelineRange(mediaObject2.getTimelineFrom(), mediaObject2.getTimelineTo());
					DataManager.removeCollage(mVirtualVideo, collageInfo);
					collageInfo.setMedia(mediaObject1, null);
					collageInfo.getMediaObject().refresh();
					// The collage is reinserted before the next item in the pip order, or with
					// null when it is last, so its stacking position is kept.
					int i = mEditDataHandler.getPipSortList().indexOf(currentData);
					IPip pip = null;
					if (i >= 0 && i < mEditDataHandler.getPipSortList().size() - 1) {
						pip = mEditDataHandler.getPipSortList().get(i + 1);
					}
					DataManager.upInsertCollage(mVirtualVideo, collageInfo, pip);
					onSaveDraft(5);
				}
			} else {
				onToast(R.string.fix_video);
			}

		}
	}


}
