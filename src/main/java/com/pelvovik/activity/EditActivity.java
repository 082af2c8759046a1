/*
 * Edit screen using the pro edit layout that turns deluxe mode off locally and in the SDK UI
 * config.
 */
package com.pelvovik.activity;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;

/**
 * 编辑页
 */

public class EditActivity extends AbstractEditActivity {

    @Override
    int getLayoutId(){
        if(isDeluxe){
            isDeluxe = false;
            SdkEntry.getSdkService().getUIConfig().setDeluxe(false);
        }
        return R.layout.activity_pro_edit;
    }

}
