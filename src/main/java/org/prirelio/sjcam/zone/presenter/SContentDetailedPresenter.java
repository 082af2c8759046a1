/*
 * Drives the content detail screen and relays every result to one ISContentDetailedView. init
 * stores the content id and lazily creates helper presenters for the detail, follow check,
 * comments and like list, then counts a view and starts all four loads. checkFollow, loadComment
 * and refreshComment rely on helpers that init creates. Follow, collect and like results flip the
 * cached flags isFollow, isCollect and isLike, which decide the next toggle's direction and what
 * the view is told. Callbacks check the view for null, so release, which clears the view and
 * releases every helper, turns late replies into no-ops.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.CheckFollowModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.model.SCommentModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.model.TranslateResultModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISContentDetailedView;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.ServerUrl;
import org.prirelio.sjcam.zone.ui.widget.ScaleVideoPlayer;
import org.prirelio.sjcam.zone.ui.widget.dialog.SCancelFollowDialog;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

/**
 * Implements the object-view callback itself so SGetContentDetailedPresenter reports the loaded
 * detail straight to this class, and implements the share callback to learn when sharing ends.
 */
public class SContentDetailedPresenter extends SBasePresenter implements ISObjectPresenterView<SContentModel.ItemsBean> , SShareContentPresenter.OnShareCallback {
    private ISContentDetailedView mDetailedView;
    private SGetContentDetailedPresenter mDetailedPresenter;
    private SCancelFollowDialog mCancelFollowDialog;
    private SGetContentCommentPresenter mCommentPresenter;
    private SSendCommentPresenter mSendCommentPresenter;
    /**
     * Cached follow, like and collect state: set from the server by the follow check and the
     * detail load, and inverted after each successful toggle.
     */
    private boolean isFollow;
    private boolean isLike;
    private boolean isCollect;
    private int mCid;
    private SCheckFollowPresenter mFollowPresenter;
    private SGetContentLikeListPresenter mLikeListPresenter;
    private TranslatePresenter mTranslatePresenter;
    /**
     * Reply target set by setReplyCommentUser; a non-empty name makes the one-argument sendComment
     * address the comment to that user.
     */
    private int mReplyUserId;
    private String mReplyUserName;
    /**
     * Used to build the follow dialog.
     */
    private final Context mContext;

    public SContentDetailedPresenter(Context context, ISContentDetailedView detailedView) {
        mDetailedView = detailedView;

        mContext = context;
    }

    @Override
    public void release() {
        super.release();
        mDetailedView = null;
        if(mDetailedPresenter!=null) {
            mDetailedPresenter.release();
        }

        if(mFollowPresenter!=null) {
            mFollowPresenter.release();
        }

        if(mCommentPresenter!=null) {
            mCommentPresenter.release();
        }

        if(mSendCommentPresenter!=null) {
            mSendCommentPresenter.release();
        }

        if(mTranslatePresenter!=null) {
            mTranslatePresenter.release();
        }

        if(mLikeListPresenter!=null) {
            mLikeListPresenter.release();
        }

        if(mCancelFollowDialog!=null) {
            mCancelFollowDialog.release();
        }
    }

    /**
     * Helpers are built only on the first call and reused afterwards, and the comment presenter
     * keeps the view and id it was first built with. Every call still starts all four loads for
     * the given cid.
     */
    public void init(int cid, ISLoadDataPresenterView<SCommentModel> view){
        mCid = cid;
        if(mDetailedPresenter==null) {
            mDetailedPresenter = new SGetContentDetailedPresenter(this);
        }
        if(mFollowPresenter==null) {
            mFollowPresenter = new SCheckFollowPresenter(new ISObjectPresenterView<CheckFollowModel>() {
                @Override
                public void onObjSuccess(CheckFollowModel checkInfo) {
                    // A null reply counts as not following.
                    isFollow = checkInfo!=null&&checkInfo.isFocus();
                    if(mDetailedView!=null) {
                        mDetailedView.onFollow(isFollow);
                    }
                }

                @Override
                public void onObjFail(int code) {
                    if(mDetailedView!=null) {
                        mDetailedView.onFollow(false);
                    }
                }
            });
        }
        if(mCommentPresenter==null) {
            mCommentPresenter = new SGetContentCommentPresenter(view,mCid);
        }
        if(mLikeListPresenter==null) {
            mLikeListPresenter = new SGetContentLikeListPresenter(new ISObjectPresenterView<List<PreUserModel.UserInfo>>() {
                @Override
                public void onObjSuccess(List<PreUserModel.UserInfo> data) {
                    if(mDetailedView!=null) {
                        mDetailedView.onContentLikeList(data);
                    }
                }

                @Override
                public void onObjFail(int code) {

                }
            });
        }
        // Counts a view for this content each time init runs.
        SWatchCountPresenter.watch(cid);
        mDetailedPresenter.getDetailed(cid);
        mCommentPresenter.refresh();
        mLikeListPresenter.getContentLikeList(mCid);
    }

