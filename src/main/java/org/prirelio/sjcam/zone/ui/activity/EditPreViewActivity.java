/*
 * Previews a list of photos in a swipeable pager, where a check box adds the current photo to a
 * selection or takes it out, and a horizontal thumbnail strip shows that selection. The pager list
 * mMediaInfos and the selection list selected are separate lists, and they are matched to each
 * other only by getPath. A tap on a thumbnail moves the pager to the photo with the same path. The
 * edit and publish screens are both started with request code 100, and their result codes decide
 * whether an edited path is stored, items are removed, or results are passed up. Leaving through
 * back or navigation returns result 103 with the selection.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.PhotoIssueEditActivityTemp;
import org.prirelio.sjcam.zone.adapter.commonadapter.CommonAdapter;
import org.prirelio.sjcam.zone.adapter.commonadapter.ViewHolder;
import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.TopicModel;
import org.prirelio.sjcam.zone.receiver.CloseActivityBroadCastReceiver;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.view.viewpager.viewpager.SViewPager;

import uk.co.senab.photoview.PhotoView;

public class EditPreViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Registered for the "close" action in onCreate and unregistered in onDestroy, so the two
     * calls always come as a pair.
     */
    private CloseActivityBroadCastReceiver receiver;
    SViewPager viewPager;
    private ArrayList<MediaInfo> mMediaInfos = new ArrayList<>();
    private MyAdapter mMyAdapter;
    private SelectedAdapter mSelectedAdapter;
    CheckBox mCheckBox;
    RecyclerView mRecyclerView;
    private ArrayList<MediaInfo> selected;
    /**
     * Start index taken from the "position" extra. The value -1 means no start position was given,
     * and the first photo is shown.
     */
    private int mPosition;
    /**
     * When this is "delete", unchecking a photo also takes it out of the pager, and a 109 result
     * removes matching pager items as well.
     */
    private String mFlag;
    private PublishPhotoHelper publishPhotoHelper;
    TextView editText;
    Button finishButton;
    private boolean isPanoram;
    private TopicModel topicModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_preview);
        viewPager = (SViewPager) findViewById(R.id.tabmain_viewPager);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_tag);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        editText = (TextView) findViewById(R.id.tv_edit);
        finishButton = (Button) findViewById(R.id.btn_login);
        editText.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        receiver = new CloseActivityBroadCastReceiver(EditPreViewActivity.this);
        IntentFilter intentFilter = new IntentFilter("close");
        // Register receiver
        registerReceiver(receiver, intentFilter);
        publishPhotoHelper = PublishPhotoHelper.getPublishPhotoHelper();
        // Reads the pager list from the "info" extra. If ListUtils reports it empty, the list held
        // by PublishPhotoHelper is used instead.
        mPosition = getIntent().getIntExtra("position", -1);
        mMediaInfos = getIntent().getParcelableArrayListExtra("info");
        if (ListUtils.isEmpty(mMediaInfos)) {
            mMediaInfos = (ArrayList<MediaInfo>) publishPhotoHelper.getMediaInfos();
        }
        selected = getIntent().getParcelableArrayListExtra("info_selected");
        mFlag = getIntent().getStringExtra("flag");
        topicModel = getIntent().getParcelableExtra("topic_");
        getToolbar().setOnMenuItemClickListener(this);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity sets result 103 and closes only when finishCallback() returns
                // false.
                if (!finishCallback()) {
                    setResult();
                    finish();
                }
            }
        });
        // initView has to run first, because initBottomSelectedStatus uses mSelectedAdapter, which
        // initView creates.
        initView();
        initBottomSelectedStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    /**
     * Brings the check box, the edit button and the highlighted thumbnail in line with the photo
     * shown first. A checked photo stored under SJCAM/panoram on the SD card or in DCIM hides the
     * edit button and shows a toast.
     */
    private void initBottomSelectedStatus() {
        if (mPosition != -1) {
            viewPager.setCurrentItem(mPosition);
            if (!ListUtils.isEmpty(mMediaInfos) && mMediaInfos.get(mPosition).check) {
                mCheckBox.setChecked(true);
                String path1 = mMediaInfos.get(mPosition).getPath();
                if (path1.startsWith(FileUtils.getSdPath("SJCAM/panoram")) || path1.startsWith(FileUtils.getDICMPath("SJCAM/panoram"))) {
                    editText.setVisibility(View.GONE);
                    ToastUtils.showShort(this, R.string.panorama_no_edit);
                } else {
                    editText.setVisibility(View.VISIBLE);
                }
                // Looks for the shown photo's path in selected, so the strip highlights that
                // photo's own thumbnail. If no path matches, the highlight is left as it was.
                for (int i = 0; i < selected.size(); i++) {
                    if (mMediaInfos.get(mPosition).getPath().equals(selected.get(i).getPath())) {
                        mSelectedAdapter.setPos(i);
                        break;
                    }
                }
            }
        } else {
            // With no start position, photo 0 is used, and when it is checked, thumbnail 0 is
            // highlighted directly instead of being looked up by path.
            if (mMediaInfos.get(0).check) {
                mCheckBox.setChecked(true);
                String path1 = mMediaInfos.get(0).getPath();
                if (path1.startsWith(FileUtils.getSdPath("SJCAM/panoram")) || path1.startsWith(FileUtils.getDICMPath("SJCAM/panoram"))) {
                    editText.setVisibility(View.GONE);
                    ToastUtils.showShort(this, R.string.panorama_no_edit);
                } else {
                    editText.setVisibility(View.VISIBLE);
                }
                mSelectedAdapter.setPos(0);
            } else {
                mSelectedAdapter.setPos(-1);
                mCheckBox.setChecked(false);
            }
        }
        mSelectedAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sure, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Collects one path per selected photo, using the edited newPath when one is set. An entry
     * whose newPath is set but empty is dropped. Example: [a with newPath "/x", b with null, c
     * with ""] gives ["/x", b's path]. An empty selection only shows a toast.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (!ListUtils.isEmpty(selected)) {
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < selected.size(); i++) {
                if (selected.get(i).newPath != null) {
                    String path = selected.get(i).getNewPath();
                    if (!TextUtils.isEmpty(path)) paths.add(path);
                } else {
                    paths.add(selected.get(i).getPath());
                }
            }
            Intent intent = new Intent(EditPreViewActivity.this, PublishPreViewActivity.class);
            intent.putStringArrayListExtra("info", paths);
            intent.putParcelableArrayListExtra("new_info", selected);
            intent.putExtra("flag", "edit");
            if (topicModel != null) {
                intent.putExtra("topic_", topicModel);
            }
            // Request code 100 is shared with the editor. onActivityResult tells the two apart by
            // result code.
            startActivityForResult(intent, 100);
        } else {
            ToastUtils.showShort(this, R.string.choose_photo);
        }
        return false;
    }

    private void initView() {
        viewPager.setCanScroll(true);
        // Keeps up to two pages on each side of the current page alive.
        viewPager.setOffscreenPageLimit(2);
        mMyAdapter = new MyAdapter(this, mMediaInfos);
        viewPager.setAdapter(mMyAdapter);
        viewPager.setOnPageChangeListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(EditPreViewActivity.this, LinearLayoutManager.HORIZONTAL, false));
        mSelectedAdapter = new SelectedAdapter(EditPreViewActivity.this, R.layout.tab_image_edit);
        // The strip is given the selected list itself, so the adds and removes done below are what
        // it shows once it is notified.
        mSelectedAdapter.setDatas(selected);
        mRecyclerView.setAdapter(mSelectedAdapter);
        mSelectedAdapter.setClickListener(listener);
        // Switches the current photo in or out of the selection. Removing looks up its strip index
        // by path before the list changes. Adding is refused once 9 photos are selected.
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentItem = viewPager.getCurrentItem();
                if (!ListUtils.isEmpty(mMediaInfos)) {
                    if (mMediaInfos.get(currentItem).check) {
                        mMediaInfos.get(currentItem).check = false;
                        mCheckBox.setChecked(false);
                        // The lookup has to happen while the entry is still in selected. After the
                        // removal its path would not be found, and the fallback index 0 would be
                        // used.
                        int top_position_in_bottom = getTop_position_in_bottom(currentItem);
                        selected.remove(selected.get(top_position_in_bottom));
                        mSelectedAdapter.notifyItemRemoved(top_position_in_bottom);
                        mSelectedAdapter.notifyDataSetChanged();
                        if (!TextUtils.isEmpty(mFlag) && mFlag.equals("delete")) {
                            // In delete mode the photo also leaves the pager. The box stays ticked
                            // while anything is still selected, because the pager then shows a
                            // different photo.
                            mCheckBox.setChecked(!ListUtils.isEmpty(selected));
                            //标记要预览该选中的图片
                            mSelectedAdapter.setPos(top_position_in_bottom);
                            mSelectedAdapter.notifyDataSetChanged();
                            mMediaInfos.remove(mMediaInfos.get(currentItem));
                            mMyAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Example: with 9 photos already selected, a tap on an unchecked photo
                        // leaves the count at 9 and the box unticked.
                        if (selected.size() >= 9) {
                            ToastUtils.show(EditPreViewActivity.this, getResources().getString(R.string.zd9_pic), Toast.LENGTH_SHORT);
                            mCheckBox.setChecked(false);
                            return;
                        }
                        mCheckBox.setChecked(true);
                        MediaInfo mediaInfo = mMediaInfos.get(currentItem);
                        mediaInfo.check = true;
                        mCheckBox.setChecked(true);
                        selected.add(mMediaInfos.get(currentItem));
                        // The photo was just appended, so the path lookup finds the last strip
                        // index, which is also the index notified as inserted below.
                        int top_position_in_bottom = getTop_position_in_bottom(currentItem);
                        //标记要预览该选中的图片
                        mSelectedAdapter.setPos(top_position_in_bottom);
                        mRecyclerView.scrollToPosition(top_position_in_bottom);
                        mSelectedAdapter.notifyItemInserted(selected.size() - 1);

                    }
                } else {
                    mCheckBox.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Runs on each page change. For a checked photo it highlights the thumbnail with the same
        // path and scrolls the strip to it; for an unchecked one it clears the highlight.
        if (mMediaInfos.get(position).check) {
            mCheckBox.setChecked(true);
            for (int i = 0; i < selected.size(); i++) {
                if (selected.get(i).getPath().equals(mMediaInfos.get(position).getPath())) {
                    mSelectedAdapter.setPos(i);
                    mRecyclerView.scrollToPosition(i);
                    break;
                }
            }
            mSelectedAdapter.notifyDataSetChanged();
        } else {
            mSelectedAdapter.setPos(-1);
            mSelectedAdapter.notifyDataSetChanged();
            mCheckBox.setChecked(false);
        }

        // The panorama test by path prefix runs on every page, so the edit button's visibility
        // follows the photo on screen.
        String path = mMediaInfos.get(position).getPath();
        if (path.startsWith(FileUtils.getSdPath("SJCAM/panoram")) || path.startsWith(FileUtils.getDICMPath("SJCAM/panoram"))) {
            editText.setVisibility(View.GONE);
            ToastUtils.showShort(this, R.string.panorama_no_edit);
        } else {
            editText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds one page per entry in the list it holds. Each page shows newPath when one is set and
     * otherwise the original path, and carries a panorama icon for paths under SJCAM/panoram.
     */
    private class MyAdapter extends PagerAdapter {
        private List<MediaInfo> mList;
        private final Context mContext;

        public MyAdapter(Context context, List<MediaInfo> paths) {
            this.mList = paths;
            this.mContext = context;
        }

        public void setList(List<MediaInfo> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes the pager throw away and rebuild every page on each
         * notifyDataSetChanged. The pages then follow the removals and path edits made to the list
         * in place.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(mContext, R.layout.tab_image_big, null);
            PhotoView iv_bg = (PhotoView) view.findViewById(R.id.iv_bg);
            ImageView iv_panoram_icon = (ImageView) view.findViewById(R.id.iv_panoram_photo);

            MediaInfo mediaInfo = mList.get(position);
            String path1 = mediaInfo.getPath();
            if (path1.startsWith(FileUtils.getSdPath("SJCAM/panoram")) || path1.startsWith(FileUtils.getDICMPath("SJCAM/panoram"))) {
                iv_panoram_icon.setVisibility(View.VISIBLE);
            } else {
                iv_panoram_icon.setVisibility(View.GONE);

            }
            Glide.with(mContext).asBitmap().load(mediaInfo.newPath == null ? mediaInfo.getPath() : mediaInfo.getNewPath())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(R.mipmap.ic_default_pic)).into(iv_bg);
            container.addView(view);
            iv_panoram_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panorama player is always given the original path, even when an edited
                    // newPath exists.
                    Intent intent = new Intent(mContext, PanoramVideoPlayerActivity.class);
                    intent.putExtra("PATH", mediaInfo.getPath());
                    intent.putExtra("TYPE", 0);
                    mContext.startActivity(intent);
                }
            });
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object instantiateItem returns is the inflated view itself, which is why
            // destroyItem can remove it directly.
            return view == object;
        }
    }

    /**
     * Binds the selected photos as thumbnails. pos is the highlighted row, and -1 highlights none.
     */
    public class SelectedAdapter extends CommonAdapter<MediaInfo> implements View.OnClickListener {
        private IActionClickCallBack listener;
        private int pos = -1;

        public SelectedAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        @Override
        public void setDatas(List<MediaInfo> datas) {
            super.setDatas(datas);
        }

        public void setClickListener(IActionClickCallBack listener) {
            this.listener = listener;
        }

        @Override
        public void convert(ViewHolder holder, MediaInfo mediaInfo) {
            ImageView imageView = holder.getView(R.id.image);
            // Stores 1 under tag key -1 and the row index as the view id. onClick passes these on
            // as the position and id arguments, and the listener uses the id to index selected.
            imageView.setTag(-1, 1);
            imageView.setId(holder.getItemPosition());
            imageView.setBackgroundResource(R.drawable.tab_image_selector2);
            imageView.setSelected(pos == holder.getItemPosition());
            // Shows the edited image when newPath is set, so the strip matches the pager after an
            // edit.
            Glide.with(mContext).asBitmap().load(mediaInfo.newPath == null ? mediaInfo.path : mediaInfo.newPath)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(imageView);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onActionClick((int) v.getTag(-1), v.getId(), v);
            }
        }
    }

    /**
     * The id argument is the row index in the strip. The pager moves to the first photo whose path
     * matches that selected entry. Example: selected[2] has path p, mMediaInfos[5] has path p, so
     * the pager goes to page 5.
     */
    private final IActionClickCallBack listener = new IActionClickCallBack() {
        //当点击查看大图那个位置的 所以position要改成selected的这样能获取到真实的位置
        @Override
        public void onActionClick(int position, int id, Object... args) {
            String selectedPath = selected.get(id).getPath();
            for (int i = 0; i < mMediaInfos.size(); i++) {
                if (mMediaInfos.get(i).getPath().equals(selectedPath)) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    };
    /**
     * The "back" value received with result 105. It is sent on with both result 111 and result
     * 103.
     */
    private String mBack;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Unlike the menu action, this sends only the original paths and no topic, and an
                // empty selection does nothing.
                if (!ListUtils.isEmpty(selected)) {
                    ArrayList<String> paths = new ArrayList<>();
                    for (int i = 0; i < selected.size(); i++) {
                        paths.add(selected.get(i).getPath());
                    }
                    Intent intent = new Intent(EditPreViewActivity.this, PublishPreViewActivity.class);
                    intent.putStringArrayListExtra("info", paths);
                    intent.putParcelableArrayListExtra("new_info", selected);
                    intent.putExtra("flag", "edit");
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.tv_edit:
                int currentItem = viewPager.getCurrentItem();
                if (!ListUtils.isEmpty(mMediaInfos)) {
                    // Guards against the current index going past a list that has been shortened
                    // by deletions.
                    if (currentItem >= mMediaInfos.size()) return;
                    // Panorama status comes from JFCamera. It is written to the static
                    // SPublishContentActivity.markPanoram and also sent to the editor as
                    // "ispanoram".
                    if (JFCamera.isSJ360Photo(mMediaInfos.get(currentItem).path.getPath()) || JFCamera.isSJ360Video(mMediaInfos.get(currentItem).path.getPath())) {
                        SPublishContentActivity.markPanoram = true;
                        isPanoram = true;
                    } else {
                        SPublishContentActivity.markPanoram = false;
                        isPanoram = false;
                    }
                    Intent intent = new Intent(this, PhotoIssueEditActivityTemp.class);
                    intent.putExtra("PATH", mMediaInfos.get(currentItem).path.getPath());
                    intent.putExtra("ispanoram", isPanoram);
                    startActivityForResult(intent, 100);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that comes back without data is ignored whatever its code.
        if (requestCode == 100 && data != null) {
            // Code 101 removes the pager photo at the returned position, 0 if none is given. A
            // later exit through back or navigation replaces this 101 with result 103.
            if (resultCode == 101) {
                int position = data.getIntExtra("position", 0);
                setResult(101, new Intent());
                mMediaInfos.remove(position);
                mMyAdapter.notifyDataSetChanged();
            }

            // Code 104 carries the edited file. It is stored as newPath on the current pager photo
            // and on the selected entry with the same original path, and both views are then
            // refreshed.
            if (resultCode == 104) {
                String path = data.getStringExtra("path");
                int currentItem = viewPager.getCurrentItem();
                mMediaInfos.get(currentItem).setNewPath(path);
                String realPath = mMediaInfos.get(currentItem).getPath();
                mMyAdapter.setList(mMediaInfos);
                mMyAdapter.notifyDataSetChanged();
                if (!ListUtils.isEmpty(selected)) {
                    for (int i = 0; i < selected.size(); i++) {
                        if (selected.get(i).getPath().equals(realPath)) {//找到了对应真实位置
                            selected.get(i).setNewPath(path);
                            break;
                        }
                    }
                    mSelectedAdapter.setDatas(selected);
                    mSelectedAdapter.notifyDataSetChanged();
                }
            }

            // Code 105 passes the "urls", "choose" and "back" extras upward as result 111 and
            // closes this screen.
            if (resultCode == 105) {
                mBack = data.getStringExtra("back");
                ArrayList<MediaInfo> list = data.getParcelableArrayListExtra("urls");
                ArrayList<MediaInfo> select = data.getParcelableArrayListExtra("choose");
                Intent intent1 = new Intent();
                intent1.putParcelableArrayListExtra("urls", list);
                intent1.putParcelableArrayListExtra("choose", select);
                intent1.putExtra("back", mBack);
                setResult(111, intent1);
                finish();
            }
            //要预览的图片被删除
            if (resultCode == 109) {
                ArrayList<MediaInfo> after = data.getParcelableArrayListExtra("urls");
                if (!ListUtils.isEmpty(after)) {
                    // Each returned path drops at most one selected entry. In "delete" mode the
                    // pager item with the same path is removed as well.
                    for (int i = 0; i < after.size(); i++) {
                        String path = after.get(i).getPath();
                        for (int j = 0; j < selected.size(); j++) {
                            if (path.equals(selected.get(j).getPath())) {
                                selected.remove(j);
                                if (!TextUtils.isEmpty(mFlag) && mFlag.equals("delete")) {
                                    for (int k = 0; k < mMediaInfos.size(); k++) {
                                        if (path.equals(mMediaInfos.get(k).getPath())) {
                                            mMediaInfos.remove(k);
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        // Both adapters are notified after each returned path, not once at the
                        // end.
                        mSelectedAdapter.notifyDataSetChanged();
                        mMyAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onBackPressed() {
        setResult();
        super.onBackPressed();
    }

    /**
     * Result 103 returns the stored back value and the current selection to the caller.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra("back", mBack);
        intent.putParcelableArrayListExtra("datas", selected);
        setResult(103, intent);
    }

    /**
     * Returns the index in selected of the entry whose path matches pager photo i, or 0 when there
     * is no match. Example: selected paths [a, b, c] with photo i at path c gives 2.
     */
    private int getTop_position_in_bottom(int i) {
        String path = mMediaInfos.get(i).getPath();
        int top_position_in_bottom = 0;
        for (int j = 0; j < selected.size(); j++) {
            if (selected.get(j).getPath().equals(path)) {
                top_position_in_bottom = j;
                break;
            }
        }
        return top_position_in_bottom;
    }
}
