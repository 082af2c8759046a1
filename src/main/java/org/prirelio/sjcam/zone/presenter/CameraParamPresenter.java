/*
 * Loads camera parameter definitions as JSON from CamParamsFile, parses them with Gson into a
 * CameraParamModel, and turns them into setting items for display. getParams retries with the
 * assets copy when parsing the primary source fails. parseCameraParamsv2 groups the items by
 * category, while parseCameraParams produces one flat list with a title row before each group's
 * items. getModel looks up a language entry's list by key.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.camera.params.CamParamsFile;
import org.prirelio.sjcam.zone.camera.params.ParamItem;
import org.prirelio.sjcam.zone.camera.params.ParamSubItem;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.model.CameraModelCategory;
import org.prirelio.sjcam.zone.model.CameraParamModel;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.NetUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class CameraParamPresenter extends SBasePresenter {

  private final Context mContext;
  private final CamParamsFile mParamsFile;

  public CameraParamPresenter(Context context) {
    mContext = context;
    mParamsFile = new CamParamsFile(context);
  }

  /**
   * Asks the params file to check for an update only when a network is available; otherwise it
   * returns at once.
   */
  public void checkParams(){
    if (!NetUtils.isNetworkAvailable(mContext)) {
      return;
    }

    mParamsFile.checkUpdate();
  }

  /**
   * Returns null when both sources fail to parse, or when the primary read fails and already came
   * from assets; Gson also yields null for a null JSON string.
   */
  public CameraParamModel getParams(String model_id, String app_lang) {
    CameraParamModel q = null;
    try {
      String json = mParamsFile.get(model_id,app_lang);
      q = new Gson().fromJson(json, CameraParamModel.class);
    } catch (Exception e) {
      e.printStackTrace();
      // The fallback runs only when the first read was not from assets, so a failing assets copy
      // is not parsed twice.
      if (!mParamsFile.isFromAsstes()) {
        LogUtils.d( "get---->>>服务器文件解析失败，取asstes的");
        try {
          String json = mParamsFile.getA(model_id,app_lang);
          q = new Gson().fromJson(json, CameraParamModel.class);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }
    }
    return q;
  }

  /**
   * Builds one CameraModelCategory per ParamItem, each holding its sub-items converted to
   * JFCameraSettingItem; returns null for a null model or a null param list.
   */
  public List<CameraModelCategory> parseCameraParamsv2(CameraParamModel mParamModel) {
    List<CameraModelCategory> mData = new ArrayList<CameraModelCategory>();
    try {
      List<? extends ParamItem> list = mParamModel == null ? null : mParamModel.getParams();
      if (mParamModel == null || list== null){
        return null;
      }
      for (int i = 0; i < list.size(); i++) {
        ParamItem paramItem = list.get(i);
        CameraModelCategory mCameraModelCategory=new CameraModelCategory();
        mCameraModelCategory.setTitle(paramItem.getTitle());
        mCameraModelCategory.setModel(paramItem.getModel());
        mCameraModelCategory.setModel_type(paramItem.getModelType());
        // Categories are marked with type -1, the same value parseCameraParams uses for its title
        // rows.
        mCameraModelCategory.setType(-1);

        List<? extends ParamSubItem> subItems = paramItem.getParamSubItem();
        List<JFCameraSettingItem> mCategoryList=new ArrayList<JFCameraSettingItem>();
        // A null sub-item list throws here, and the catch below then returns only the categories
        // completed before this one.
        for (int j = 0; j < subItems.size(); j++) {
          ParamSubItem subItem = subItems.get(j);
          JFCameraSettingItem cameraSettingItem = new JFCameraSettingItem();
          cameraSettingItem.type = subItem.getType();
          cameraSettingItem.title = subItem.getTitle();
          cameraSettingItem.cmd = subItem.getCmd();
          cameraSettingItem.index = subItem.getOrderOn();
          cameraSettingItem.isQuickSettings = subItem.getQuickSettingsId();
          cameraSettingItem.paramValue = subItem.getDefaultValue();
          cameraSettingItem.setListValue(subItem.getParams());
          mCategoryList.add(cameraSettingItem);
        }
        mCameraModelCategory.setSettingItem(mCategoryList);
        mData.add(mCameraModelCategory);
      }
    } catch (Exception e) {
      // On any exception the partial list is returned rather than null, so an empty list can mean
      // either no items or a failure on the first group.
      return mData;
    }
    return mData;
  }

  /**
   * Flattens the model into one list: two groups with 3 and 2 sub-items give 2 title rows plus 5
   * setting rows, 7 items in all, each title followed by its own items.
   */
  public List<JFCameraSettingItem> parseCameraParams(CameraParamModel mParamModel) {
    List<JFCameraSettingItem> mData = new ArrayList<JFCameraSettingItem>();
    try {
      List<? extends ParamItem> list = mParamModel == null ? null : mParamModel.getParams();
      if (mParamModel == null || list== null){
        return null;
      }
      for (int i = 0; i < list.size(); i++) {
        ParamItem paramItem = list.get(i);
        JFCameraSettingItem titleItem = new JFCameraSettingItem();
        titleItem.title = paramItem.getTitle();
        // Type -1 marks a header row that carries only the group title, with no cmd or values.
        titleItem.type = -1;
        mData.add(titleItem);
        List<? extends ParamSubItem> subItems = paramItem.getParamSubItem();
        for (int j = 0; j < subItems.size(); j++) {
          ParamSubItem subItem = subItems.get(j);
          JFCameraSettingItem cameraSettingItem = new JFCameraSettingItem();
          cameraSettingItem.type = subItem.getType();
          cameraSettingItem.title = subItem.getTitle();
          cameraSettingItem.cmd = subItem.getCmd();
          cameraSettingItem.index = subItem.getOrderOn();
          cameraSettingItem.isQuickSettings = subItem.getQuickSettingsId();
          cameraSettingItem.paramValue = subItem.getDefaultValue();
          cameraSettingItem.setListValue(subItem.getParams());
          mData.add(cameraSettingItem);
        }
      }
    } catch (Exception e) {
      return mData;
    }
    return mData;
  }


  /**
   * Returns the list of the first language entry whose key equals key, or null when none matches
   * or the language list is empty; a null model throws NullPointerException.
   */
  public List<String> getModel(CameraParamModel mCameraParamModel, String key) {

    List<CameraParamModel.Language> language = mCameraParamModel.getLanguage();
    if (!ListUtils.isEmpty(language)) {
      for (int i = 0; i < language.size(); i++) {
        // equals is called on the stored key, so an entry with a null key throws instead of being
        // skipped.
        if (language.get(i).getKey().equals(key)) {
          return language.get(i).getList();
        }
      }
    }
    return null;
  }

}
