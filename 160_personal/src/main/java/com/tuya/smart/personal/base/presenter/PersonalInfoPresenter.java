/*
 * Drives the personal-info screen. Menu taps become navigation, nickname renames, temperature-unit
 * changes or time-zone picking, and the avatar flow goes from camera or gallery through crop and
 * compression to upload. The model is built with this presenter's handler, so its results come
 * back as messages to handleMessage, which shows error tips or posts
 * WHAT_UPDATE_PERSONAL_INFO_LIST to redraw the list from the model. Every picker is started with
 * startActivityForResult on the hosting activity, so that activity must forward onActivityResult
 * and its permission grants (onCameraPermissionOpen, onCropImagePermissionOpen, saveFile) here.
 * mImageData carries a crop result across a pending storage-permission grant.
 */
package com.tuya.smart.personal.base.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.RouterConstants;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.tuya.smart.personal.base.model.PersonalInfoModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.TemperatureUpdateModel;
import com.syteno.stencil.provider.TuyaGWDetailContentProvider;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.ImageUtil;
import com.syteno.stencil.utils.StorageUtil;
import com.syteno.stencil.utils.TemperatureUtils;
import com.syteno.stencil.utils.UmengHelper;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PersonalInfoPresenter extends BasePresenter {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on these together with
     * READ_EXTERNAL_CODE, so their values must not collide.
     */
    public final static int CHOOSE_FROM_CAMERA = 1;

    public final static int CHOOSE_FROM_LOCAL = 2;

    public final static int CHOOSE_FROM_TIMEZONE = 4;

    /**
     * Passed as both outputX and outputY to the crop activity, so the crop is requested as a 50 by
     * 50 square.
     */
    private static final int SQUARE = 50;

    /**
     * Request code for the storage check made after a crop result. It is also a case in
     * onActivityResult.
     */
    public static final int READ_EXTERNAL_CODE = 3;

    /**
     * Storage request code for the camera flow. onCameraPermissionOpen restarts that flow once the
     * grant arrives.
     */
    public static final int READ_EXTERNAL_CODE_OPEN_CAMAER = 5;

    /**
     * Storage request code for the gallery flow. onCropImagePermissionOpen restarts that flow once
     * the grant arrives.
     */
    public static final int READ_EXTERNAL_CODE_CROP_IMAGE = 6;

    /**
     * Message the presenter posts to its own handler to rebuild the menu list. handleMessage
     * treats it the same as GET_TIMEZONE_SUCC.
     */
    private final static int WHAT_UPDATE_PERSONAL_INFO_LIST = 20;

    private final static String TAG = "PersonalInfoPresenter";

    private final Activity mActivity;

    private PersonalInfoModel mPersonalInfoModel;

    private IPersonalInfoView mView;

    /**
     * Sent as the "style" extra when guideToBindPhone opens the templated binding page.
     */
    private final static int POSITIVE_STYLE = 2;

    private final static int NOUGAT_VERSION = 24;

    /**
     * Crop result kept while storage permission is missing. saveFile uploads it and clears it, and
     * onDestroy drops it.
     */
    private Intent mImageData;

    /**
     * Chooses the phone-binding route: null, empty or "style0" use the plain route, and any other
     * value opens bind_cellphonestyle1 with a template bundle.
     */
    private String mStyle;

    public PersonalInfoPresenter(Activity activity, IPersonalInfoView view) {
        mActivity = activity;
        mView = view;
        // mHandler is inherited from BasePresenter. Passing it lets the model's asynchronous
        // results arrive in handleMessage on this presenter.
        mPersonalInfoModel = new PersonalInfoModel(mActivity, mHandler);
    }

    public void updateMenuList() {
        // Reads the model's current menu beans each time, so any change already stored in the
        // model shows after a refresh.
        mView.updateItemList(mPersonalInfoModel.getMenuList());
    }

    public void reNickName(String titleName) {
        // The loading view shown here is hidden on both rename outcomes: by saveNickName on
        // success, or by the error branch of handleMessage on failure.
        ProgressUtils.showLoadingViewFullPage(mActivity);
        mPersonalInfoModel.reNickName(titleName);
    }

    private static final int IMAGE_SIZE = 200;

    private final static int RANDOM_ENLARGE_MULTIPLE = 100;

    /**
     * Writes the confirmed nickname into the cached user, persists it and notifies listeners. The
     * list redraw is posted to the handler rather than run directly.
     */
    private void saveNickName(final String nickName) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        user.setNickName(nickName);
        TuyaHomeSdk.getUserInstance().saveUser(user);
        EventSender.personalInfoChanged();
        ProgressUtils.hideLoadingViewFullPage();
        mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);
    }

    public void onMenuClick(MenuBean bean) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // Dispatches on the bean's tag. Unknown tags reach default, which routes to the bean's
        // target only when the item is clickable and the target is non-null.
        switch (bean.getTag()) {
            case "bind_phone":
                String tag;
                // A user with no mobile number gets the bind route and a user with one gets the
                // change route. For example, an empty mobile gives bind_cellphone.
                if (TextUtils.isEmpty(user.getMobile())) {
                    tag = "bind_cellphone";
                } else {
                    tag = "bind_cellphone_change";
                }
                // Any style other than null, empty or style0 opens the templated binding page
                // instead, so the tag chosen above is ignored on that branch.
                if (!TextUtils.isEmpty(mStyle) && !"style0".equals(mStyle)) {
                    Map tempdata = new HashMap();
                    tempdata.put("mode", "phone_bind");
                    Bundle bundle = new Bundle();
                    bundle.putString("_title_", mActivity.getString(R.string.mobile_binding));
                    bundle.putString("_template_json_", "");
                    bundle.putSerializable("_template_data_", (Serializable) tempdata);
                    bundle.putBoolean("_scroll_", false);
                    bundle.putBoolean("_needlogin_", true);
                    UrlBuilder builder = new UrlBuilder(mActivity, "bind_cellphonestyle1");
                    builder.putExtras(bundle);
                    UrlRouter.execute(builder);
                } else {
                    UrlRouter.execute(mActivity, tag);
                }
                break;
            case "nick":
                mView.reNickName(mPersonalInfoModel.getNickName());
                break;
            case "unit":
                // Index 0 is Celsius and index 1 is Fahrenheit. onChoose depends on this order to
                // map checkItem to TempUnitEnum and back to the stored sign.
                final String[] temperunit = {"℃", "℉"};
                int position = 0;
                for (int i = 0; i < temperunit.length; i++) {
                    if (TextUtils.equals(temperunit[i], TemperatureUtils.getTempUnitSign())) {
                        position = i;
                        break;
                    }
                }
                FamilyDialogUtils.showBottomChooseDialog(mActivity, temperunit, new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(final int checkItem) {
                        TempUnitEnum tempUnitEnum = TempUnitEnum.Celsius;
                        // checkItem 0 maps to Celsius and any other index to Fahrenheit; for
                        // example, 1 gives Fahrenheit.
                        if (checkItem == 0) {
                            tempUnitEnum = TempUnitEnum.Celsius;
                        } else {
                            tempUnitEnum = TempUnitEnum.Fahrenheit;
                        }
                        // The local unit changes only after the server call succeeds. On error the
                        // stored unit stays as it was and a tip is shown.
                        TuyaHomeSdk.getUserInstance().setTempUnit(tempUnitEnum, new IResultCallback() {

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                NetworkErrorHandler.showErrorTip(mActivity, errorCode, errorMsg);
                                LogUtil.i(TAG, "errorMsg is: " + errorMsg);
                            }

                            @Override
                            public void onSuccess() {
                                // On success the sign is stored locally, a TemperatureUpdateModel
                                // is posted on the event bus, and the dashboard gets a
                                // DashboardAction route carrying the new unit. The menu list is
                                // then refreshed.
                                TemperatureUtils.setTempUnit(temperunit[checkItem]);
                                TuyaSdk.getEventBus().post(new TemperatureUpdateModel());
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "temperature_update");
                                bundle.putString("unit", temperunit[checkItem]);
                                UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "DashboardAction", bundle));
                                mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                break;
            case "timeZone":
                // The picker's result returns to onActivityResult as CHOOSE_FROM_TIMEZONE, which
                // reloads user info so the new zone appears in the list.
                Intent intent = new Intent(mActivity, ChooseTimeZoneActivity.class);
                mActivity.startActivityForResult(intent, CHOOSE_FROM_TIMEZONE);
                break;
            default:
                if (bean.getData().isClick() && bean.getData().getTarget() != null) {
                    UrlRouter.execute(mActivity, RouterConstants.getUri(bean.getData().getTarget()));
                }
                break;
        }
    }

    /**
     * Asks the user to bind a phone number. Confirm logs an analytics event and opens either the
     * templated binding page, with style POSITIVE_STYLE, or bind_cellphone. Cancel only logs an
     * event.
     */
    private void guideToBindPhone() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_bind_phone_num), mActivity.getString(R.string.ty_not_bind_phone_num), mActivity.getString(R.string.ty_bind_phone_num_now), mActivity.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                UmengHelper.event(mActivity, "event_person_info_change_key_bind");
                if (!TextUtils.isEmpty(mStyle) && !mStyle.equals("style0")) {
                    Map data = new HashMap();
                    data.put("mode", "phone_bind");
                    Bundle bundle = new Bundle();
                    bundle.putString("_title_", mActivity.getString(R.string.mobile_binding));
                    bundle.putString("_template_json_", "");
                    bundle.putSerializable("_template_data_", (Serializable) data);
                    bundle.putBoolean("_scroll_", false);
                    bundle.putBoolean("_needlogin_", true);
                    bundle.putInt("style", POSITIVE_STYLE);
                    UrlRouter.execute(new UrlBuilder(mActivity, "bind_cellphonestyle1").putExtras(bundle));
                } else {
                    UrlRouter.execute(new UrlBuilder(mActivity, "bind_cellphone"));
                }
            }

            @Override
            public void onCancelClick() {
                UmengHelper.event(mActivity, "event_person_info_change_cancel");
            }
        });
    }


    @Override
    public void onDestroy() {
        // Destroys the model after the base presenter and drops any stashed crop result, so a
        // later saveFile does nothing.
        super.onDestroy();
        mPersonalInfoModel.onDestroy();
        mImageData = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Model results arrive here. Every failure branch casts msg.obj to Result, so those
        // messages must carry one.
        switch (msg.what) {
            case PersonalInfoModel.RENAME_NICKNAME_ERROR:
            case 10000:
                // Both rename failure and code 10000 hide the loading view that reNickName showed
                // before showing the error tip.
                Result result = (Result) msg.obj;
                ProgressUtils.hideLoadingViewFullPage();
                NetworkErrorHandler.showErrorTip(mActivity, result.errorCode, result.error);
                break;
            case PersonalInfoModel.RENAME_NICKNAME_SUCCESS:
                // On success, the Result's object is the new nickname string.
                saveNickName((String) ((Result) msg.obj).getObj());
                break;
            case PersonalInfoModel.GET_USER_INFO_FAILED:
                Result resultNoUser = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mActivity, resultNoUser.errorCode, resultNoUser.error);
                break;
            case PersonalInfoModel.GET_USER_INFO_SUCC:
                // User info has loaded, so a list refresh is re-posted, which the case below
                // handles.
                mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);
                break;
            case WHAT_UPDATE_PERSONAL_INFO_LIST:
            case PersonalInfoModel.GET_TIMEZONE_SUCC:
                updateMenuList();
                break;
            case PersonalInfoModel.GET_TIMEZONE_FAILED:
                Result resultInfo = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mActivity, resultInfo.errorCode, resultInfo.error);
                break;
        }
        // Every message is also passed on to BasePresenter after the cases above.
        return super.handleMessage(msg);
    }


    /**
     * Builds the click listener for the avatar-source dialog. The dialog is dismissed after any
     * click, whether or not a flow started.
     */
    public View.OnClickListener getClick(final Dialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (R.id.choose_from_camera == v.getId()) {
                    //jump to system camera
                    if (CheckPermissionUtils.requestPermission(mActivity, Manifest.permission.CAMERA, 13, mActivity.getString(R.string.ty_set_photo))
                            && CheckPermissionUtils.requestPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_OPEN_CAMAER, mActivity.getString(R.string.ty_set_photoalbum))) {
                        // The camera opens only when both checks return true. Because of &&,
                        // storage is not checked while the camera check fails;
                        // onCameraPermissionOpen can open the camera later.
                        openCamera();
                    }
                } else if (R.id.choose_from_local == v.getId()) {
                    //jump to local gallery
                    if (CheckPermissionUtils.requestPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_CROP_IMAGE, mActivity.getString(R.string.ty_set_photoalbum))) {
                        // A null file starts the crop activity with no data Uri.
                        cropImage(null);
                    }
                }
                dialog.dismiss();
            }
        };
    }

    /**
     * Starts the same gallery flow as the dialog's local option, without a dialog.
     */
    public void chooseFromLocal(){
        if (CheckPermissionUtils.requestPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_CROP_IMAGE, mActivity.getString(R.string.ty_set_photoalbum))) {
            cropImage(null);
        }
    }

    /**
     * On Android N and later, returns a FileProvider content Uri under authority package name +
     * ".provider", because file Uris cannot be passed to other apps there; earlier versions get a
     * plain file Uri. It returns null when the external cache directory is unavailable.
     */
    private static Uri getCaptureImageOutputUri(@NonNull Context context,File fileSave) {
        Uri outputFileUri = null;
        File getImage = context.getExternalCacheDir();
        if (getImage != null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                outputFileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", fileSave);
            } else {
                outputFileUri = Uri.fromFile(fileSave);
            }
        }
        return outputFileUri;
    }


    /**
     * Removes any earlier capture for this user and makes sure the directory exists before asking
     * the camera app to write to that file. The result returns as CHOOSE_FROM_CAMERA.
     */
    private void openCamera() {
        // 打开照相机然后将照片保存getHeadPicFilename()
        final java.lang.String ACTION_IMAGE_CAPTURE = "android.media.action.IMAGE_CAPTURE";
        final String EXTRA_OUTPUT = "output";
        Intent cameraIntent = new Intent(ACTION_IMAGE_CAPTURE);
        File temp = new File(getHeadPicFilename());
        if (temp.exists()) {
            FileUtil.deleteFileSafely(temp);
        }
        // 确保路径存在
        mkHeadPicDirs();
        cameraIntent.putExtra(EXTRA_OUTPUT, getCaptureImageOutputUri(mActivity, temp));
        mActivity.startActivityForResult(cameraIntent, CHOOSE_FROM_CAMERA);
    }

    /**
     * @param file 图片的path
     */
    private void cropImage(File file) {
        // setClass makes this an explicit intent for CropActivity, so the custom action is not
        // used for resolution. return-data pairs with saveBitmap, which reads a Bitmap from the
        // "data" extra of the result.
        Intent CropIntent = new Intent("com.syteno.action.CROP");
        if (null != file) {
            Uri uri = Uri.fromFile(file);
            CropIntent.setData(uri);
        }
        CropIntent.putExtra("return-data", true);
        CropIntent.putExtra("outputX", SQUARE);
        CropIntent.putExtra("outputY", SQUARE);
        CropIntent.setClass(mActivity, CropActivity.class);
        mActivity.startActivityForResult(CropIntent, CHOOSE_FROM_LOCAL);
    }

    /**
     * 获取头像存放的路径
     */
    private String getHeadPicPath() {
        // Ends with a separator so that file names such as the uid can be appended directly.
        return StorageUtil.getTuyaDeletableCacheDirectory() + TuyaGWDetailContentProvider.CACHE_HEADPIC_PATH + File.separator;
    }

    /**
     * 获取头像的文件名
     */
    private String getHeadPicFilename() {
        // Named by the current user's uid, so it needs a current user. The camera writes here, and
        // the crop later reads from here.
        return getHeadPicPath() + TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    private String getHeadPicTempFilename() {
        // A separate "temp" + uid file, for example "tempu1" for uid u1, holds the compressed
        // upload bytes so they do not overwrite the camera capture.
        return getHeadPicPath() + "temp" + TuyaHomeSdk.getUserInstance().getUser().getUid();
    }


    /**
     * 处理头像存放的路径的文件夹
     */
    private void mkHeadPicDirs() {
        File tempPath = new File(getHeadPicPath());
        if (!tempPath.exists()) {
            tempPath.mkdirs();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled pickers fall through silently.
        CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(mActivity);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_FROM_CAMERA:
                    //start to crop image
                    cropImage(new File(getHeadPicFilename()));
                    break;
                case CHOOSE_FROM_LOCAL:
                    // Uploads now if storage permission is already held. Otherwise the intent is
                    // stashed for saveFile.
                    if (checkPermissionUtils.checkSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE)) {
                        saveBitmap(data);
                    } else {
                        // 暂时保存到一个全局变量，如果手动盖强行授权了则存起来。
                        mImageData = data;
                    }
                    break;
                case READ_EXTERNAL_CODE:
                    if (!checkPermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // 这里是是否勾选了不在提示，如果勾选了，第二次再点击的时候，直接就给否了，所以直接透传给去存就行了，也不会弹框
                        saveBitmap(data);
                    }
                    break;
                case CHOOSE_FROM_TIMEZONE:
                    // Reloads user info; GET_USER_INFO_SUCC then triggers the list refresh.
                    mPersonalInfoModel.updateUserInfo();
                    break;
                default:
                    // Any other OK request code shows the network-error toast.
                    ToastUtil.showToast(mActivity, R.string.ty_network_error);
                    break;
            }
        }
    }

    /**
     * Uploads the crop result stashed while storage permission was missing, then clears it, so a
     * second call does nothing.
     */
    public void saveFile(){
        if(mImageData != null){
            saveBitmap(mImageData);
            mImageData = null;
        }
    }

    /**
     * Takes the bitmap from the "data" extra, compresses it with ImageUtil at size 200, writes it
     * to the temp file and uploads that file as the avatar. A missing bitmap or a failed write
     * shows image_load_failure.
     */
    public void saveBitmap(Intent data) {
        Bitmap bitmap = null;
        try {
            // A null intent or null extras throws here. The exception is caught and bitmap stays
            // null, which leads to the failure toast below.
            bitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != bitmap) {
            byte[] b = ImageUtil.compressImageOnByteArray(bitmap, IMAGE_SIZE);
            if (FileUtil.byteToFile(b, getHeadPicTempFilename())) {
                ProgressUtils.showLoadingViewFullPage(mActivity);
                TuyaHomeSdk.getUserInstance().uploadUserAvatar(new File(getHeadPicTempFilename()), new IBooleanCallback() {
                    @Override
                    public void onSuccess() {
                        // The SDK callbacks switch to the UI thread before touching toasts and the
                        // loading view.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EventSender.personalInfoChanged();
                                // The posted refresh lets the menu list pick up the new avatar.
                                mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);
                                ProgressUtils.hideLoadingViewFullPage();
                            }
                        });
                    }

                    @Override
                    public void onError(String code, String error) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.shortToast(mActivity, R.string.image_load_failure);
                                ProgressUtils.hideLoadingViewFullPage();
                            }
                        });
                    }
                });
            } else {
                ToastUtil.shortToast(mActivity, R.string.image_load_failure);
            }
        } else {
            ToastUtil.shortToast(mActivity, R.string.image_load_failure);
        }
    }

    /**
     * Pushes the cached user's avatar to the view, skipping a null user or an empty avatar value.
     */
    private void updateHeadPic() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            String headPic = user.getHeadPic();
            if (!TextUtils.isEmpty(headPic)) {
                mView.updateHeadPic(headPic);
            }
        }
    }

    /**
     * Opens the camera directly, without the permission checks that getClick makes.
     */
    public void onCameraPermissionOpen() {
        openCamera();
    }

    /**
     * Starts the gallery crop directly, without the storage check that chooseFromLocal makes.
     */
    public void onCropImagePermissionOpen() {
        cropImage(null);
    }
}
