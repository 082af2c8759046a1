/*
 * Base activity that wraps each subclass layout with a shared toolbar and a centred one-line
 * title. Its setContentView builds the wrapper, either stacking the toolbar above the content or
 * laying a transparent toolbar over it, depending on fitsToolBar. It then installs the toolbar as
 * the action bar, with an up arrow whose click is offered to finishCallback before onBackPressed.
 * When registerEventbus returns true, the activity joins the event bus in onCreate and leaves it
 * in onDestroy, receiving EventModel posts on the main thread through customEvent.
 */
package org.prirelio.sjcam.zone.ui.activity.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.utils.EventBusUtils;

public class BaseActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {
    private final String TAG = getClass().getSimpleName();
    private final int title_id = -1;
    private AppBarLayout mAppbar;
    private Toolbar mToolbar;
    private TextView mTvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registerEventbus is read here and again in onDestroy, so it must return the same value
        // both times for register and unregister to pair up.
        if (registerEventbus())
            EventBusUtils.register(this);
    }

    /**
     * Gives the event bus a subscriber method on each registered activity; subclasses override it
     * to handle EventModel posts on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customEvent(EventModel event) {

    }

    /**
     * Hook that runs before the toolbar becomes the support action bar, so a subclass can restyle
     * it first.
     */
    protected void setCustomToolbar(Toolbar mToolbar) {
    }

    /**
     * Hook that runs before the title text and style are applied; the white colour and centre
     * gravity set afterwards override changes to those made here.
     */
    protected void setCustomTitle(TextView mTvTitle) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registerEventbus())
            EventBusUtils.unregister(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        ViewGroup container;
        // With fitsToolBar true, a vertical LinearLayout puts the toolbar above the content;
        // otherwise a FrameLayout inflates the content first and the toolbar last, so the toolbar
        // draws on top.
        if (fitsToolBar()) {
            container = new LinearLayout(this);
            final LinearLayout linearLayout = (LinearLayout) container;
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            getLayoutInflater().inflate(R.layout.view_base_toolbar, container);
            getLayoutInflater().inflate(layoutResID, container);
        } else {
            container = new FrameLayout(this);
            getLayoutInflater().inflate(layoutResID, container);
            getLayoutInflater().inflate(R.layout.view_base_toolbar, container);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        super.setContentView(container);
        getWindow().getDecorView().setFitsSystemWindows(true);
        // These lookups depend on view_base_toolbar defining the toolbars and abl_appbar ids.
        mToolbar = findViewById(R.id.toolbars);
        mAppbar = findViewById(R.id.abl_appbar);
        // The overlaid toolbar is made transparent with no elevation, so the content behind it
        // shows without a shadow.
        if (!fitsToolBar()) {
            mAppbar.setBackgroundColor(Color.TRANSPARENT);
            mToolbar.setBackgroundColor(Color.TRANSPARENT);
            if (mAppbar != null) {
                mAppbar.setElevation(0);
                mAppbar.setTargetElevation(0);
            }
        }
        setCustomToolbar(mToolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setOnMenuItemClickListener(this);
        // The up arrow first offers the click to finishCallback; the normal back handling runs
        // only when that returns false.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!finishCallback()) {
                    onBackPressed();
                }
            }
        });
        // The built-in title is hidden and replaced by a TextView centred in the toolbar, cut with
        // an ellipsis when it runs past one line.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        CharSequence title = getTitle();
        if (title != null) {
            mTvTitle = new TextView(this);
            mTvTitle.setId(title_id);
            mTvTitle.setMaxLines(1);
            mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
            final Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            setCustomTitle(mTvTitle);
            mTvTitle.setText(title);
            mToolbar.addView(mTvTitle, lp);
            mTvTitle.setTextAppearance(this, android.R.style.TextAppearance_Material_Widget_ActionBar_Title);
            mTvTitle.setTextColor(Color.WHITE);
            mTvTitle.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Does nothing when setContentView has not created the title view.
     */
    protected void setToolbarTitle(String title) {
        if (mTvTitle != null)
            mTvTitle.setText(title);
    }

    public void setTitleSize(int size) {
        mTvTitle.setTextSize(size);
    }

    protected void setToolbarVisiable(boolean visiable) {
        mToolbar.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * Default mode stacks the toolbar above the content; subclasses return false to overlay it.
     */
    protected boolean fitsToolBar() {
        return true;
    }

    /**
     * Returning true consumes the up-arrow click, so onBackPressed is not called.
     */
    protected boolean finishCallback() {
        return false;
    }

    public AppBarLayout getAppBarlayout() {
        return mAppbar;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    public boolean registerEventbus() {
        return false;
    }
}
