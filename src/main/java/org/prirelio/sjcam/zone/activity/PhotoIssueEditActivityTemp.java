/*
 * Lets the user edit one photo before it is posted: the incoming image is decoded and rewritten as
 * a JPEG working copy at mSavePath, shown in a zoomable view, and edited through filter,
 * special-effect and tool strips that share one horizontal RecyclerView. Rotations are rendered on
 * an AsyncTask into the separate rotatePath file, while rightDegree and leftDegree track the net
 * angle relative to mSavePath; rename() moves that file over mSavePath at export and at several
 * mode and tool switches. Colour filters and the beauty pass write back to mSavePath on worker
 * threads and post to mHandler, whose handlerMsg reloads the view on the UI thread. Effect and
 * crop screens are started for a result, and their output replaces the shown image. Export writes
 * a fresh JPEG that is returned to the caller, published, or saved to the gallery folder.
 */
package org.prirelio.sjcam.zone.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.seu.magicfilter.utils.MagicSDK;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.utils.DecodeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.PhotoColorFilterAdapter;
import org.prirelio.sjcam.zone.adapter.PhotoEditEffectAdapter;
import org.prirelio.sjcam.zone.entity.MFEvent;
import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.entity.PhotoEditEffectList;
import org.prirelio.sjcam.zone.entity.PhotoEditor.PhotoEditorMode;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.activity.SPublishContentActivity;
import org.prirelio.sjcam.zone.utils.BitmapUtils;
import org.prirelio.sjcam.zone.utils.ColorFilterUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.GPUImageFilterTools.FilterType;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

/**
 * 图片发帖编辑页面
 */
