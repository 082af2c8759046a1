/*
 * Binds a RecyclerView of camera settings, where each JFCameraSettingItem's type selects either a
 * section-header layout (-1) or a setting-row layout. For setting rows under the new UI,
 * onBindViewHolder reads the connected camera's version string and model. It picks a rule set by
 * camera family, and those rules hide rows or grey them out based on other settings' current
 * values, which are read through JFSettingAdapterHelper. A switch on the view type then fills in
 * the title, description, toggle and arrow. Both holders forward taps to JFItemClickListener with
 * the view type and the layout position. mCameraModel is written during bind and read by the
 * option helpers, so it must be set before they run.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.allwinner.AllwinnerCamera;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.factory.JFCamera;

public class JFSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The caller's list is kept by reference, and the helper is built over the same list. Both
     * therefore see later changes to its items.
     */
    private final List<JFCameraSettingItem> mDatas;
    private final LayoutInflater mInflater;
    private final JFItemClickListener mListener;
    private final ISCamera camera;
    private final JFSettingAdapterHelper jfSettingAdapterHelper;

    public JFSettingAdapter(Context context, List<JFCameraSettingItem> data, JFItemClickListener mListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = data;
        this.mListener = mListener;
        // Read once at construction and may be null. In that case bind skips all rules and takes
        // the firmware version from AllwinnerCamera instead.
        camera = SCamera.getCamera();
        jfSettingAdapterHelper = new JFSettingAdapterHelper(mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflater;
        // -1: section header
        if (viewType == -1) {
            inflater = mInflater.inflate(R.layout.jf_setting_item_title, parent, false);
            return new TitleViewHolder(inflater, viewType, mListener);
        } else {
            inflater = mInflater.inflate(R.layout.jf_setting_item, parent, false);
            return new ItemViewHolder(inflater, viewType, mListener);
        }
    }

    /**
     * Refreshed from the camera on each bind of a setting row when a camera exists. It is read by
     * setLyOptions, setAmbaOptions and the SJ20 branch, and holds 0 before the first such bind.
     */
    private int mCameraModel;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JFCameraSettingItem info = mDatas.get(position);
        int viewType = getItemViewType(position);
        // Stays empty for header rows. Case 7 displays it as the firmware version.
        String Version = "";
        ItemViewHolder itemViewHolder = null;
        if (viewType != -1) {
            itemViewHolder = (ItemViewHolder) holder;

            ISCamera currentCamera = camera;
            if (currentCamera != null) {
                Version = camera.getSCameraInfo().getFwVersion();
                mCameraModel = camera.getCameraModel();
                String cameraVersion = camera.getSCameraInfo().getCameraVersion();

                // Family branches are tested in order and the first marker found in the version
                // string wins. A string containing markers from two families therefore takes the
                // earlier branch.
                if (JFCamera.getCamera().isNewUi()) {

                    //安霸选项屏蔽
                    if (!TextUtils.isEmpty(cameraVersion) && (cameraVersion.contains(AmbaCamera.SJCAMSJ8PRO)
                            ||cameraVersion.contains(AmbaCamera.SJCAMSJ9PRO)
                            || cameraVersion.contains("ambarellaPro"))) {
                        setAmbaOptions(info, itemViewHolder);
                    }else
                    if (!TextUtils.isEmpty(cameraVersion) && (cameraVersion.contains(LYCamera.SJ9_683)
                            || JFCamera.getCamera().isNewSJ8_PLUS()
                            ||cameraVersion.contains(LYCamera.SJ4000X)
                     || cameraVersion.contains(LYCamera.SJ10X)
                     || cameraVersion.contains(LYCamera.A20)
                     || cameraVersion.contains(LYCamera.C100)
                     || cameraVersion.contains(LYCamera.C100_4653)
                     || cameraVersion.contains(LYCamera.C100_PLUS)
                     || cameraVersion.contains(LYCamera.C100_PLUS_4653)
                     || cameraVersion.contains(LYCamera.SJ8KPRO)
                     || cameraVersion.contains(LYCamera.C200)
                     || cameraVersion.contains(LYCamera.SJ10) ||
                     cameraVersion.contains(LYCamera.SJ8_DUALSCREEN) ||
                     cameraVersion.contains(LYCamera.SJ10_DUALSCREEN) ||
                     cameraVersion.contains(LYCamera.SJ10X_335)||
                     //A50
                     cameraVersion.contains(LYCamera.A50)||
                            //C110
                            cameraVersion.contains(LYCamera.C110))
                    ) {
                        setLyOptions(info, itemViewHolder);
                    } else
                    if (!TextUtils.isEmpty(cameraVersion) && (cameraVersion.contains(LYCamera.C300)
                            || cameraVersion.contains(LYCamera.SJ11)&& Version.compareTo("v1.3.9")<0)) {
                            // Row 9005 is greyed out when setting 2022 is 1. Otherwise it is
                            // clickable only while 9003 is not 1; for example, 2022=0 with 9003=1
                            // leaves it greyed.
                            if ("9005".equals(info.cmd)) {
                                int valueGyroFlag = jfSettingAdapterHelper.getCurrentGyroOrISO("2022");
                                int valueGyroType = jfSettingAdapterHelper.getCurrentGyroOrISO("9003");
                                if (valueGyroFlag == 1) itemViewHolder.setViewUnClick(false);
                                else itemViewHolder.setViewUnClick(valueGyroType != 1);
                            }else
                                if ("9003".equals(info.cmd)) {
                                    int valueGyroFlag = jfSettingAdapterHelper.getCurrentGyroOrISO("2022");
                                    // Row 9003 is greyed out while setting 2022 reads 0.
                                    itemViewHolder.setViewUnClick(valueGyroFlag == 0);

                            }else
                                if ("2022".equals(info.cmd)) {
                                    int valueGyroType = jfSettingAdapterHelper.getCurrentGyroOrISO("9003");
                                    // Row 2022 is greyed out while setting 9003 reads 0, mirroring
                                    // the rule above. Every other row in this family stays
                                    // clickable.
                                    itemViewHolder.setViewUnClick(valueGyroType == 0);

                            } else  itemViewHolder.setViewUnClick(true);
                            } else
                            if (!TextUtils.isEmpty(cameraVersion)&&(cameraVersion.contains(LYCamera.C200_PRO)
     || cameraVersion.contains(LYCamera.C110_PRO)
                            || cameraVersion.contains(LYCamera.SJ11)&&Version.compareTo("v1.3.9")>0)){

                                // Newer models in this group apply only the 9005 rule. All their
                                // other rows are clickable.
                                if ("9005".equals(info.cmd)) {
                                    int valueGyroFlag = jfSettingAdapterHelper.getCurrentGyroOrISO("2022");
                                    int valueGyroType = jfSettingAdapterHelper.getCurrentGyroOrISO("9003");
                                    if (valueGyroFlag == 1) itemViewHolder.setViewUnClick(false);
                                    else itemViewHolder.setViewUnClick(valueGyroType != 1);
                            }else
                                    itemViewHolder.setViewUnClick(true);
                    }
                    else if(!TextUtils.isEmpty(cameraVersion)&&cameraVersion.contains(LYCamera.SJ20)){

                        // A missing value matches neither "0" nor "1" below.
                        String aSettingValue = camera.getSCameraInfo().getSettingValue().get("9041");

                        // Row 9005 follows the same gyro rule as above. Every other row stays
                        // clickable except 9022, which is greyed out when setting 9041 is "1".
                        if ("9005".equals(info.cmd)) {
                            int valueGyroFlag = jfSettingAdapterHelper.getCurrentGyroOrISO("2022");
                            int valueGyroType = jfSettingAdapterHelper.getCurrentGyroOrISO("9003");
                            if (valueGyroFlag == 1) itemViewHolder.setViewUnClick(false);
                            else itemViewHolder.setViewUnClick(valueGyroType != 1);

                        }else itemViewHolder.setViewUnClick(!"1".equals(aSettingValue) || !"9022".equals(info.cmd));

                        // Row 9031 is shown only when setting 9041 is "0" and the model is 1, 3, 9
                        // or 10. It is hidden in every other case, including when 9041 is absent.
                        if ("9031".equals(info.cmd)) {
                            boolean viewVisiable=false;
                            if("0".equals(aSettingValue)) {
                                viewVisiable= (mCameraModel==1||
                                        mCameraModel==3||
                                        mCameraModel==9||
                                        mCameraModel==10);

                            }
                            itemViewHolder.setViewVisiable(viewVisiable);
                        }

                    }



                }


            } else {
                // Without an SCamera no rules are applied. Only the firmware version is fetched,
                // for display in case 7.
                Version = AllwinnerCamera.getAllWinCamera().getSCameraInfo().getFwVersion();
            }
        }

        // itemViewHolder is non-null for every type except -1, which uses the title holder
        // instead. Types that match no case keep only the rule results from above.
        switch (viewType) {
            case 0:
                itemViewHolder.toggle.setVisibility(View.GONE);
                itemViewHolder.title.setText(info.title);
                // Shows the default value and keeps the row clickable unless paramValue is "1001",
                // or unless the camera is an SJ20 with cmd "2002" while setting 9031 is "1". In
                // either of those cases the row shows "not supported" and is greyed out.
                if (!"1001".equals(info.paramValue) && !(
                        camera != null && !TextUtils.isEmpty(camera.getSCameraInfo().getCameraVersion()) &&
                                camera.getSCameraInfo().getCameraVersion().contains(LYCamera.SJ20) &&
                                "2002".equals(info.cmd) &&
                                camera.getSCameraInfo().getSettingValue().containsKey("9031") &&
                                "1".equals(camera.getSCameraInfo().getSettingValue().get("9031")))
                ) {
                    itemViewHolder.desc.setText(info.getDefaultValue());
                    itemViewHolder.setViewUnClick(true);
                } else {
                    itemViewHolder.desc.setText(R.string.this_option_is_not_supported);
                    itemViewHolder.setViewUnClick(false);
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                // Types 3 through 6 hide the sub view and set only the title. The description,
                // toggle and arrow keep their earlier state.
                itemViewHolder.sub.setVisibility(View.GONE);
                itemViewHolder.title.setText(info.title);
                break;
            case 1:
                itemViewHolder.desc.setVisibility(View.GONE);
                itemViewHolder.next.setVisibility(View.GONE);
                itemViewHolder.title.setText(info.title);
                // Switch state comes from the default id, where any non-zero value means on. The
                // result is written back to info.toggle so the item matches what the switch shows.
                info.toggle = (info.getDefaultId() != 0);
                itemViewHolder.toggle.setChecked(info.toggle);

                break;
            // Cases 8 and 9 have no break, so type 8 falls through 9 into 10 and type 9 into 10.
            // All three end with the same title, description, and hidden toggle and arrow.
            case 8:
                itemViewHolder.toggle.setVisibility(View.GONE);
                itemViewHolder.title.setText(info.title);
                itemViewHolder.desc.setText(info.getDefaultValue());

                itemViewHolder.next.setVisibility(View.GONE);
            case 9:
                itemViewHolder.toggle.setVisibility(View.GONE);
                itemViewHolder.title.setText(info.title);
                itemViewHolder.desc.setText(info.getDefaultValue());
                itemViewHolder.next.setVisibility(View.GONE);
            case 10:
                itemViewHolder.toggle.setVisibility(View.GONE);
                itemViewHolder.title.setText(info.title);
                itemViewHolder.desc.setText(info.getDefaultValue());
                itemViewHolder.next.setVisibility(View.GONE);
                break;
            case -1:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.title.setText(info.title);
                // The divider above a header is hidden only for the first row of the list.
                titleViewHolder.topLine.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
                break;
            case 7:
                itemViewHolder.next.setVisibility(View.GONE);
                itemViewHolder.toggle.setVisibility(View.GONE);
                itemViewHolder.desc.setText(Version);
                itemViewHolder.title.setText(info.title);
                break;
        }
    }

    /**
     * Rows not named below are shown. Rows that depend on another setting are shown only while
     * that setting reads 0, through setItemViewVisiable or direct checks.
     */
    private void setLyOptions(JFCameraSettingItem info, ItemViewHolder itemViewHolder) {

        // Row 9025 depends on setting 2022 for models 10, 1 and 9, and is always shown for other
        // models.
        if (TextUtils.equals("9025", info.cmd)){

            if ((mCameraModel==10||mCameraModel==1||mCameraModel==9))
                setItemViewVisiable(itemViewHolder,"2022");
            else
                itemViewHolder.setViewVisiable(true);
        }else


        if (TextUtils.equals("1008", info.cmd)) {
            setItemViewVisiable(itemViewHolder,"1007");
        } else  if (TextUtils.equals("9005", info.cmd)) {

            // On models 10, 1 and 9, the row needs both 2022 and 9025 to be 0; other models check
            // only 9025. For example, model 9 with 2022=0 and 9025=1 hides the row, while model 3
            // with the same values would also hide it because 9025 is non-zero.
            int valueGyroFlag = jfSettingAdapterHelper.getCurrentGyroOrISO("2022");
            int valueGyroType = jfSettingAdapterHelper.getCurrentGyroOrISO("9025");

            boolean gyroisOff=valueGyroFlag==0;
            boolean isoisOff=valueGyroType==0;


            switch (mCameraModel){
                case 10:
                case 1:
                case 9:

                        if (gyroisOff) {
                            itemViewHolder.setViewVisiable(isoisOff);
                        }else {
                            itemViewHolder.setViewVisiable(false);
                        }
                    break;
                default:
                    itemViewHolder.setViewVisiable(isoisOff);

            }

        } else if (TextUtils.equals("9014", info.cmd)) {
            // Row 9014 depends on setting 9009 only for model 0.
            if (mCameraModel==0)
                setItemViewVisiable(itemViewHolder,"9009");
            else
                itemViewHolder.setViewVisiable(true);
        }else
            if (TextUtils.equals("2022",info.cmd)){
                setResolutionVisiable(itemViewHolder);

            }else
            if (TextUtils.equals("9023",info.cmd)){
                // This path is reached only after the caller has found a non-empty version string.
                // The encode helper is used only for the listed models, and all others show the
                // row.
                if (camera.getSCameraInfo().getCameraVersion().contains(LYCamera.A50)
                        ||camera.getSCameraInfo().getCameraVersion().contains(LYCamera.SJ8_DUALSCREEN)
                        ||camera.getSCameraInfo().getCameraVersion().contains(LYCamera.SJ10_DUALSCREEN)||
                                camera.getSCameraInfo().getCameraVersion().contains(LYCamera.C100_PLUS_4653))
                setLYEncodeVisible(itemViewHolder);
                else  itemViewHolder.setViewVisiable(true);
            }else
                itemViewHolder.setViewVisiable(true);

    }

    /**
     * Row visibility depends mainly on the model number. viewVisiable starts false, so default
     * branches that pass it unchanged hide the row. Settings not listed are shown.
     */
    private void setAmbaOptions(JFCameraSettingItem info, ItemViewHolder itemViewHolder) {
        boolean viewVisiable = false;
        if (TextUtils.equals(JFCameraSettingItem.VOLUME, info.cmd)
                ||TextUtils.equals(JFCameraSettingItem.VIDEO_QUALITY, info.cmd)
                ||TextUtils.equals(JFCameraSettingItem.AUDIO, info.cmd)) {
            // Volume, video quality and audio are shown only for models 1, 9 and 10.
            viewVisiable = (mCameraModel==1
                            ||mCameraModel==9
                            ||mCameraModel==10);

            itemViewHolder.setViewVisiable(viewVisiable);
        } else if (TextUtils.equals(JFCameraSettingItem.LOOP_RECORDING, info.cmd)
                ||TextUtils.equals(JFCameraSettingItem.ISO, info.cmd)) {

            // Loop recording and ISO are shown only for models 1 and 10.
            viewVisiable = (mCameraModel==1||mCameraModel==10);
            itemViewHolder.setViewVisiable(viewVisiable);

        } else if (TextUtils.equals(JFCameraSettingItem.GYRO_STABILIZER, info.cmd)) { // 陀螺仪
            // Gyro visibility comes from helper rules for models 1, 10 and 9, and is hidden for
            // every other model.
            switch (mCameraModel){
                case 1:
                case 10:
                    setGyroVisiable(itemViewHolder);
                    break;
                case 9:
                    setGyroVisiable2(itemViewHolder);
                    break;
                default:
                    itemViewHolder.setViewVisiable(viewVisiable);
                    break;
            }

        } else if (TextUtils.equals(JFCameraSettingItem.ENCODING, info.cmd)) {

            viewVisiable = (mCameraModel==1||mCameraModel==9||mCameraModel==10);
            if(viewVisiable)
            {
                setEncodeingVisiable(itemViewHolder);
            }else itemViewHolder.setViewVisiable(viewVisiable);

        } else if (TextUtils.equals(JFCameraSettingItem.DISTORTION_CORRECTION, info.cmd)) {
            // Case 6 has no break and falls into default; both set false, so model 6 ends hidden
            // like any other unlisted model.
            switch (mCameraModel){
                case 1:
                case 9:
                case 10:
                    setDistortionVisiable(itemViewHolder);
                    break;
                case 6:
                    viewVisiable=false;
                    itemViewHolder.setViewVisiable(viewVisiable);
                default:
                    itemViewHolder.setViewVisiable(viewVisiable);

            }
        }else if(TextUtils.equals(JFCameraSettingItem.TIME_STAMP,info.cmd)){
            //时间戳
            setTimeStampVisiable(itemViewHolder);
        }
        else if(TextUtils.equals(JFCameraSettingItem.RAW,info.cmd)){
            //raw相片
            viewVisiable=(mCameraModel!=6);
            // RAW photo is hidden only for model 6.
            itemViewHolder.setViewVisiable(viewVisiable);
        }


        else if(TextUtils.equals(JFCameraSettingItem.PHOTO_QUALITY,info.cmd)){
            //照片质量
            viewVisiable=(mCameraModel!=6)&&(mCameraModel!=4);
            // Photo quality is hidden for models 6 and 4.
            itemViewHolder.setViewVisiable(viewVisiable);
        }
        else if(TextUtils.equals(JFCameraSettingItem.ROTATE,info.cmd)){
            //旋转

            viewVisiable=(mCameraModel!=3);
            // Rotation is hidden only for model 3.
            itemViewHolder.setViewVisiable(viewVisiable);
        }else if(TextUtils.equals(JFCameraSettingItem.COLOR_PROFILE,info.cmd)){

            // The color profile row is hidden while the gyro stabilizer setting reads 1.
            viewVisiable=(jfSettingAdapterHelper.getCurrentGyroOrISO(JFCameraSettingItem.GYRO_STABILIZER)!=1);
            itemViewHolder.setViewVisiable(viewVisiable);
         }
        else  itemViewHolder.setViewVisiable(true);

    }

    private void setShutterValueAtuo(JFCameraSettingItem info, String ISO) {
        int valueFlag = jfSettingAdapterHelper.getCurrentGyroOrISO(ISO);
        if(valueFlag==1){
            info.setShutterDefaultValue();

        }else {
            info.getDefaultValue();

        }
    }

    private void setGyroVisiable2(ItemViewHolder itemViewHolder) {
        boolean viewVisiable=jfSettingAdapterHelper.gyroVisiable2();
        itemViewHolder.setViewVisiable(viewVisiable);



    }

    private void setShutterVisiable(ItemViewHolder itemViewHolder, String type) {

        int valueGyroFlag = jfSettingAdapterHelper.getCurrentGyroOrISO(type);
        if (valueGyroFlag == 0) itemViewHolder.setViewVisiable(true);
        else  itemViewHolder.setViewVisiable(false);
    }


    /**
     * This and the neighbouring one-line helpers copy a boolean computed by JFSettingAdapterHelper
     * straight into the row's visibility.
     */
    private void setGyroVisiable(ItemViewHolder itemViewHolder) {
        boolean viewVisiable=jfSettingAdapterHelper.gyroVisiable();
        itemViewHolder.setViewVisiable(viewVisiable);

    }

    private void setEncodeingVisiable(ItemViewHolder itemViewHolder) {
        boolean viewVisiable=jfSettingAdapterHelper.encodeingVisiable();
        itemViewHolder.setViewVisiable(viewVisiable);
    }

    private void setLYEncodeVisible(ItemViewHolder itemViewHolder) {
        boolean viewVisiable=jfSettingAdapterHelper.lyEncodeVisible();
        itemViewHolder.setViewVisiable(viewVisiable);
    }

    private void setDistortionVisiable(ItemViewHolder itemViewHolder) {
        boolean viewVisiable=  jfSettingAdapterHelper.distortionVisiable();
        itemViewHolder.setViewVisiable(viewVisiable);
    }

    private void setTimeStampVisiable(ItemViewHolder itemViewHolder){
        boolean viewVisiable=  jfSettingAdapterHelper.timeStampVisiable();
        itemViewHolder.setViewVisiable(viewVisiable);
    }

    private void setResolutionVisiable(ItemViewHolder itemViewHolder) {
        boolean viewVisiable=  jfSettingAdapterHelper.viewVisiable3();
        itemViewHolder.setViewVisiable(viewVisiable);
    }




    /**
     * Receives the row's view type and its layout position at the time of the tap.
     */
    public interface JFItemClickListener {
        void onItemClick(int type, int position);
    }

    /**
     * Shows the row only while the named setting's current value reads 0. Any other value hides
     * it.
     */
    private void setItemViewVisiable(ItemViewHolder itemViewHolder, String type) {

        int valueGyroFlag = jfSettingAdapterHelper.getCurrentGyroOrISO(type);
        itemViewHolder.setViewVisiable(valueGyroFlag == 0);

    }

    /**
     * Header holder; a tap reports the type captured at creation, which is -1 for headers.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View topLine;

        public TitleViewHolder(View itemView, final int type, final JFItemClickListener clickListener) {
            super(itemView);
            title = itemView.findViewById(R.id.jf_setting_title);
            topLine = itemView.findViewById(R.id.jf_setting_topline);
            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.onItemClick(type, getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type field becomes the view type, and a null item is reported as type 3.
        JFCameraSettingItem item = mDatas.get(position);
        return item == null ? 3 :
                item.type;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView desc;
        public Switch toggle;
        public ImageView next;
        public View sub, bottomline;
        public RelativeLayout rootView;


        /**
         * Views are looked up once. The captured type stays correct because RecyclerView reuses a
         * holder only for the same view type.
         */
        public ItemViewHolder(final View itemView, final int type, final JFItemClickListener clickListener) {
            super(itemView);
            title = itemView.findViewById(R.id.jf_setting_title);
            desc = itemView.findViewById(R.id.jf_setting_desc);
            toggle = itemView.findViewById(R.id.jf_setting_switch);
            next = itemView.findViewById(R.id.jf_setting_next);
            sub = itemView.findViewById(R.id.jf_setting_sub);
            bottomline = itemView.findViewById(R.id.view);
            rootView = itemView.findViewById(R.id.rootview);

            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.onItemClick(type, getLayoutPosition());
                }
            });
        }

        /**
         * Hides or shows all six child views together; the item view itself is left untouched.
         */
        public void setViewVisiable(boolean viewVisiable) {

            title.setVisibility(viewVisiable ? View.VISIBLE : View.GONE);
            desc.setVisibility(viewVisiable ? View.VISIBLE : View.GONE);
            toggle.setVisibility(viewVisiable ? View.VISIBLE : View.GONE);
            next.setVisibility(viewVisiable ? View.VISIBLE : View.GONE);
            sub.setVisibility(viewVisiable ? View.VISIBLE : View.GONE);
            bottomline.setVisibility(viewVisiable ? View.VISIBLE : View.GONE);

        }

        /**
         * True means clickable with black, fully opaque text on white. False makes the row
         * non-clickable and greys it with faded text.
         */
        public void setViewUnClick(boolean isClick) {
            rootView.setClickable(isClick);
            if (!isClick) {
                rootView.setBackgroundColor(Color.parseColor("#f3f3f3"));
                title.setTextColor(Color.parseColor("#6E6E6E"));
                desc.setTextColor(Color.parseColor("#6E6E6E"));
                title.setAlpha(0.5f);
                desc.setAlpha(0.5f);
            } else {
                rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                title.setTextColor(Color.parseColor("#000000"));
                desc.setTextColor(Color.parseColor("#000000"));
                title.setAlpha(1.0f);
                desc.setAlpha(1.0f);
            }
        }
    }
}
