/*
 * Shows one camera image: a bundled banner is loaded first, and banner data delivered by
 * FrHomePresenter can replace it with remote images of type 6. The base fragment supplies the
 * layout through getFragmentView and the root view through BindViewRootView, which must run before
 * initFragment because initFragment loads into iv_image.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.BannerBean;
import org.prirelio.sjcam.zone.presenter.FrHomePresenter;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.utils.ListUtils;

public class CameraFragment extends SBaseFragment  implements ISObjectPresenterView {
    ImageView iv_image;
    private FrHomePresenter presenter;
    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // The presenter gets this fragment as its view, so its results arrive in onObjSuccess or
        // onObjFail.
        presenter = new FrHomePresenter(this);
        Glide.with(this).load(R.mipmap.home_banner_cam_sj20_front).into(iv_image);
    }

    @Override
    public int getFragmentView() {
        return R.layout.layout_image_camera;
    }

    @Override
    public void BindViewRootView(View root) {
        iv_image=root.findViewById(R.id.iv_image);
    }

    @Override
    public void onObjSuccess(Object data) {
        // The cast requires the presenter to pass a BannerBean; null leaves the bundled image in
        // place.
        BannerBean bean = (BannerBean) data;
        if (bean != null) {
            // Each matching image starts a new Glide load into the same ImageView, and Glide
            // cancels the previous request on that target, so the last type-6 image in list order
            // is shown.
            for (BannerBean.ModelListBean md : bean.getModel_list()) {
                List<BannerBean.ModelListBean.ImagesBean> imgList = md.getImages();
                if (!ListUtils.isEmpty(imgList)) {
                    for (BannerBean.ModelListBean.ImagesBean model : imgList) {
                        if (model.getType() == 6) {
                            // RESOURCE keeps the decoded image in the disk cache rather than the
                            // original download.
                            Glide.with(this).load(model.getUrl()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                                    .into(iv_image);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onObjFail(int position) {

    }
}
