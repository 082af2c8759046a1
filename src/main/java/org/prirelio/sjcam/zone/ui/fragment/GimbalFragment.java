/*
 * Shows one banner image: a bundled image at first, replaced by any type-6 image that arrives in a
 * BannerBean through onObjSuccess. The FrHomePresenter is created with this fragment as its view,
 * so its results come back to onObjSuccess or onObjFail.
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

public class GimbalFragment extends SBaseFragment implements ISObjectPresenterView {
    ImageView iv_image;
    private FrHomePresenter presenter;


    @Override
    protected void loadData() {
        super.loadData();
    }


    @Override
    protected void initFragment() {
        super.initFragment();
        presenter = new FrHomePresenter(this);
        // The bundled image shows at once, so the view is not empty before remote data comes in.
        Glide.with(this).load(R.mipmap.ic_home_banner_yt).into(iv_image);
    }

    @Override
    public int getFragmentView() {
        return R.layout.layout_image_v2;
    }

    @Override
    public void BindViewRootView(View rootView) {
        iv_image = rootView.findViewById(R.id.iv_image);
    }

    @Override
    public void onObjSuccess(Object obj) {
        BannerBean bannerBean = (BannerBean) obj;
        if (bannerBean != null) {
            List<BannerBean.ModelListBean> model_list = bannerBean.getModel_list();
            // Every model and every image in it is scanned, and each type-6 image is loaded into
            // the same view, so the last match is the one that stays.
            for (BannerBean.ModelListBean modelListBean : model_list) {
                List<BannerBean.ModelListBean.ImagesBean> imageLists = modelListBean.getImages();
                if (!ListUtils.isEmpty(imageLists)) {
                    for (BannerBean.ModelListBean.ImagesBean data : imageLists) {
                        if (data.getType() == 6) {
                            Glide.with(this)
                                    .load(data.getUrl())
                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                                    .into(iv_image);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onObjFail(int code) {

    }
}