public class PhotoIssueEditActivityTemp extends Activity implements
		OnClickListener {

	private static final String TAG = "PhotoIssueEditActivity";
	/**
	 * Message codes for mHandler: 0x01 follows a filtered or beautified image being written to
	 * mSavePath, and 0x02 follows a rotated image being written to rotatePath.
	 */
	private static final int MSG_WHAT_ROTATION_IMAGE = 0x02;
	private static final int MSG_WHAT_SELECT_FILTER_IMAGE = 0x01;
	TextView titleTextView;
	TextView finishText;
	ImageView mBackImage;
	ImageView mSaveImage;
	ImageView mUploadImage;

	ImageViewTouch mImage;
	ImageView mLeft90;
	ImageView mRight90;
	RecyclerView mThumblist;

	TextView mScale16;
	TextView mScale4;
	TextView mScale1;

	View mBottom;
	View mSpeciallyEffectLayout;
	View mFilterLayout;
	View mToolsLayout;
	TextView mSpeciallyEffectTextview;
	TextView mFilterTextview;
	TextView mToolsTextview;

	/**
	 * Filter preview entries, appended one at a time by handlerMsg and shared with
	 * mFilterListAdapter; cleared and evicted from the ColorFilterUtils cache when the source
	 * photo changes and on destroy.
	 */
	List<String> mFilterListDatas = new ArrayList<>();
	private PhotoColorFilterAdapter mFilterListAdapter;
	private PhotoEditEffectAdapter mSpecEffectListAdapter = null;
	private PhotoEditEffectAdapter mToolsListAdapter = null;

	private PhotoEditEffectList mPhotoEditorModeItemList = null;

	/**
	 * Set once by makePhotoSavePath in initConf and kept for the activity's life; the initial
	 * load, filters and beauty write to it, and rotations read from it.
	 */
	private String mSavePath = null;// 最终保存路径
	private MagicSDK mMagicSDK = null;

	/**
	 * Set when a new source image arrives or a rotation finishes; the next switch to FILTER mode
	 * consumes it and rebuilds the previews from mSavePath.
	 */
	private boolean isRefreshFilterSource = false;

	/**
	 * Net rotation of rotatePath relative to mSavePath. Both counters are kept equivalent when
	 * both are non-zero, e.g. rightDegree 90 with leftDegree -270; rename resets both to 0.
	 */
	private int rightDegree;
	private int leftDegree;
	private AlertDialog.Builder mAlertDialog;
	private KProgressHUD mProgressDialog;

	/**
	 * Read from the "ispanoram" extra; when true, crop is refused.
	 */
	private boolean isPaboram;

	/**
	 * Fixed temp file for each rotated render. Every rotation is computed from mSavePath and
	 * overwrites this file, so angles never compound.
	 */
	String rotatePath = FileUtils.getSdPath("SJCAM/TMP")
			+ "/handlePhoto_rotate.p";

	/**
	 * Request codes matched in onActivityResult.
	 */
	private static final int REQUEST_CODE_SPEC_EFFECT = 101;

	private static final int REQUEST_CODE_CROP = 102;

	/**
	 * ARGB colours: blue marks the selected mode label, white marks the others.
	 */
	private static final int COLOR_BLUE = 0xFF0A6ED2;
	private static final int COLOR_WHITE = 0xFFFFFFFF;

	/**
	 * UI线程与子线程消息通信类
	 */
	private final Handler mHandler = new Handler() {
		// The no-argument Handler is created during activity construction on the main thread, so
		// handlerMsg runs on the main looper even for messages sent from worker threads or the
		// AsyncTask.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			handlerMsg(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView triggers onContentChanged, which already looks up mImage and attaches its
		// listeners.
		setContentView(R.layout.activity_photo_issue_edit_temp);
		// 标题栏相关
		titleTextView = (TextView) findViewById(R.id.tv_title);
		finishText = (TextView) findViewById(R.id.tv_finish);
		mBackImage = (ImageView) findViewById(R.id.iv_back);
		mSaveImage = (ImageView) findViewById(R.id.iv_save);
		mUploadImage = (ImageView) findViewById(R.id.iv_upload);

        mImage = (ImageViewTouch) findViewById(R.id.photo_issue_edit_photo);
        mLeft90 = (ImageView) findViewById(R.id.photo_issue_edit_left_90);
		mRight90 = (ImageView) findViewById(R.id.photo_issue_edit_right_90);
		mThumblist = (RecyclerView) findViewById(R.id.photo_issue_edit_thumblist);
		mScale16 = (TextView) findViewById(R.id.photo_issue_edit_16);
		mScale4 = (TextView) findViewById(R.id.photo_issue_edit_4);
		mScale1 = (TextView) findViewById(R.id.photo_issue_edit_1);
		mBottom = findViewById(R.id.photo_issue_edit_bottom);
		mSpeciallyEffectLayout = findViewById(R.id.photo_issue_edit_specially_effect_layout);
		mFilterLayout = findViewById(R.id.photo_issue_edit_filter_layout);
		mToolsLayout = findViewById(R.id.photo_issue_edit_tools_layout);
		mSpeciallyEffectTextview = (TextView) findViewById(R.id.photo_issue_edit_specially_effect_textview);
		mFilterTextview = (TextView) findViewById(R.id.photo_issue_edit_filter_textview);
		mToolsTextview = (TextView) findViewById(R.id.photo_issue_edit_tools_textview);
        mPhotoEidtImagViewTest = (ImageView) findViewById(R.id.photo_issue_edit_photo_imgview);
		iniMagicSDKListener();

		initView();
		initViewClickEvent();
		// initConf must run before iniSourceImage below, because it creates mSavePath, which the
		// load writes to.
		initConf();

		// Needed for customEvent; unregistered in onDestroy.
		EventBusUtils.register(this);

		// 标题栏相关
		titleTextView.setText(R.string.photo_edit);
		finishText.setText(getResources().getString(R.string.sure));
		finishText.setOnClickListener(this);
		// 隐藏保存
		mSaveImage.setVisibility(View.GONE);
		// 隐藏发帖
		mUploadImage.setVisibility(View.GONE);
		// Built before switchEditorMode so later effect and tool strips can read their item lists.
		mPhotoEditorModeItemList = new PhotoEditEffectList(this);
		mAlertDialog = new AlertDialog.Builder(this);
		isPaboram = getIntent().getBooleanExtra("ispanoram", false);
		// save=true writes the decoded picture into mSavePath, so later edits work on this copy
		// instead of the caller's file.
		iniSourceImage(getIntent(), true);

		// Because iniSourceImage set the refresh flag whenever an intent was present, this first
		// FILTER switch builds previews from the freshly saved copy.
		switchEditorMode(PhotoEditorMode.FILTER);

		// refreshImageDataOnFilter and handlerMsg call this HUD without a null check, so it must
		// exist before any strip item is clicked.
		mProgressDialog = KProgressHUD.create(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with endStatistics in onPause.
		UmengUtils.startStatistics(this.getClass());
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengUtils.endStatistics(this.getClass());
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Runs inside setContentView, before onCreate's own lookups, so mImage is found here to
		// attach listeners early.
		mImage = (ImageViewTouch) findViewById(R.id.photo_issue_edit_photo);
		configImage();
		configScreenWidthAndHeight();
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the event-bus registration, cached filter previews, the cached pre-filter
		// bitmap and the beauty resources.
		EventBusUtils.unregister(this);
		ColorFilterUtils.evict(mFilterListDatas);
		recycleFilterSourceBitmap();
		unintMagicSDK();
	}

	@Subscribe
	public void customEvent(EventModel event) {
		// Only event id 81 closes the editor; other ids are ignored.
		switch (event.modelTagId) {
		case 81:
			finish();
			break;
		}
	}

	public void configScreenWidthAndHeight() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any successful result marks the photo as tool-edited so saveClick accepts it; cancelled
		// results leave the image and flags unchanged.
		if (RESULT_OK == resultCode) {
			isToolEdit = true;
			switch (requestCode) {
			case REQUEST_CODE_SPEC_EFFECT:
				// The returned image is loaded and written back into mSavePath (save=true), and
				// the filter previews are flagged for rebuilding.
				iniSourceImage(data, true);
				break;
			case REQUEST_CODE_CROP:
				// Crop output is only shown, with save=false, so mSavePath is not rewritten here;
				// the refresh flag is still set.
				refreshSourceImage(data);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_finish:
			// 保存
			rename();
			// Each export gets a new UUID-named file in SJCAM/TMP, re-encoded at JPEG quality 70.
			String mPicPath = FileUtils.getSdPath("SJCAM/TMP")
					+ "/issue" + StrUtils.getUUID() + ".jpg";
			Bitmap mBitmap = DecodeUtils.decode(this, Uri.fromFile(new File(mSavePath)), 0, 0);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(mPicPath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if(mBitmap!=null){
				mBitmap.compress(CompressFormat.JPEG, 70, fos);
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Intent intent = new Intent();
			intent.putExtra("path",mPicPath);
			// Returns the exported path under "path" with result code 104, not RESULT_OK.
			setResult(104,intent);
			finish();
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_save:
			saveClick();
			break;
		case R.id.iv_upload:
			rename();
			nextClick();
			break;
		case R.id.photo_issue_edit_left_90:
			left90Click();
			break;
		case R.id.photo_issue_edit_right_90:
			right90Click();
			break;
		case R.id.photo_issue_edit_16:
		case R.id.photo_issue_edit_4:
		case R.id.photo_issue_edit_1:
			selectScale(v);
			break;
		case R.id.photo_issue_edit_specially_effect_layout:
			// Commits a pending rotation so effects are applied to the rotated mSavePath.
			rename();
			switchEditorMode(PhotoEditorMode.SPECIALLY_EFFECT);
			break;
		case R.id.photo_issue_edit_filter_layout:
			// Commits a pending rotation first; the rotation handler already set the refresh flag,
			// so the previews rebuild from the rotated file.
			rename();
			switchEditorMode(PhotoEditorMode.FILTER);
			break;
		case R.id.photo_issue_edit_tools_layout:
			// No rename here: tool items 0 and 1 keep accumulating angle against the unrotated
			// mSavePath, and items 2 to 8 call rename themselves.
			switchEditorMode(PhotoEditorMode.TOOLS);
			break;
		default:
			break;
		}
	}

	/**
	 * Nulling the field makes refreshImageDataOnFilter capture a fresh bitmap from the view next
	 * time.
	 */
	private void recycleFilterSourceBitmap() {
		if (null != mSourceBitmap) {
			mSourceBitmap.recycle();
			mSourceBitmap = null;
		}
	}

	private void initConf() {
		// The save path exists before the MFEvent with id 0x02 is posted.
		makePhotoSavePath();
		MFEvent mfEvent = new MFEvent();
		mfEvent.id = 0x02;
		EventBusUtils.post(mfEvent);
	}

	private void initView() {
		iniThumbListView();
	}

	private void initViewClickEvent() {
		mBackImage.setOnClickListener(this);
		mSaveImage.setOnClickListener(this);
		mUploadImage.setOnClickListener(this);
		mScale16.setOnClickListener(this);
		mScale4.setOnClickListener(this);
		mScale1.setOnClickListener(this);
		mLeft90.setOnClickListener(this);
		mRight90.setOnClickListener(this);
		mFilterLayout.setOnClickListener(this);
		mSpeciallyEffectLayout.setOnClickListener(this);
		mToolsLayout.setOnClickListener(this);
	}

	private void enableRefreshFilterSource() {
		isRefreshFilterSource = true;
	}

	private void disableRefreshFilterSource() {

		isRefreshFilterSource = false;
	}

	private boolean isEnableRefreshFilterSource() {
		return isRefreshFilterSource;
	}

	/**
	 * The data URI is tried first. If it is absent or loading throws, the "PATH" extra is used. A
	 * null, empty or nonexistent path shows a toast and closes the activity, and a null intent
	 * does nothing. save decides whether the decoded bitmap also overwrites mSavePath.
	 */
	private void iniSourceImage(Intent data, boolean save) {
		if (data != null) {
			// Set before loading, so even a failed load triggers a preview rebuild on the next
			// FILTER switch.
			enableRefreshFilterSource();
			Uri uri = data.getData();
			if (uri != null) {
				try {
					loadImage(uri, false, save);
					// A successful URI load skips the PATH fallback.
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			String path = data.getStringExtra("PATH");
			if (null == path || path.length() == 0 || !FileUtils.fileExists(path)) {
				ToastUtils.showShort(this, getString(R.string.loadPhotoFail));
				this.finish();
			} else {
				uri = Uri.parse(FileUtils.toFileUri(path));
				try {
					loadImage(uri, false, save);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void refreshSourceImage(Intent data) {
		iniSourceImage(data, false);
	}

	// all configuration are here
	private void configImage() {
        // These listeners only log; loadImage later replaces the drawable-changed listener.
        mImage.setSingleTapListener(() -> Log.d(TAG, "onSingleTapConfirmed"));

        mImage.setDoubleTapListener(() -> Log.d(TAG, "onDoubleTap"));

        mImage.setOnDrawableChangedListener(drawable -> Log.i(TAG, "onBitmapChanged: " + drawable));
	}

	/**
	 * 图片源码
	 */
    private Bitmap mSourceBitmap;

	// load the main bitmap
	/**
	 * 加载图片
	 * @param uri
	 * @param thumb
	 * @param save
	 */
	public void loadImage(final Uri uri, final boolean thumb, final boolean save) {

		DisplayMetrics metrics = this.getResources().getDisplayMetrics();

		// The decode bound is the shorter screen side divided by 0.55; e.g. 1080x1920 gives 1080 /
		// 0.55 = 1963, or 654 for a thumbnail. Every call in this class passes thumb=false.
		final int screen_size = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) / 0.55);
		int size = thumb ? screen_size / 3 : screen_size ;

		Bitmap bitmap = DecodeUtils.decode(this, uri, size, size);

		if (null != bitmap) {

			Log.d(TAG, "screen size: " + metrics.widthPixels + "x" + metrics.heightPixels);

			Log.d(TAG, "bitmap size: " + bitmap.getWidth() + "x" + bitmap.getHeight());

            // Replaces the logging listener from configImage on each load.
            mImage.setOnDrawableChangedListener(drawable -> {
                Log.v(TAG, "image scale: " + mImage.getScale() + "/" + mImage.getMinScale());
                Log.v(TAG, "scale type: " + mImage.getDisplayType() + "/" + mImage.getScaleType());
            });

            // No initial matrix, with zoom limited to the range 1 to 5.
            mImage.setImageBitmap(bitmap, null, 1, 5);
			// Saves the decoded bitmap, not the original file, as quality-100 JPEG at mSavePath.
			if (save) {
                saveBitmap(bitmap);
			}

		} else {
			Toast.makeText(this, "Failed to load the image", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 执行图片转转角度
	 * @param angree
	 */
	public void executeRotation(final int angree) {
		// Decodes mSavePath rotated by angree off the UI thread and writes the result to
		// rotatePath. onPostExecute then asks mHandler to show that file, so the view loads from
		// disk rather than from the returned bitmap.
		new AsyncTask<Void, Void, Bitmap>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (mProgressDialog == null) {
					mProgressDialog = KProgressHUD.create(PhotoIssueEditActivityTemp.this);
				}
				mProgressDialog.show();
			}

			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bitmap = null;

				int angree1 = angree;
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				final int screen_size = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) / 0.55);

				// The angle is absolute relative to mSavePath: three left clicks pass -90, -180
				// and -270, each applied to the same unrotated source.
				bitmap = DecodeUtils.decodeAndRotation(PhotoIssueEditActivityTemp.this, Uri.fromFile(new File(mSavePath)), screen_size, screen_size, angree1);
				
				// 转换保存
				if(bitmap!=null){
					saveRotate(bitmap);
				}

				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				if(mProgressDialog != null){
					mProgressDialog.dismiss();
				}
				if (result!=null) {
					// Recycled because MSG_WHAT_ROTATION_IMAGE reloads the image from rotatePath.
					result.recycle();
					
					android.os.Message msg = mHandler.obtainMessage();
					msg.what = MSG_WHAT_ROTATION_IMAGE;
					mHandler.sendMessage(msg);
					
				} else {
					ToastUtils.showShort(PhotoIssueEditActivityTemp.this, "no photo");
				}

			}
		}.execute();

	}

	/**
	 * 保存转转后图片
	 * @param bmpSrc
	 * @return
	 */
	private boolean saveRotate(Bitmap bmpSrc) {
		// Runs on the AsyncTask's background thread and overwrites rotatePath at quality 100;
		// returns false when the file cannot be opened or compression fails.
		OutputStream os = null;
		boolean result = false;
		try {
			File file = new File(rotatePath);
			os = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (os != null) {
			result = bmpSrc.compress(CompressFormat.JPEG, 100, os);
			try {
				os.flush();
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 将旋转后的图片移到保存路径
	 */
	private void rename(){
			// Rotated output becomes the new working copy, so the counters restart at 0. With no
			// pending rotation file the rename fails and neither the counters nor mSavePath
			// change.
			File f1 = new File(rotatePath);
			if (f1.renameTo(new File(mSavePath))) {
				rightDegree = 0;
				leftDegree = 0;
			}
	}

	/**
	 * 保存bitmap
	 * @param bmpSrc
	 * @return
	 */
	private boolean saveBitmap(Bitmap bmpSrc) {
		// Same write as saveRotate, but to mSavePath; called only from loadImage with save=true.
		OutputStream os = null;
		boolean result = false;
		try {
			File file = new File(mSavePath);

			os = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (os != null) {
			result = bmpSrc.compress(CompressFormat.JPEG, 100, os);
			try {
				os.flush();
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 生成图片保存路径
	 */
	private boolean makePhotoSavePath() {
		// Idempotent: the first call names the file handlePhoto plus the current milliseconds plus
		// ".p", and later calls keep that name.
		if (mSavePath != null) {
			return true;
		}
		long currentMillis = System.currentTimeMillis();
		mSavePath = FileUtils.getSdPath("SJCAM/TMP")
				+ "/handlePhoto"
				+ currentMillis + ".p";
		return true;
	}

	private void iniThumbListView() {
		// One horizontal strip whose adapter is swapped by loadThumbListAdpater for each mode.
		mThumblist.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false));
		mThumblist.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	/**
	 * Highlights the tab first, then swaps the strip's adapter.
	 */
	private void switchEditorMode(PhotoEditorMode editorMode) {
		switchEditorModeView(editorMode);
		loadThumbListAdpater(editorMode);
	}

	private void switchEditorModeView(PhotoEditorMode editorMode) {
		// Exactly one layout is selected and its label turned blue.
		switch (editorMode) {
		case FILTER:
			mFilterLayout.setSelected(true);
			mSpeciallyEffectLayout.setSelected(false);
			mToolsLayout.setSelected(false);
			mFilterTextview.setTextColor(COLOR_BLUE);
			mSpeciallyEffectTextview.setTextColor(COLOR_WHITE);
			mToolsTextview.setTextColor(COLOR_WHITE);
			break;
		case SPECIALLY_EFFECT:
			mSpeciallyEffectLayout.setSelected(true);
			mFilterLayout.setSelected(false);
			mToolsLayout.setSelected(false);
			mFilterTextview.setTextColor(COLOR_WHITE);
			mSpeciallyEffectTextview.setTextColor(COLOR_BLUE);
			mToolsTextview.setTextColor(COLOR_WHITE);
			break;
		case TOOLS:
			mToolsLayout.setSelected(true);
			mFilterLayout.setSelected(false);
			mSpeciallyEffectLayout.setSelected(false);
			mFilterTextview.setTextColor(COLOR_WHITE);
			mSpeciallyEffectTextview.setTextColor(COLOR_WHITE);
			mToolsTextview.setTextColor(COLOR_BLUE);
			break;
		default:
			break;
		}

	}

	private void loadThumbListAdpater(PhotoEditorMode editorMode) {
		switch (editorMode) {
		case FILTER:
			// Consumes the refresh flag, so previews rebuild at most once per new source.
			loadFilterListAdapter(isEnableRefreshFilterSource());
			disableRefreshFilterSource();
			break;
		case SPECIALLY_EFFECT:
			loadSpecEffectListAdapter();
			break;
		case TOOLS:
			loadToolsListAdapter();
			break;
		default:
			break;
		}
	}

	private void loadSpecEffectListAdapter() {
		// Built lazily once and reused; a click passes the item index to
		// refreshImageDataOnSpecEffect.
		if (null == mSpecEffectListAdapter) {
			List photoEditModeItemList = mPhotoEditorModeItemList
					.getListSpecEffect();
			mSpecEffectListAdapter = new PhotoEditEffectAdapter(this,
					photoEditModeItemList,
					photoEditModeType -> refreshImageDataOnSpecEffect(photoEditModeType));
		}
		mThumblist.setAdapter(mSpecEffectListAdapter);
	}

	private void loadToolsListAdapter() {
		if (null == mToolsListAdapter) {
			List photoEditModeItemList = mPhotoEditorModeItemList
					.getListToolsEffect();
			mToolsListAdapter = new PhotoEditEffectAdapter(this,
					photoEditModeItemList,
					photoEditModeType -> refreshImageDataOnTools(photoEditModeType));
		} 
		mThumblist.setAdapter(mToolsListAdapter);
	}

	private void loadFilterListAdapter(boolean isDataChanged) {
		// Built once around the shared mFilterListDatas list, so later clear and add calls show
		// through it.
		if (null == mFilterListAdapter) {
			mFilterListAdapter = new PhotoColorFilterAdapter(this,
					mFilterListDatas,
					photoEditModeType -> refreshImageDataOnFilter(photoEditModeType));
		}

		Uri mSourcePhotoUri = null;

		if (null != mSavePath) {
			File photo = new File(mSavePath);
			mSourcePhotoUri = Uri.fromFile(photo);
		}
		Log.i(TAG, "loadFilterListAdapter-->isDataChanged=" + isDataChanged
				+ ", mSourcePhotoUri=" + mSourcePhotoUri);

		// Rebuild only when flagged and a working file exists; otherwise the existing previews are
		// shown again.
		if (isDataChanged && null != mSourcePhotoUri) {
			// 如果数据改变,清空滤镜bitmap缓存
			ColorFilterUtils.evict(mFilterListDatas);
			// 当数据改变时,释放上次滤镜原图
			recycleFilterSourceBitmap();
			
			// Clears the list before generation so stale previews disappear while new ones arrive.
			mFilterListDatas.clear();
			mFilterListAdapter.notifyDataSetChanged();
			Bitmap bitmap = BitmapUtils.uri2Bitmap(mSourcePhotoUri);
			// Previews are computed from a 100x100 centre-cropped thumbnail, after which the full
			// bitmap is recycled.
			Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
			
			if(bitmap != null){
				bitmap.recycle();
			}
			// 生成滤镜
			ColorFilterUtils.getColorFilter4NewThread(thumbBitmap, mHandler);
			
		}
		mThumblist.setAdapter(mFilterListAdapter);
	}

	/**
	 * Used by both filters and the beauty handler. It writes quality-100 JPEG to mSavePath on a
	 * new thread, then MSG_WHAT_SELECT_FILTER_IMAGE reloads the view and dismisses the HUD.
	 */
	private void saveFilterPhoto(final Bitmap photoFilterBitmap) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				OutputStream os = FileUtils.path2OutputStream(mSavePath);
				photoFilterBitmap.compress(CompressFormat.JPEG, 100, os);
				try {
					if (os != null) {
						os.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_WHAT_SELECT_FILTER_IMAGE;
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * Together these gate saveClick. isToolEdit is set by activity results and beauty, and reset
	 * by rotations that return to a net angle of 0 or a full turn.
	 */
	private boolean isToolEdit;
	private boolean isFilterEdit;

	/**
	 * 刷新滤镜选中图片
	 * @param photoEditModeType
	 */
	private void refreshImageDataOnFilter(int photoEditModeType) {
		// Item 0 counts as no filter. Without a working path, nothing runs and the HUD is not
		// shown.
		isFilterEdit = photoEditModeType != 0;
		if(null == mSavePath){
			return;
		}
		mProgressDialog.show();

		// The bitmap captured on the first pick is reused, so choosing filter A then B applies B
		// to the unfiltered image, not on top of A; it is dropped when the source changes.
		if (null == mSourceBitmap) {
			mSourceBitmap = mImage.getViewBitmap();
		}

		saveFilterPhoto(ColorFilterUtils.setColorFilter(mSourceBitmap,
				ColorFilterUtils.getColorFilter(photoEditModeType)));
	}

	/**
	 * 刷新特效选中图片
	 * @param photoEditModeType
	 */
	private void refreshImageDataOnSpecEffect(int photoEditModeType) {
		FilterType filterType = null;
		// Item 0 runs the beauty pass in place; items 1 to 5 open the adjust screen with a
		// GPUImage filter type name, and the result returns through REQUEST_CODE_SPEC_EFFECT.
		switch (photoEditModeType) {
		case 0:/* 美颜 */
			iniMagicResource();
			isToolEdit = true;
			break;
		case 1:
			filterType = FilterType.GAUSSIAN_BLUR;
			intoSpecEffectActivity(mSavePath, filterType.name());
			break;
		case 2:
			filterType = FilterType.TOON;
			intoSpecEffectActivity(mSavePath, filterType.name());
			break;
		case 3:
			filterType = FilterType.EMBOSS;
			intoSpecEffectActivity(mSavePath, filterType.name());
			break;
		case 4:
			filterType = FilterType.WHITE_BALANCE;
			intoSpecEffectActivity(mSavePath, filterType.name());
			break;
		case 5:
			filterType = FilterType.SKETCH;
			intoSpecEffectActivity(mSavePath, filterType.name());
			break;
		default:
			break;
		}
	}

	private void refreshImageDataOnTools(int photoEditModeType) {
		FilterType filterType = null;
		switch (photoEditModeType) {
		// Items 0 and 1 are the same as the rotate buttons.
		case 0:
			left90Click();
			break;
		case 1:
			right90Click();
			break;
		case 2:// 全景图不允许裁剪
			if(isPaboram){
				ToastUtils.showShort(PhotoIssueEditActivityTemp.this, R.string.not_allowed_crop);
			}else{
				// Commits rotation so the crop screen receives the rotated file.
				rename();
				intoPhotoCropActivity(mSavePath);
			}
			break;
		case 3:
			// Items 3 to 8 commit rotation, then open the adjust screen for the named filter type.
			rename();
			filterType = FilterType.BRIGHTNESS;
			intoSpecEffectActivity(mSavePath, filterType.name());
			break;
		case 4:
			rename();
			filterType = FilterType.CONTRAST;
			intoSpecEffectActivity(mSavePath, filterType.name());
			break;
		case 5:
			rename();
			filterType = FilterType.SATURATION;
			intoSpecEffectActivity(mSavePath, filterType.name());
			break;
		case 6:
			rename();
			filterType = FilterType.SHARPEN;
			intoSpecEffectActivity(mSavePath, filterType.name());
			break;
		case 7:
			rename();
			filterType = FilterType.EXPOSURE;
			intoSpecEffectActivity(mSavePath, filterType.name());
			break;
		case 8:
			rename();
			filterType = FilterType.HUE;
			intoSpecEffectActivity(mSavePath, filterType.name());
			break;
		default:
			break;
		}

	}

	/**
	 * Always runs on the main thread via mHandler.
	 */
	private void handlerMsg(android.os.Message msg) {
		switch (msg.what) {
		case MSG_WHAT_SELECT_FILTER_IMAGE:
			// Reloads the filtered file without saving again.
			Uri mPhotoUri = Uri.parse(FileUtils.toFileUri(mSavePath));
			try {
				loadImage(mPhotoUri, false, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mProgressDialog.dismiss();
			break;
		case MSG_WHAT_ROTATION_IMAGE:
			try {
				Uri uri = Uri.parse(FileUtils.toFileUri(rotatePath));
				// Shows rotatePath but leaves mSavePath untouched until rename; the flag makes the
				// next FILTER switch rebuild from the committed file.
				loadImage(uri, false, false);
				enableRefreshFilterSource();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 20160920:
			// Filter preview message: obj is appended in arrival order and arg1 names the item to
			// refresh.
			String filterIem = (String) msg.obj;
			mFilterListDatas.add(filterIem);
			if (mFilterListAdapter != null) {
				mFilterListAdapter.notifyItemChanged(msg.arg1);
			}
			break;
		default:
			break;
		}
	}

	private void intoSpecEffectActivity(String path, String specEffectType) {
		LogUtils.d("PhotoIssueEditActivityintoSpecEffectActivity-->specEffectType="
				+ specEffectType);
		Intent intent = new Intent(PhotoIssueEditActivityTemp.this,
				PhotoSpecEffectAdjustActivity.class);
		Bundle extras = new Bundle();
		// Keys under the "spec_effect_extra" bundle that the adjust screen receives.
		extras.putString("spec_effect_gpuimage_path", path);
		extras.putString("spec_effect_type", specEffectType);
		intent.putExtra("spec_effect_extra", extras);
		startActivityForResult(intent, REQUEST_CODE_SPEC_EFFECT);
	}

	private void intoPhotoCropActivity(String imgPath) {
		Intent crop = new Intent();
		crop.setClass(PhotoIssueEditActivityTemp.this, PhotoCropActivity.class);
		crop.setAction("photo_crop");
		// Passes mSavePath as a file URI with action "photo_crop"; the result returns through
		// REQUEST_CODE_CROP.
		crop.setData(Uri.fromFile(new File(imgPath)));
		startActivityForResult(crop, REQUEST_CODE_CROP);
	}

	private void selectScale(View v) {
		// Only changes selection state; the image is not modified.
		mScale16.setSelected(false);
		mScale4.setSelected(false);
		mScale1.setSelected(false);
		v.setSelected(true);
	}

	private float getBitmapRatio(String imgPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Bounds-only decode reads the dimensions without allocating pixels; e.g. 4000x3000 gives
		// 1.333.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, opts);
		return (float) opts.outWidth / (float) opts.outHeight;
	}

	private void nextClick() {
		// Exports mSavePath as a quality-70 JPEG under a new UUID name and opens the publish
		// screen with it.
		String mPicPath = FileUtils.getSdPath("SJCAM/TMP")
				+ "/issue" + StrUtils.getUUID() + ".jpg";
		float ratio = getBitmapRatio(mSavePath);
		Bitmap mBitmap = DecodeUtils.decode(this, Uri.fromFile(new File(mSavePath)), 0, 0);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(mPicPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if(mBitmap!=null){
			mBitmap.compress(CompressFormat.JPEG, 70, fos);
		}
		if (fos != null) {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		intoIssueActivity(mPicPath, ratio);
	}

	/**
	 * 保存功能
	 */
	private void saveClick() {
		// Refuses to save when no tool, effect, rotation or non-zero filter has been recorded.
		if(!isToolEdit && !isFilterEdit){
			ToastUtils.showShort(PhotoIssueEditActivityTemp.this, R.string.no_edit);
			return ;
		}
		boolean isSaved = false;
		// Gallery copy in SJCAM/fun at quality 100; isSaved is true only when compression
		// succeeds.
		String mPicPath = FileUtils.getSdPath("SJCAM/fun") + "/sjcam_"
				+ StrUtils.getUUID() + ".jpg";
		Bitmap mBitmap = DecodeUtils.decode(PhotoIssueEditActivityTemp.this, Uri.fromFile(new File(mSavePath)), 0, 0);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(mPicPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if(mBitmap!=null){
			isSaved = mBitmap.compress(CompressFormat.JPEG, 100, fos);
		}
		if (fos != null) {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		//调用MediaScanner扫描图片
		File file = new File(mPicPath);
		// Asks the media scanner to index the new file so it appears in the gallery.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
		sendBroadcast(intent);
		
		MediaInfo mediaInfo = new MediaInfo();
		mediaInfo.path = Uri.fromFile(file);
		mediaInfo.setType(0);
		mediaInfo.date = new Date().getTime()/1000;
		// Event 336 carries the new file as a MediaInfo of type 0, with the date in seconds
		// (milliseconds / 1000).
		EventModel event = new EventModel("", 336);
		event.setObj(mediaInfo);
		EventBusUtils.post(event);
		
		// The dialog appears only on success: positive goes on to publish, negative closes the
		// editor.
		if (isSaved) {
			mAlertDialog.setMessage(getString(R.string.save_success));
			mAlertDialog.setCancelable(false);
			mAlertDialog.setPositiveButton(R.string.positive,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// 去发帖
							nextClick();
						}
					});
			mAlertDialog.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							finish();
						}
					});
			mAlertDialog.show();
		}
	}

	/**
	 * 图片编辑，跳转到发布帖子页面
	 * 
	 * @param path
	 *            图片路径
	 * @param ratio
	 *            图片比例
	 */
	private void intoIssueActivity(String path, float ratio) {
		SPublishContentActivity.open(this, path,0);
	}

	private void left90Click() {
		// A pending clockwise angle is undone by 90 degrees and stored as equivalent values, e.g.
		// right 180 becomes right 90 with left -270.
		if (rightDegree != 0 && rightDegree != 360) {
			if (rightDegree == 90) {
				leftDegree = 0;
				rightDegree = 0;
			} else if (rightDegree == 180) {
				leftDegree = 0 - 270;
				rightDegree = 90;
			} else if (rightDegree == 270) {
				leftDegree = 0 - 180;
				rightDegree = 180;
			} else {
				leftDegree = 0;
				rightDegree = 0;
			}
		} else {
			// Otherwise it steps further counter-clockwise; after -360 it wraps to -90 rather than
			// -450.
			if (leftDegree != 0 && leftDegree != -360) {
				leftDegree = leftDegree - 90;
			} else {
				leftDegree = -90;
			}
		}
		// Only quarter, half and three-quarter turns count as an edit; 0 and -360 count as
		// unedited.
		if (leftDegree == -90 || leftDegree == -180 || leftDegree == -270) {
			isToolEdit = true;
		} else {
			isToolEdit = false;
		}
		// Passes the absolute angle from mSavePath, not a 90-degree step.
		executeRotation(leftDegree);
	}

	private void right90Click() {
		// Mirror of left90Click: a pending counter-clockwise angle is undone by 90, e.g. left -180
		// becomes right 270 with left -90.
		if (leftDegree != 0 && leftDegree != -360) {
			if (leftDegree == -90) {// 向左旋转90度之后再右旋转
				rightDegree =  0;
				leftDegree = 0;
			} else if (leftDegree == -180) {
				rightDegree = 270;
				leftDegree = -90;
			} else if (leftDegree == -270) {
				rightDegree = 180;
				leftDegree = -180;
			} else {
				rightDegree = 0;
				leftDegree = 0;
			}
		} else {
			// After 360 the angle wraps to 90 rather than 450.
			if (rightDegree != 0 && rightDegree != 360) {
				rightDegree = rightDegree + 90;
			} else {
				rightDegree = 90;
			}
		}
		// 0 and 360 count as unedited.
		if (rightDegree == 90 || rightDegree == 180 || rightDegree == 270) {
			isToolEdit = true;
		} else {
			isToolEdit = false;
		}
		executeRotation(rightDegree);
	}

	/**
	 * 初始化美颜相关
	 */
	private void iniMagicSDKListener() {
		mMagicSDK = MagicSDK.getInstance();
		// This local MyMagicSDKHandler, created on the main thread and separate from the
		// activity's mHandler field, receives the SDK's messages.
		MyMagicSDKHandler mHandler = new MyMagicSDKHandler();
		MyMagicSDKListener listener = new MyMagicSDKListener();
		mMagicSDK.setMagicSDKHandler(mHandler);
		mMagicSDK.setMagicSDKListener(listener);
	}

	/**
	 * 初始化美颜相关
	 */
	private void iniMagicResource() {
		// The beauty input is the bitmap currently shown in the view, including any filter or
		// rotation displayed.
		Bitmap pSourceBitmap = mImage.getViewBitmap();
		mMagicSDK.storeBitmap(pSourceBitmap, false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Initialisation runs on a worker thread, then adjustSkinSmooth starts another
				// thread.
				mMagicSDK.initMagicBeauty();
				adjustSkinSmooth();
			}
		}).start();
		
	}

	/**
	 * 释放美颜资源
	 */
	private void unintMagicSDK() {
		if (null != mMagicSDK) {
			// Releases the SDK's state and stored bitmap when the activity is destroyed.
			mMagicSDK.uninitMagicBeauty();
			mMagicSDK.freeBitmap();
		}
	}

	/**
	 * 调整美颜融合度
	 */
	private void adjustSkinSmooth() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (null != mMagicSDK) {
					// Fixed smoothing level of 8.5.
					mMagicSDK.onStartSkinSmooth(8.5f);
				}
			}
		}).start();
	}

	/**
	 * 美颜回调接口实现
	 *
	 */
	private class MyMagicSDKListener implements MagicSDK.MagicSDKListener {

		@Override
		public void onEnd() {
		}
	}

	/**
	 * 美颜回调handler实现
	 *
	 */
	private class MyMagicSDKHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// On what 0, the SDK's result bitmap is saved to mSavePath through saveFilterPhoto,
			// which then reloads the view.
			if (0 == msg.what) {
				if (null != mMagicSDK) {
					Bitmap pSourceBitmap = mMagicSDK.getBitmap();
					saveFilterPhoto(pSourceBitmap);
				}
			}
		}
	}

    ImageView mPhotoEidtImagViewTest;

}