    /**
     * Throws NullPointerException if init has not run, since the follow-check presenter is created
     * there.
     */
    public void checkFollow(int uid) {
        mFollowPresenter.checkFollow(uid);
    }

    /**
     * Returns quietly before init instead of failing.
     */
    public void refreshLikeList() {
        if(mLikeListPresenter==null) {
            return;
        }
        mLikeListPresenter.getContentLikeList(mCid);
    }

    /**
     * The position is passed through to TranslatePresenter. On success the view gets the result
     * with code 0; on failure it gets a null result and the failure code.
     */
    public void translate(String text, int position) {
        if(mTranslatePresenter==null) {
            mTranslatePresenter = new TranslatePresenter(new ISObjectPresenterView<TranslateResultModel>() {
                @Override
                public void onObjSuccess(TranslateResultModel obj) {
                    if(mDetailedView!=null) {
                        mDetailedView.onTranslateResult(obj,0);
                    }
                }

                @Override
                public void onObjFail(int code) {
                    if(mDetailedView!=null) {
                        mDetailedView.onTranslateResult(null,code);
                    }
                }
            });
        }
        mTranslatePresenter.translate(text,position);
    }

    /**
     * Example: after setReplyCommentUser("user42", 5), sendComment("hi") sends "hi" to user42 with
     * id 5. With no reply name set, it sends with a null name and id 0.
     */
    public void sendComment(String content) {
        if(TextUtils.isEmpty(mReplyUserName)) {
            sendComment(content,null,0);
        }else {
            sendComment(content,mReplyUserName,mReplyUserId);
        }
    }

    /**
     * The target stays set until this is called again; a null name switches back to plain
     * comments.
     */
    public void setReplyCommentUser(String userName, int userId) {
        mReplyUserName = userName;
        mReplyUserId = userId;
    }

    /**
     * The last comment built by sendComment. The shared success callback reads this field when the
     * reply arrives, so the view gets the most recent comment.
     */
    private SCommentModel.ItemsBean commentModel;
    /**
     * Builds a local copy of the comment from the logged-in user so the view can insert it without
     * reloading, then posts it to the server.
     */
    public void sendComment(String content, String toNickname, int toUserId) {
        if(TextUtils.isEmpty(content)) {
            return;
        }
        UserModel user = SLocalUser.builder().user();
        commentModel = new SCommentModel.ItemsBean();
        commentModel.setAvatar(user.getAvatar());
        commentModel.setNickname(user.getNickname());
        commentModel.setComment_content(content);
        commentModel.setAccount_id(user.getAccountId());
        if(!TextUtils.isEmpty(toNickname)) {
            commentModel.setComment_object(toNickname);
            // For a reply to user42 with the text hi, both the stored and the sent content become
            // @user42:hi.
            content = String.format("@%s:%s",toNickname,content);
            commentModel.setComment_content(content);
        }
        // Marks the entry as inserted locally. The time is stored in seconds, so 1000000000123 ms
        // becomes 1000000000.
        commentModel.setLocalInsert(true);
        commentModel.setComment_time(System.currentTimeMillis()/1000L);
        if(mSendCommentPresenter==null) {
            // Created once. Its callback adds the pending comment and refreshes the view on
            // success, or reports a failed add.
            mSendCommentPresenter = new SSendCommentPresenter(new ISBasePresenterView() {
                @Override
                public void onSuccess() {
                    if(mDetailedView!=null) {
                        mDetailedView.onAddComment(commentModel);
                        mDetailedView.onRefresh();
                    }
                }

                @Override
                public void onFail(int code) {
                    if(mDetailedView!=null) {
                        mDetailedView.onAddCommentFail();
                    }
                }
            });
        }
        mSendCommentPresenter.sendComment(mCid,content,toNickname,toUserId);
    }

    public void loadComment() {
        mCommentPresenter.load();
    }

    public void loadComment(int page) {
        mCommentPresenter.load(page);
    }

    public void refreshComment() {
        mCommentPresenter.refresh();
    }

    @Override
    public void onObjSuccess(SContentModel.ItemsBean objModel) {
        if(mDetailedView!=null) {
            mDetailedView.onContentDetailed(objModel);
            if(objModel!=null) {
                isCollect = objModel.isIs_collect();
                isLike = objModel.isIs_praise();
            }
        }
    }

    @Override
    public void onObjFail(int code) {
        if(mDetailedView!=null) {
            mDetailedView.onContentDetailedFail(code);
            // A 404 also sends status 3 to the view.
            if(code == 404) {
                mDetailedView.onContentStatus(3);
            }
        }
    }

