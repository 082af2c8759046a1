/*
 * Shares content to Weibo from a screen that shows only a progress bar, and closes itself on every
 * outcome. onCreate reads the title, image, video link, type, id and local flag from the launching
 * intent, then takes one of three paths. A local share sends fixed text and perhaps a decoded
 * bitmap. A network share first downloads the cover on an IO thread, then sends text plus that
 * image. If storage permissions are missing, a text-only share is sent instead. Weibo reports back
 * through onActivityResult into the WbShareCallback methods, each of which shows a toast and
 * finishes; a successful non-local share also notifies the static callback and records the share
 * with the server.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SShareContentPresenter;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.BitmapUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class WbSharePreActivity extends Activity implements WbShareCallback {
    private WbShareHandler shareHandler;
    private String mCoverUrl;
    /**
     * Holds the single file Uri of the downloaded cover; it is set only in the download success
     * handler, just before share() reads it.
     */
    private ArrayList<Uri> pathList;
    private String mDesc;
    /**
     * Only the value 2 adds an image to a local share; any other value sends text alone. It
     * defaults to 0 when the extra is absent.
     */
    private int mShareType;
    private String mShareUrl;
    private boolean isLocalShare;
    /**
     * Content id placed in the share-record URL; it is 0 when the intent carries no id.
     */
    private int mContentId;
    @BindView(R.id.progress_bar)
    ProgressBar mProgress;
    /**
     * Both storage permissions must be granted before the cover is downloaded and written to
     * external storage.
     */
    private final String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Static, so every instance shares it; it must be set through setCallback before the activity
     * starts, and nothing here clears it.
     */
    private static SShareContentPresenter.OnShareCallback mCallback;
    /**
     * Subscription of the cover download, kept so onDestroy and onBackPressed can dispose it and
     * stop its result reaching a closed screen.
     */
    private Disposable share_save_img;
    private Unbinder bind;
    public static void setCallback(SShareContentPresenter.OnShareCallback callback){
        mCallback=callback;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.progress_layout);

        bind = ButterKnife.bind(this);

        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        shareHandler.setProgressColor(0xff33B5E5);
        Intent intent = getIntent();
        mDesc = intent.getStringExtra("title");
        mCoverUrl = intent.getStringExtra("image");
        mShareUrl = intent.getStringExtra("video");
        mShareType = intent.getIntExtra("type", 0);
        mContentId=intent.getIntExtra("id",0);
        isLocalShare=intent.getBooleanExtra("local",false);
        // Local shares skip the permission check and the download entirely.
        if (isLocalShare){
            shareLocal();
        }else {

        // Without the permissions the cover cannot be saved, so the share falls back to text only
        // instead of asking for them.
        if (EasyPermissions.hasPermissions(this, perms)) {
            downLoad(mCoverUrl);
        } else {
            share2();
        }
        }
    }

    private void shareLocal() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject object = new TextObject();
        // Local shares send a fixed string resource instead of the title and link.
        object.text = getString(R.string.from_justfun);
        weiboMessage.textObject = object;
        if (mShareType==2) {
            ImageObject imageObject = new ImageObject();
            // Here mCoverUrl is treated as a local file path to decode, not as a URL.
            imageObject.setImageObject(BitmapUtils.path2Bitmap(mCoverUrl));
            weiboMessage.imageObject = imageObject;
        }
        shareHandler.shareMessage(weiboMessage, false);
    }

    public void downLoad(final String url){
       share_save_img = Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                // get() blocks this IO thread until Glide has the file; a load failure is thrown
                // from it and reaches the error consumer.
                FutureTarget<File> future = Glide.with(WbSharePreActivity.this)
                        .load(url)
                        .downloadOnly(300, 300);
                File file = future.get();
                File path = Environment.getExternalStorageDirectory();
                File share_save_img = new File(path, "share_save_img");
                if (!share_save_img.exists()) {
                    share_save_img.mkdirs();
                }
                // Every download writes to the same share.jpg under the external storage root, so
                // each share reuses that one location.
                File share = new File(share_save_img, "share.jpg");
                FileUtils.copyFile(file, share);
                emitter.onNext(share);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
           @Override
           public void accept(File file) throws Exception {
               // Runs on the main thread because of observeOn, so touching mProgress and starting
               // the share here is allowed.
               pathList= new ArrayList<>();
               pathList.add(Uri.fromFile(file));
               mProgress.post(runnable);
               share();
           }
       }, new Consumer<Throwable>() {
           @Override
           public void accept(Throwable throwable) throws Exception {
               // A download or copy error is reported as a failed share and closes the screen.
               onWbShareFail();
           }
       });
    }
    /**
     * Hides the bar through alpha, so it keeps its layout space, unlike share2, which removes it
     * with GONE.
     */
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            mProgress.setAlpha(0f);
        }
    };
    private void share() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj();

        weiboMessage.multiImageObject = getMultiImageObject();

        shareHandler.shareMessage(weiboMessage, false);
    }
    private void share2() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        weiboMessage.textObject = getTextObj();

        mProgress.setVisibility(View.GONE);

        shareHandler.shareMessage(weiboMessage, false);
    }
    /**
     * Joins title and link with no separator; for example, title "Ride" and link "abc" give
     * "Rideabc".
     */
    private TextObject getTextObj() {
        TextObject object = new TextObject();
        object.text = this.mDesc + mShareUrl;
        return object;
    }
    private MultiImageObject getMultiImageObject() {
        MultiImageObject imageObject = new MultiImageObject();
        imageObject.setImageList(pathList);
        return imageObject;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The handler reads the Weibo result from the returned intent and calls one of the three
        // WbShareCallback methods on this activity.
        shareHandler.doResultIntent(data, this);
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtils.show(this, R.string.sharing_success, Toast.LENGTH_SHORT);
        // Local shares have no server content, so only network shares are recorded.
        if (!isLocalShare)
            markShare("SinaWeibo",mShareUrl);
        finish();
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.show(this,R.string.unshare, Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void onWbShareFail() {
        ToastUtils.show(this, R.string.sharing_failed, Toast.LENGTH_SHORT);
        finish();
    }

    private void markShare(String type, String shareUrl) {

        // Without a logged-in user nothing is reported, and mCallback is not notified either.
        if (!SLocalUser.builder().checkLogin(this))
            return;
        if (mCallback!=null)
            mCallback.onShareFinish();
        // Sends a POST without waiting for a reply; for id 42 the path becomes
        // api/contents/42/share, with the platform name and the shared link as parameters.
        new SNetWorkRequest<>(null, null)
                .url(String.format("api/contents/%s/share", mContentId))
                .setToken(SLocalUser.builder().getToken())
                .addParam("shareto", ""+type)
                .addParam("shareurl", ""+shareUrl)
                .post()
                .send();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with endStatistics in onPause to measure the time this screen is in front.
        UmengUtils.startStatistics(getClass());

    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing before unbind keeps the download result from touching mProgress after unbind
        // has set it to null.
        if (share_save_img!=null) {
            share_save_img.dispose();
        }
        bind.unbind();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Backing out cancels a pending download, so no share starts after the user leaves.
        if (share_save_img!=null) {
            share_save_img.dispose();
        }
        finish();
    }
}
