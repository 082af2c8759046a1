/*
 * Lets the user review up to nine chosen media items in a three-column grid, write a description
 * with topic and user mentions, and then publish them. Edits made here are reported back to the
 * launching screen through setResult codes, with each removed item collected in deletaUrl.
 * Pressing publish checks login, passes mNew_info to the presenter and asks it for upload tokens.
 * The answer arrives in onObjSuccess, which builds one PublishModel per item from mNew_info,
 * topicModel, des and ids and hands them to SUploadService. Topic and reminder choices come back
 * from TopicListActivity and SRemindersActivity through onActivityResult, and both are kept as
 * mentions inside mEditText.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.PublishPreViewAdapter;
import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.model.PublishModel;
import org.prirelio.sjcam.zone.model.TopicModel;
import org.prirelio.sjcam.zone.model.UploadTokenModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.PublishPreVIewPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.protocol.SUploadService;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.SimpleLoading;
import org.prirelio.sjcam.zone.ui.widget.mentiionedittext.edit.MentionEditText;
import org.prirelio.sjcam.zone.ui.widget.mentiionedittext.edit.listener.InsertData;
import org.prirelio.sjcam.zone.ui.widget.mentiionedittext.edit.listener.OnDeleteListener;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.view.DividerGridItemDecoration;

public class PublishPreViewActivity extends BaseActivity implements TextWatcher, ISObjectPresenterView, IActionClickCallBack, OnDeleteListener, View.OnClickListener {

    RecyclerView mRecyclerView;
    private PublishPreViewAdapter mMAdapter;
    private ArrayList<String> mInfo;
    /**
     * Every MediaInfo removed from the grid is kept here and sent back under "urls" with each
     * result, so the caller learns about all removals made on this screen.
     */
    private final ArrayList<MediaInfo> deletaUrl = new ArrayList<>();
    private ArrayList<MediaInfo> mNew_info;
    private List<String> infos;
    MentionEditText mEditText;
    private ArrayList<UploadTokenModel> uploadTokenModels;
    /**
     * Both the topic picker and the reminders picker use this one request code, so
     * onActivityResult tells them apart by result code: RESULT_OK for a topic and 101 for
     * reminders.
     */
    private static final int REQUEST_CODE = 100;
    private ArrayList<PreUserModel.UserInfo> at_user;
    private String des;
    /**
     * User ids of the reminded users, copied into every PublishModel. They are set from EventBus
     * tag 72 and from onDelete, and null or empty means no reminders are sent.
     */
    private int[] ids;
    private TopicModel topicModel;
    private String mFlag;
    private PublishPreVIewPresenter preVIewPresenter;
    TextView tv_count;
    TextView tv_label;
    TextView tv_remind;
    private SimpleLoading mSimpleLoading;
    private ArrayList<PreUserModel.UserInfo> reminders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard stays hidden when the screen opens, and the window pans rather than
        // resizing when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_publish_preview_v2);
        mRecyclerView = (RecyclerView) findViewById(R.id.gridview);
        mEditText = (MentionEditText) findViewById(R.id.et_content);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_label = (TextView) findViewById(R.id.tv_label);
        tv_remind = (TextView) findViewById(R.id.tv_remind);
        findViewById(R.id.tv_label).setOnClickListener(this);
        findViewById(R.id.tv_remind).setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);
        EventBusUtils.register(this);
        mEditText.setListener(this);
        at_user = new ArrayList<>();
        preVIewPresenter = new PublishPreVIewPresenter(this);
        setToolbarTitle(getResources().getString(R.string.publish));
        getToolbar().setOnMenuItemClickListener(this);
        mInfo = getIntent().getStringArrayListExtra("info");
        infos = new ArrayList<>();
        // infos is only filled when there are more than nine paths, for example the first nine of
        // twelve. With nine or fewer paths, initView shows mInfo directly.
        if (!ListUtils.isEmpty(mInfo)) {
            if (mInfo.size() > 9) {
                for (int i = 0; i < 9; i++) {
                    infos.add(mInfo.get(i));
                }
            }
        }
        mNew_info = getIntent().getParcelableArrayListExtra("new_info");
        mFlag = getIntent().getStringExtra("flag");
        topicModel = getIntent().getParcelableExtra("topic_");
        initView();
        mEditText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // On down and move, the parent is told not to intercept touches, so the multi-line text
        // scrolls inside itself instead of scrolling the page. On up, interception is allowed
        // again, and returning false lets the EditText still handle the event.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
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

    private void initView() {

        mMAdapter = new PublishPreViewAdapter(this, R.layout.item_preview_publish);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        // This listener runs once after the first layout and then removes itself. It gives the
        // adapter the inner grid width, for example 1080 minus 16 and 16 padding, which is 1048,
        // so cells can be sized before they are bound again.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int width = mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight();
                mMAdapter.setWidth(width);
                mMAdapter.notifyDataSetChanged();

            }
        });
        mRecyclerView.setAdapter(mMAdapter);

        if (!ListUtils.isEmpty(mInfo)) {

            if (mInfo.size() > 9) {
                mMAdapter.setDatas(infos);

            } else {
                mMAdapter.setDatas(mInfo);
            }
        }
        final Intent intent = new Intent();
        // Adapter action 0 deletes the item at position, action 1 leaves the screen, and any other
        // action opens a full-screen preview starting at that position.
        mMAdapter.setItemClickListener((action, position, args) -> {
            if (action == 0) {
                // The item is copied into deletaUrl before removal, and mInfo and mNew_info are
                // both removed at the same index, so the two lists must stay index-aligned.
                deletaUrl.add(mNew_info.get(position));
                mInfo.remove(position);
                mNew_info.remove(position);
                // After a removal the visible set is rebuilt, so with eleven paths left the grid
                // again shows the first nine.
                if (mInfo.size() > 9) {
                    infos = new ArrayList<>(mInfo.subList(0, 9));
                    mMAdapter.setDatas(infos);
                } else {
                    mMAdapter.setDatas(mInfo);
                }
                mMAdapter.notifyItemRemoved(position);
                mMAdapter.notifyDataSetChanged();
                intent.putExtra("position", position);
                intent.putParcelableArrayListExtra("urls", deletaUrl);
                // The result is set but the screen stays open, so a later delete, back action or
                // back press replaces it with a newer result.
                setResult(101, intent);

            } else {
                if (action == 1) {
                    // In edit mode the caller gets code 105 along with the remaining items under
                    // "choose". Otherwise it gets code 109 with only the removed items.
                    if (!TextUtils.isEmpty(mFlag) && mFlag.equals("edit")) {
                        intent.putExtra("back", "back");
                        intent.putParcelableArrayListExtra("choose", mNew_info);
                        intent.putParcelableArrayListExtra("urls", deletaUrl);
                        setResult(105, intent);
                        finish();
                    } else {
                        intent.putExtra("back", "back");
                        intent.putParcelableArrayListExtra("urls", deletaUrl);
                        setResult(109, intent);
                        finish();
                    }

                } else {
                    // For each item the preview list uses the edited newPath when one exists and
                    // the original path otherwise. The static list, position and model are set
                    // before open is called.
                    if (!ListUtils.isEmpty(mNew_info)) {
                        ArrayList<String> list = new ArrayList<String>();
                        for (int i = 0; i < mNew_info.size(); i++) {
                            MediaInfo mediaInfo = mNew_info.get(i);
                            if (mediaInfo.newPath != null) {
                                list.add(mediaInfo.getNewPath());
                            } else {
                                list.add(mediaInfo.getPath());
                            }
                        }

                        SPrePhotoActivityNew.setLists(list);
                        SPrePhotoActivityNew.setPos(position);
                        SPrePhotoActivityNew.setModel(null);
                        SPrePhotoActivityNew.open(this, "self_preview");
                    }
                }

            }
        });

        mEditText.addTextChangedListener(this);

        tv_label.setClickable(topicModel == null);
        if (topicModel != null) {
            mEditText.insert(topicModel);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_label:
                Intent intent = new Intent(this, TopicListActivity.class);
                intent.putExtra("topic", topicModel);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tv_remind:
                Intent intent1 = new Intent(this, SRemindersActivity.class);
                intent1.putExtra("reminder", reminders);
                startActivityForResult(intent1, REQUEST_CODE);
                break;
            case R.id.tv_publish:
                // The "close" broadcast is sent before the login check, so it goes out even when
                // publishing does not proceed.
                sendBroadcast(new Intent("close"));
                if (SLocalUser.builder().checkLogin(this, true)) {
                    if (ListUtils.isEmpty(mNew_info)) {
                        return;
                    }

                    // The trimmed description is kept in des because onObjSuccess reads it later,
                    // when the tokens arrive. The loading dialog stays up until onObjSuccess or
                    // onObjFail dismisses it.
                    preVIewPresenter.setDatas(mNew_info);
                    des = mEditText.getText().toString().trim();
                    if (mSimpleLoading == null)
                        mSimpleLoading = new SimpleLoading(this);
                    mSimpleLoading.show();
                    preVIewPresenter.getImageTokens();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (data != null) {
                        // The previous topic mention is removed before the new one is inserted, so
                        // the text holds at most one topic.
                        mEditText.remove2(topicModel);
                        topicModel = data.getParcelableExtra("topic");
                        mEditText.insert(topicModel);
                    }
                    break;
                case 101:
                    if (data != null) {
                        reminders = data.getParcelableArrayListExtra("reminder");
                        // Mentions of users no longer in the returned list are removed first,
                        // checked against at_user before Tools.addList updates it with the new
                        // selection.
                        for (PreUserModel.UserInfo user : at_user) {
                            if (!reminders.contains(user)) {
                                mEditText.remove2(user);
                            }
                        }
                        if (!ListUtils.isEmpty(reminders)) {
                            for (PreUserModel.UserInfo info : reminders) {
                                mEditText.insert(info);
                            }
                        } else {
                            for (PreUserModel.UserInfo info : at_user) {
                                mEditText.remove2(info);
                            }
                        }

                        Tools.addList(at_user, reminders, false);
                    }
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter shows characters left out of 500, so 120 typed characters display "380".
        tv_count.setText(500 - s.toString().length() + "");
    }

    @Override
    public void onBackPressed() {
        final Intent intent = new Intent();
        // A plain back press returns code 109 with "no_back", which the caller can tell apart from
        // the "back" sent by adapter action 1.
        intent.putExtra("back", "no_back");
        intent.putParcelableArrayListExtra("urls", deletaUrl);
        setResult(109, intent);
        super.onBackPressed();
    }

    @Override
    public void customEvent(EventModel ev) {
        // An event with tag 72 carries a list of users, and the cast to that list type is
        // unchecked.
        if (ev.modelTagId == 72) {
            setNoticeUser((List<PreUserModel.UserInfo>) ev.getObj());
        }
    }

    /**
     * ids is sized to the list, and a null entry leaves its slot at 0. A null or empty list leaves
     * the previous ids unchanged.
     */
    private void setNoticeUser(List<PreUserModel.UserInfo> data) {
        if (data != null && data.size() > 0) {
            ids = new int[data.size()];
            for (int i = 0; i < data.size(); i++) {
                PreUserModel.UserInfo info = data.get(i);
                if (info != null) {
                    ids[i] = info.getId();
                }
            }
        }
    }

    @Override
    public void onObjSuccess(final Object obj) {
        // The work is posted to the UI thread, and obj is treated as the list of upload tokens.
        // Each PublishModel gets the topic id only when a topic is set, the newPath when present,
        // publish type 0, the shared description, and the reminder ids or null when there are
        // none.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadTokenModels = (ArrayList<UploadTokenModel>) obj;

                ArrayList<PublishModel> mPublishModels = new ArrayList<>();
                for (int i = 0; i < mNew_info.size(); i++) {
                    PublishModel model = new PublishModel();
                    if (topicModel != null)
                        model.setTopicId(topicModel.getId());
                    model.setAccountId(SLocalUser.builder().user().getAccountId());
                    model.setFilePath(mNew_info.get(i).newPath == null ? mNew_info.get(i).getPath() : mNew_info.get(i).getNewPath());
                    model.setPushlishType(0);
                    // The panorama check always looks at the original path, even when an edited
                    // newPath is uploaded.
                    boolean isSJ360Photo = JFCamera.isSJ360Photo(mNew_info.get(i).path.getPath());
                    model.setPanoram(isSJ360Photo);
                    model.setDesc(des);
                    model.setReminders(ids != null && ids.length != 0 ? ids : null);
                    mPublishModels.add(model);
                }
                SUploadService.startUpload(PublishPreViewActivity.this, mPublishModels, uploadTokenModels);

                // Event 81 is sent after the upload has been started and before the screen
                // finishes.
                new EventModel(null, 81).send();
                if (mSimpleLoading != null)
                    mSimpleLoading.dismiss();
                finish();
            }

        });
    }

    @Override
    public void onObjFail(int errorCode) {
        // On failure only the loading dialog is closed, so the user stays on this screen with the
        // entries intact.
        if (mSimpleLoading != null)
            mSimpleLoading.dismiss();
    }

    @Override
    public void onActionClick(int actionClickFlag, final int position, Object... extra) {
        // Every adapter action callback opens the reminders picker with the current selection,
        // just as tapping tv_remind does. Its arguments are ignored.
        Intent intent = new Intent(this, SRemindersActivity.class);
        intent.putExtra("reminder", reminders);
        startActivityForResult(intent, REQUEST_CODE);

    }

    @Override
    public void onDelete(InsertData mData) {
        // Deleting the topic mention makes the topic label clickable again. Deleting a user
        // mention removes that user from reminders and recomputes ids, and ids is cleared here
        // because setNoticeUser keeps old ids when the list is empty.
        if (mData instanceof TopicModel) {
            topicModel = null;
            tv_label.setClickable(true);
        } else if (mData instanceof PreUserModel.UserInfo) {
            reminders.remove(mData);
            setNoticeUser(reminders);
            if (ListUtils.isEmpty(reminders)) {
                ids = null;
            }
        }
    }
}