    /**
     * Sets up the follow dialog with the token and uid, then follows or cancels depending on
     * isFollow.
     */
    public void follow(final int uid) {
        if(mCancelFollowDialog==null) {
            mCancelFollowDialog = new SCancelFollowDialog(mContext);
        }
        mCancelFollowDialog.setUp(SLocalUser.builder().getToken(), uid, new ISObjectPresenterView<Boolean>() {
            @Override
            public void onObjSuccess(Boolean aBoolean) {
                // On success the cached state flips and event 87 is posted, carrying the uid only
                // when the user was unfollowed.
                isFollow = !isFollow;
                EventModel eventModel = new EventModel(null, 87);
                if (!isFollow) {
                    eventModel.setObj(uid);
                }
                EventBusUtils.post(eventModel);
                if (mDetailedView != null) {
                    mDetailedView.onFollow(isFollow);
                }
                UserModel user = SLocalUser.builder().user();
                int focus = user.getFocus();
                // The local user's follow count moves by one in the new direction (for example, 10
                // becomes 11 after following), then event 66 is posted.
                focus = isFollow ? ++focus : --focus;
                user.setFocus(focus);
                EventModel eventModel1 = new EventModel(null,66);
                EventBusUtils.post(eventModel1);
            }

            @Override
            public void onObjFail(int i) {

            }
        });
        if(isFollow) {
            mCancelFollowDialog.cancelFollow();
        }else {
            mCancelFollowDialog.follow();
        }
    }
    /**
     * 收藏和取消收藏
     * @param cid
     */
    public void collect(int cid) {
        // Each call creates a new SContentCollectPresenter. On failure the view is sent the
        // unchanged flag.
        new SContentCollectPresenter().collect(cid, new ISBasePresenterView() {
            @Override
            public void onSuccess() {
                if(mDetailedView!=null) {
                    // The flag flips only while a view is still attached, so a reply after release
                    // leaves it unchanged.
                    isCollect = !isCollect;
                    LogUtils.d("collect: "+isCollect);
                    mDetailedView.onCollect(isCollect);
                }
            }

            @Override
            public void onFail(int code) {
                if(mDetailedView!=null) {
                    LogUtils.d("collect: "+isCollect);
                    mDetailedView.onCollect(isCollect);
                }
            }
        });
    }

    /**
     * Toggles the like through a fresh SLikePresenter. Success flips isLike and failure resends
     * the current value; both then ask the view to refresh.
     */
    public void like(int cid) {
        new SLikePresenter().like(cid, new ISBasePresenterView() {
            @Override
            public void onSuccess() {
                if(mDetailedView!=null) {
                    isLike = !isLike;
                    mDetailedView.onLike(isLike);
                    mDetailedView.onRefresh();
                }
            }

            @Override
            public void onFail(int code) {
                if(mDetailedView!=null) {
                    mDetailedView.onLike(isLike);
                    mDetailedView.onRefresh();
                }
            }
        });
    }

    /**
     * Takes the caller's current like state. Success stores its opposite, so isZan true gives
     * isLike false; failure reports isZan back without changing isLike.
     */
    public void like(int cid,final boolean isZan) {
        new SLikePresenter().like(cid, new ISBasePresenterView() {
            @Override
            public void onSuccess() {
                if(mDetailedView!=null) {
                    isLike = !isZan;
                    mDetailedView.onLike(isLike);
                    mDetailedView.onRefresh();
                }
            }

            @Override
            public void onFail(int code) {
                if(mDetailedView!=null) {
                    mDetailedView.onLike(isZan);
                    mDetailedView.onRefresh();
                }
            }
        });
    }

    public void removeComment(final int commentId) {
        // Ids of zero or less are ignored. On success the view removes that id and refreshes;
        // failures are dropped.
        if(commentId<=0) {
            return;
        }
        new SRemoveCommentPresenter().removeComment(commentId, new ISBasePresenterView() {
            @Override
            public void onSuccess() {
                if(mDetailedView!=null) {
                    mDetailedView.onRemoveComment(commentId);
                    mDetailedView.onRefresh();
                }
            }

            @Override
            public void onFail(int code) {

            }
        });
    }

    /**
     * Shares a link built from ServerUrl.SHRAE plus the content id through the system chooser as
     * plain text.
     */
    public void share(SContentDetailedModel model, Context context) {
        String shareUrl = ServerUrl.SHRAE + model.getContentID();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, null));
    }

    /**
     * Delegates to SShareContentPresenter and registers this class so that onShareFinish reaches
     * the view.
     */
    public void share(int cid,String url,String cover,String title,int type,boolean isVideo, Context context) {
        SShareContentPresenter presenter = new SShareContentPresenter(context);
        presenter.share(isVideo,cid,url,type,cover,title);
        presenter.setCallback(this);
    }
    public void setUpPlayer(View view) {
        ScaleVideoPlayer player = view.findViewById(R.id.svp_player);
        view.findViewById(R.id.pb_loading);
        view.findViewById(R.id.ll_controller);
    }

    @Override
    public void onShareFinish() {
        if(mDetailedView!=null) {
            mDetailedView.onShareFinish();
        }
    }
}
