/*
 * Drives a settings screen for either one device or one device group, chosen by the group extra in
 * the launching Intent: it loads menu data, renames, changes the room, and sets or resets the
 * displayed image. Image changes start in bottom-sheet dialogs and go through camera, gallery and
 * crop activities. Their results return through onActivityResult, are compressed into a temp file
 * and uploaded by the device or group interactor. Async outcomes come back through SDK callbacks
 * or through handleMessage, and both update the shared name, room and icon flags. The hosting
 * Activity must forward its activity and permission results here.
 */
package com.tuya.smart.panel.base.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.IconChooseActivity;
import com.tuya.smart.panel.base.bean.ProductImageBean;
import com.tuya.smart.panel.base.data.DeviceInfoRepositoryImpl;
import com.tuya.smart.panel.base.data.GroupInfoRepositoryImpl;
import com.tuya.smart.panel.base.interactor.ModifyDevInfoInteractor;
import com.tuya.smart.panel.base.interactor.impl.ModifyDevInfoInteractorImpl;
import com.tuya.smart.panel.base.interactor.impl.ModifyGroupInfoInteractorImpl;
import com.tuya.smart.panel.base.interactor.repository.DeviceInfoRepository;
import com.tuya.smart.panel.base.interactor.repository.ModifyGroupInfoInteractor;
import com.tuya.smart.panel.base.model.DevBaseInfoModel;
import com.tuya.smart.panel.base.utils.PanelLogRecorder;
import com.tuya.smart.panel.base.utils.PhotoBitmapUtils;
import com.tuya.smart.panel.base.view.IDevBaseInfoView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.provider.TuyaGWDetailContentProvider;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.ImageUtil;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DevBaseInfoPresenter extends BasePresenter {
    // 打开摄像机
    public static final int CHOOSE_FROM_CAMERA = 1;
    // 打开相册选择图片
    public static final int CHOOSE_FROM_LOCAL = 2;
    /**
     * Request codes for permission prompts; codes 5 and 6 are the ones onRequestPermissionsResult
     * answers by retrying the camera or gallery path.
     */
    public static final int READ_EXTERNAL_CODE = 3;
    public static final int WRITE_EXTERNAL_CODE = 4;
    public static final int READ_EXTERNAL_CODE_OPEN_CAMAER = 5;
    public static final int READ_EXTERNAL_CODE_CROP_IMAGE = 6;

    /**
     * Size limit in kilobytes for the uploaded device image; compressImageOnByteArray compares it
     * against byte length divided by 1024.
     */
    private static final int IMAGE_SIZE = 200;//image default byte size unit-->k
    /**
     * Width and height in pixels asked of the crop activity.
     */
    private static final int SQUARE = 200;//长宽
    /**
     * Handler message codes. MSG_TOASTE carries a string resource id in arg1, and
     * MSG_TITLE_CHANGE_SUCC carries a Result holding the new name.
     */
    protected static final int MSG_TOASTE = 1011;
    protected static final int MSG_TITLE_CHANGE_SUCC = 1012;

    public static final String EXTRA_PANEL_NAME = "extra_panel_name";

    protected ITuyaDevice mDevice;
    protected Context mContext;
    protected boolean isAdmin;
    protected long mGroupId;
    protected String mDevId;
    protected String mPanelName;
    /**
     * -1 means no room was found; the value is passed unchanged to the position screen.
     */
    protected long currentRoomId = -1l;
    /**
     * Name of the camera capture file inside getPicPath().
     */
    private String tempFileName = "img";
    private DevBaseInfoModel mModel;
    private PanelMorePresenter.DevInfoChangeListener mDevInfoChangeListener;
    private IDevBaseInfoView mIDevInfoView;
    /**
     * True when the screen edits a group. Only the matching interactor is created, so group-only
     * methods need this true and device-only methods need it false.
     */
    private boolean mDumpType;
    /**
     * API level 24, above which this class uses a FileProvider content Uri and a different cache
     * directory.
     */
    private static final int NOUGAT_VERSION = 24;

    private ModifyDevInfoInteractor mModifyDevInfoInteractor;
    private ModifyGroupInfoInteractor mModifyGroupInfoInteractor;
    private final static String TAG = "DEVBASEINFOPRESENTER";

    private String currentRoomName = "";

    public static final int CHOOSE_FROM_CLOUD = 7;
    public static final int READ_FROM_CLOUD = 8;

    /**
     * Starts true and is changed by the server answer, a reset or an upload. While false, the
     * dialog offers the reset-to-default item.
     */
    private boolean isDefaultIcon = true;

    /**
     * Set when the product has at least one predefined icon; adds the icon-list item to the device
     * image dialog and shifts the later item indexes by one.
     */
    private boolean insertDefaultIcon = false;

    /**
     * Icon list received in handleMessage case 2 and handed to IconChooseActivity; null when the
     * lookup reported none.
     */
    private ArrayList<ProductImageBean> productImageBeans;

    /**
     * Reads mode, group id, panel name and device id from the Intent. mModel must exist before
     * getIsAdmin is called, and the room lookup runs last because it depends on mDumpType,
     * mGroupId and mDevId.
     */
    public DevBaseInfoPresenter(Context context, Intent activityData, IDevBaseInfoView view) {
        mContext = context;
        mIDevInfoView = view;
        mDumpType = activityData.getBooleanExtra(PanelMorePresenter.EXTRA_IS_GROUP, false);
        mModel = new DevBaseInfoModel(context, mHandler);
        mGroupId = activityData.getLongExtra(PanelMorePresenter.EXTRA_PANEL_GROUP_ID, -1L);
        mPanelName = activityData.getStringExtra(EXTRA_PANEL_NAME);
        isAdmin = getIsAdmin();
        mDevId = activityData.getStringExtra("intent_devid");
        if (mDumpType) {
            GroupInfoRepositoryImpl groupInfoRepository = new GroupInfoRepositoryImpl(context);
            mModifyGroupInfoInteractor = new ModifyGroupInfoInteractorImpl(groupInfoRepository);
        } else {
            DeviceInfoRepository deviceInfoRepository = new DeviceInfoRepositoryImpl(context);
            mModifyDevInfoInteractor = new ModifyDevInfoInteractorImpl(deviceInfoRepository);
            // Starts an async check. Until it answers, isDefaultIcon keeps its initial true, so
            // the reset item stays hidden.
            isDefaultIcon();

        }
        getRoomBaseInfo();

    }

    public boolean getIsAdmin() {
        return mModel.getIsAdmin();
    }

    /**
     * Asks the device interactor whether the current icon is the product default. A failure shows
     * the error tip and falls back to true, which hides the reset option.
     */
    public void isDefaultIcon() {
        mModifyDevInfoInteractor.isDefaultIcon(mDevId, new ITuyaDataCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                L.d(TAG, "default icon:" + result);
                isDefaultIcon = result;

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.d(TAG, "error:" + errorMessage);
                NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMessage);
                isDefaultIcon = true;

            }
        });
    }

    public DevBaseInfoModel getModel() {
        return mModel;
    }

    /**
     * Builds the menu rows and passes them to the view. Device mode re-reads the id from the
     * Activity's Intent and does nothing when it is empty.
     */
    public void getBaseInfo() {
        if (mDumpType) {
            List<MenuBean> devBaseInfo = getModel().getGroupBaseInfo(mGroupId);
            mIDevInfoView.updateData(devBaseInfo);
        } else {
            String devId = ((Activity) mContext).getIntent().getStringExtra("intent_devid");
            if (!TextUtils.isEmpty(devId)) {
                ArrayList<MenuBean> devBaseInfo = getModel().getDevBaseInfo(devId);
                mIDevInfoView.updateData(devBaseInfo);
            }
        }
    }

    /**
     * Creates mDevice on the UI thread in device mode only. renameTitle's non-mesh branch uses
     * mDevice, so this must run before a device rename.
     */
    public void updateDataTool() {
        if (!mDumpType) {
            ((Activity) mContext).runOnUiThread(() -> mDevice = TuyaHomeSdk.newDeviceInstance(getDevId()));
        }
    }

    public String getDevId() {
        return mDevId;
    }

    public void setDevInfoChangeListener(PanelMorePresenter.DevInfoChangeListener devInfoChangeListener) {
        mDevInfoChangeListener = devInfoChangeListener;
    }

    /**
     * Group image dialog for admins: index 0 opens the camera, and any other choice opens the
     * gallery.
     */
    private void setGroupImage() {
        if (isAdmin) {
            PanelLogRecorder.getInstance().handleLog(8, null);
            FamilyDialogUtils.showBottomChooseDialog(mContext, new String[]{
                    mContext.getString(R.string.my_profile_choose_pic_from_camera),
                    mContext.getString(R.string.my_profile_choose_pic_from_local)}, new FamilyDialogUtils.SingleChooseListener() {
                @Override
                public void onChoose(int which) {
                    if (which == 0) {
                        chooseFromCamera();
                    } else {
                        chooseFromLocal();
                    }
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    /**
     * Device mode entry for changing the image. With a cached DeviceBean, the model loads the
     * product's icon list and handleMessage opens the dialog once the answer arrives; otherwise
     * the dialog opens at once without the icon item.
     */
    private void checkDevSupportDefaultIconChoose() {
        if (!isAdmin)
            return;
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        if (devBean != null) {
            String productId = devBean.getProductId();
            mModel.getIconListData(productId);
        } else {
            setDevImage();
        }

    }

    /**
     * Item order is camera, optional icon list, gallery, optional reset; onChoose maps the tapped
     * index back using the same flags.
     */
    private void setDevImage() {
        if (isAdmin) {
            PanelLogRecorder.getInstance().handleLog(8, null);
            ArrayList<String> itemList = new ArrayList<>();
            itemList.add(mContext.getString(R.string.my_profile_choose_pic_from_camera));
            if (insertDefaultIcon) {
                itemList.add(mContext.getString(R.string.ty_device_select_icon));
            }
            itemList.add(mContext.getString(R.string.my_profile_choose_pic_from_local));
            if (!isDefaultIcon) {
                itemList.add(mContext.getString(R.string.panel_reset_default_icon));
            }
            String[] items = itemList.toArray(new String[itemList.size()]);
            FamilyDialogUtils.showBottomChooseDialog(mContext, items, new FamilyDialogUtils.SingleChooseListener() {
                @Override
                public void onChoose(int which) {
                    // Example with the icon list present: items are camera 0, icons 1, gallery 2
                    // and reset 3, so which 1 opens the list, 2 the gallery and 3 falls through to
                    // resetIcon.
                    int insertDefault = 0;
                    if (insertDefaultIcon) {
                        insertDefault = 1;
                    }
                    if (which == 0) {
                        chooseFromCamera();
                    } else if (which == 0 + insertDefault) {
                        chooseFromIconList();
                    } else if (which == 1 + insertDefault) {
                        chooseFromLocal();
                    } else {
                        resetIcon();
                    }
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    /**
     * Shows a full-page loader, asks the server to restore the product icon, then shows the
     * returned image and sets isDefaultIcon so the reset item is hidden next time.
     */
    public void resetIcon() {
        ProgressUtils.showLoadingViewFullPage(mContext);
        mModifyDevInfoInteractor.resetDefaultIcon(mDevId, new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ProgressUtils.hideLoadingViewFullPage();
                mIDevInfoView.updateDeviceImg(getDevId(), result);
                isDefaultIcon = true;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtils.hideLoadingViewFullPage();
                L.d(TAG, "error:" + errorMessage);
                NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMessage);
            }
        });
    }

    /**
     * Device rename dialog pre-filled with the current name; returning false from onConfirm
     * rejects the input and posts a toast through the handler.
     */
    protected void showRenameDialog() {
        FamilyDialogUtils.showInputNotEmptyDialog((Activity) this.mContext,
                mContext.getString(R.string.rename),
                ""
                , "",
                mPanelName,
                mContext.getString(R.string.save),
                mContext.getString(R.string.cancel),
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String titleName) {
                        if (titleName == null || titleName.length() == 0) {
                            mHandler.sendMessage(MessageUtil.getMessage(MSG_TOASTE, R.string.device_name_is_null));
                            return false;
                        }
                        PanelLogRecorder.getInstance().handleLog(6, null);
                        renameTitle(titleName);
                        return true;

                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Sig mesh sub-devices that are not virtual are renamed through a mesh instance keyed by their
     * mesh id; every other device goes through mDevice. On success the new name is stored,
     * announced to DeviceServiceManager, and sent to handleMessage, which refreshes the listener
     * and the view.
     */
    protected void renameTitle(final String titleName) {
        IResultCallback resultCallback = new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                NetworkErrorHandler.showErrorTip(mContext, errorCode, mContext.getString(R.string.fail) + " " + errorMessage);
            }

            @Override
            public void onSuccess() {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                mPanelName = titleName;
                DeviceServiceManager.onDeviceNameChanged(getDevId(), titleName);
                Result result = new Result(titleName);
                mHandler.sendMessage(MessageUtil.getMessage(MSG_TITLE_CHANGE_SUCC, result));
            }
        };
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        if (devBean != null && devBean.isSigMesh() && !devBean.isVirtual()) {
            TuyaHomeSdk.newSigMeshDeviceInstance(devBean.getMeshId())
                    .renameMeshSubDev(devBean.getDevId(), titleName, resultCallback);
        } else {
            mDevice.renameDevice(titleName, resultCallback);
        }

    }

    /**
     * Dispatches menu taps. Every action except the image item needs admin rights here; the image
     * paths check isAdmin themselves.
     */
    public void onItemClick(int itemId) {
        if (itemId == R.id.action_show_group_img || itemId == R.id.sd_panel_base_info_dev_img || itemId == R.id.action_show_dev_img) {
            if (mDumpType) {
                setGroupImage();
            } else {
                checkDevSupportDefaultIconChoose();
            }
        } else if (itemId == R.id.action_group_rename) {
            if (isAdmin) {
                // Passing null picks the group rename overload with no extra callback.
                showRenameDialog(null);
            }
        } else if (itemId == R.id.action_rename) {
            if (isAdmin) {
                showRenameDialog();
            }
        } else if (itemId == R.id.action_group_position) {
            if (isAdmin) {
                gotoConfigGroupPosition();
            }
        } else if (itemId == R.id.action_dev_position) {
            if (isAdmin) {
                PanelLogRecorder.getInstance().handleLog(5, null);
                gotoConfigDevicePosition();
            }
        }
    }

    /**
     * Opens the room picker with the current room (-1 when none). Its result reaches
     * onActivityResult, which calls updateData to reload the room.
     */
    protected void gotoConfigDevicePosition() {
        Intent intent = new Intent(mContext, ConfigPositionActivity.class);
        intent.putExtra("intent_action_deviceid", getDevId());
        intent.putExtra("intent_action_roomid", currentRoomId);
        ((Activity) mContext).startActivityForResult(intent, ConfigPositionActivity.INTENT_ACTION_CONFIG_DEVICE_POSITION);
    }

    /**
     * Group version of the room picker; it is keyed by mGroupId instead of the device id.
     */
    protected void gotoConfigGroupPosition() {
        Intent intent = new Intent(mContext, ConfigPositionActivity.class);
        intent.putExtra("intent_action_groupid", this.mGroupId);
        intent.putExtra("intent_action_roomid", currentRoomId);

        ((Activity) mContext).startActivityForResult(intent, ConfigPositionActivity.INTENT_ACTION_CONFIG_GROUP_POSITION);
    }

    /**
     * Group rename dialog. Unlike the device version, it trims the input, so a name made only of
     * spaces is rejected.
     */
    protected void showRenameDialog(final ISuccessCallback callback) {
        FamilyDialogUtils.showInputNotEmptyDialog((Activity) this.mContext,
                mContext.getString(R.string.rename),
                ""
                , "",
                mPanelName,
                mContext.getString(R.string.save),
                mContext.getString(R.string.cancel),
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(final String titleName) {
                        if (titleName.trim().isEmpty()) {
                            mHandler.sendMessage(MessageUtil.getMessage(MSG_TOASTE, com.syteno.stencil.R.string.device_name_is_null));
                            return false;
                        }
                        renameTitle(titleName, callback);
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Renames the group by id. On success it notifies the optional callback, the event bus and
     * DeviceServiceManager, then posts MSG_TITLE_CHANGE_SUCC so handleMessage updates mPanelName
     * and the view.
     */
    @SuppressLint("JavaChineseString")
    protected void renameTitle(final String titleName, final ISuccessCallback callback) {

        TuyaHomeSdk.newGroupInstance(mGroupId).renameGroup(titleName, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                NetworkErrorHandler.showErrorTip(mContext, errorCode, mContext.getString(R.string.fail) + " " + errorMessage);
            }

            @Override
            public void onSuccess() {
                if (null != callback) {
                    callback.onSuccess(titleName);
                }
                // 群名称修改
                EventSender.groupNameEdit();
                DeviceServiceManager.onGroupNameChanged(mGroupId, titleName);
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                Result result = new Result();
                result.obj = titleName;
                mHandler.sendMessage(MessageUtil.getMessage(MSG_TITLE_CHANGE_SUCC, result));
            }
        });
    }

    /**
     * Starts CropActivity for a 200x200 result only once write storage permission is held. The
     * crop result returns under CHOOSE_FROM_LOCAL, so camera shots and gallery picks share the
     * same save step.
     */
    private void cropImage(File file) {
        CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils((Activity) this.mContext);
        if (checkPermissionUtils.checkSinglePermission("android.permission.WRITE_EXTERNAL_STORAGE", WRITE_EXTERNAL_CODE)) {
            Intent cropIntent = new Intent("com.syteno.action.CROP");
            // A null file, as passed by chooseFromLocal, leaves the Intent without a data Uri.
            if (null != file) {
                Uri uri = Uri.fromFile(file);
                cropIntent.setData(uri);
            }
            cropIntent.putExtra("return-data", true);
            cropIntent.putExtra("outputX", SQUARE);
            cropIntent.putExtra("outputY", SQUARE);
            cropIntent.setClass(mContext, CropActivity.class);
            ((Activity) mContext).startActivityForResult(cropIntent, CHOOSE_FROM_LOCAL);
        }
    }

    private String getPicFilename() {
        return getPicPath() + tempFileName;
    }

    /**
     * Camera capture directory: on API 24 and above it is the deletable cache, below it the
     * external cache; both end with the head-picture folder and a separator.
     */
    private String getPicPath() {
        if (Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
            return StorageUtil.getTuyaDeletableCacheDirectory() + TuyaGWDetailContentProvider.CACHE_HEADPIC_PATH + File.separator;
        } else {
            return StorageUtil.getExternalCacheDirectory(mContext, "") + TuyaGWDetailContentProvider.CACHE_HEADPIC_PATH + File.separator;
        }

    }

    /**
     * Unlike getPicPath, this directory does not depend on the API level.
     */
    private String getHeadPicPath() {
        return StorageUtil.getTuyaDeletableCacheDirectory() + TuyaGWDetailContentProvider.CACHE_HEADPIC_PATH + File.separator;
    }

    /**
     * Upload temp file named "temp" plus the device id, for example ".../tempabc" for id "abc". In
     * group mode a null mDevId concatenates as "null".
     */
    private String getHeadPicTempFilename() {
        return getHeadPicPath() + "temp" + getDevId();
    }

    /**
     * 保存图片（群）
     */
    public void saveGroupBitmap(Intent data) {
        // A missing extras Bundle or a non-Bitmap value throws inside the try, leaves bitmap null,
        // and ends in the failure toast.
        Bitmap bitmap = null;
        try {
            bitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != bitmap) {
            // Uses ImageUtil's compressor rather than the private one that the device path uses.
            byte[] bytes = ImageUtil.compressImageOnByteArray(bitmap, IMAGE_SIZE);
            // The loader is shown only after the temp file is written; both upload callbacks hide
            // it.
            if (FileUtil.byteToFile(bytes, getHeadPicTempFilename())) {
                ProgressUtils.showLoadingViewFullPage(mContext);
                mModifyGroupInfoInteractor.modifyGroupImg(mGroupId, new File(getHeadPicTempFilename()), new ModifyGroupInfoInteractor.ModifyGroupImgCallback() {
                    @Override
                    public void onModifyGroupImgSuccess(String url) {
                        ProgressUtils.hideLoadingViewFullPage();
                        mIDevInfoView.updateDeviceImg(getDevId(), url);
                    }

                    @Override
                    public void onModifyGroupImgFailure() {
                        ToastUtil.shortToast(mContext, R.string.image_load_failure);
                        ProgressUtils.hideLoadingViewFullPage();
                    }
                });
            } else {
                ToastUtil.shortToast(mContext, R.string.image_load_failure);
            }
        } else {
            ToastUtil.shortToast(mContext, R.string.image_load_failure);
        }
    }

    /**
     * Extracts the cropped Bitmap from the "data" extra and passes it on; any exception leaves it
     * null, which saveDevBitmapByBitmap reports with a toast.
     */
    public void saveDevBitmap(Intent data) {
        Bitmap bitmap = null;
        try {
            bitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveDevBitmapByBitmap(bitmap);
    }

    /**
     * Compresses into memory and retries while the output is above size kilobytes, using integer
     * division. With size 200, 204,799 bytes counts as 199 and passes, while 205,824 counts as 201
     * and retries. The first retry still uses quality 100, then 90, down to 10, after which
     * options reaches 0 and the loop stops.
     */
    private byte[] compressImageOnByteArray(Bitmap image, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > size && options > 0) {  //循环判断如果压缩后图片是否大于size,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.PNG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        return baos.toByteArray();
    }

    /**
     * Shared save path for cropped and cloud-chosen images. It writes the compressed bytes to the
     * temp file, uploads them with the current panel name, and on success shows the new URL and
     * clears isDefaultIcon so reset is offered.
     */
    public void saveDevBitmapByBitmap(Bitmap bitmap) {
        if (null != bitmap) {
            byte[] bytes = compressImageOnByteArray(bitmap, IMAGE_SIZE);
            if (FileUtil.byteToFile(bytes, getHeadPicTempFilename())) {
                ProgressUtils.showLoadingViewFullPage(mContext);
                mModifyDevInfoInteractor.modifyDeviceImg(getDevId(), mPanelName, new File(getHeadPicTempFilename()), new ModifyDevInfoInteractor.ModifyDeviceImgCallback() {
                    @Override
                    public void onModifyDeviceImgSuccess(String url) {
                        ProgressUtils.hideLoadingViewFullPage();
                        mIDevInfoView.updateDeviceImg(getDevId(), url);
                        isDefaultIcon = false;
                    }

                    @Override
                    public void onModifyDeviceImgFailure() {
                        ToastUtil.shortToast(mContext, R.string.image_load_failure);
                        ProgressUtils.hideLoadingViewFullPage();
                    }
                });
            } else {
                ToastUtil.shortToast(mContext, R.string.image_load_failure);
            }
        } else {
            ToastUtil.shortToast(mContext, R.string.image_load_failure);
        }
    }

    /**
     * Caches the room name and id for the location row and the position screens, falling back to
     * an empty name and -1.
     */
    private void getRoomBaseInfo() {
        RoomBean roomBean = getRoomBean();
        if (roomBean != null) {
            currentRoomName = roomBean.getName();
            currentRoomId = roomBean.getRoomId();
        } else {
            currentRoomName = "";
            currentRoomId = -1;
        }
    }

    /**
     * A group with a known id uses its group room. Every other case looks up the device room,
     * including group mode with id -1.
     */
    private RoomBean getRoomBean() {
        RoomBean roomBean;
        if (mDumpType && mGroupId != -1) {
            roomBean = TuyaHomeSdk.getDataInstance().getGroupRoomBean(mGroupId);
        } else {
            roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDevId);
        }
        return roomBean;
    }

    /**
     * Refreshes the room, then pushes the current name to the listener and the room name to the
     * view; both are skipped when not set.
     */
    public void updateData() {
        getRoomBaseInfo();
        if (mDevInfoChangeListener != null) {
            mDevInfoChangeListener.onDevInfoChange(mPanelName);
        }
        if (mIDevInfoView != null) {
            mIDevInfoView.updateDeviceLocation(currentRoomName);
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The icon list screen returns the custom result code 8 instead of RESULT_OK, so it is
        // handled before the -1 check. An empty URL does nothing.
        if (requestCode == CHOOSE_FROM_CLOUD && resultCode == READ_FROM_CLOUD) {
            String url = data.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                getBitmapByUrl(url);
            }
            return;
        }
        CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils((Activity) this.mContext);
        // -1 is Activity.RESULT_OK; cancelled results are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                case CHOOSE_FROM_CAMERA:
                    // Corrects the camera file's rotation and crops the returned path. The crop
                    // result then arrives again under CHOOSE_FROM_LOCAL.
                    String routerPath = PhotoBitmapUtils.amendRotatePhoto(getPicFilename(), Uri.fromFile(new File(getPicFilename())), mContext);
                    cropImage(new File(routerPath));
                    break;
                case CHOOSE_FROM_LOCAL:
                    if (checkPermissionUtils.checkSinglePermission("android.permission.READ_EXTERNAL_STORAGE", READ_EXTERNAL_CODE)) {
                        if (mDumpType) {
                            saveGroupBitmap(data);
                        } else {
                            saveDevBitmap(data);
                        }
                    }
                    break;
                case ConfigPositionActivity.INTENT_ACTION_CONFIG_DEVICE_POSITION:
                    updateData();
                    break;
                case ConfigPositionActivity.INTENT_ACTION_CONFIG_GROUP_POSITION:
                    updateData();
                    break;
            }
        }
    }

    /**
     * Downloads and decodes the chosen icon through the Fresco pipeline, then feeds the Bitmap
     * into the same save and upload path as a cropped photo.
     */
    private void getBitmapByUrl(String url) {

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, mContext);

        // Shown before subscribing. The failure callback hides it, and on success it is hidden
        // before saveDevBitmapByBitmap manages its own.
        ProgressUtils.showLoadingViewFullPage(mContext);
        // UiThreadImmediateExecutorService runs the callbacks on the UI thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                ProgressUtils.hideLoadingViewFullPage();
                // A null Bitmap here reaches the failure toast inside saveDevBitmapByBitmap.
                saveDevBitmapByBitmap(bitmap);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                ProgressUtils.hideLoadingViewFullPage();
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * mDevice exists only if updateDataTool ran, hence the null check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDevice != null)
            mDevice.onDestroy();
        if (mModel != null)
            mModel.onDestroy();
    }

    /**
     * Both permissions use request code 5. Because && short-circuits, storage is requested only
     * after the camera request returns true, and the camera opens only when both return true.
     */
    public void chooseFromCamera() {
        if (CheckPermissionUtils.requestPermission((Activity) mContext, "android.permission.CAMERA", READ_EXTERNAL_CODE_OPEN_CAMAER, mContext.getString(R.string.ty_set_photo))
                && CheckPermissionUtils.requestPermission((Activity) mContext, "android.permission.READ_EXTERNAL_STORAGE", READ_EXTERNAL_CODE_OPEN_CAMAER, mContext.getString(R.string.ty_set_read_external_permission))
                ) {
            openCamera();
        }

    }

    /**
     * Opens the icon picker with the list stored by handleMessage; its pick returns under
     * CHOOSE_FROM_CLOUD.
     */
    public void chooseFromIconList() {
        Intent intent = new Intent(mContext, IconChooseActivity.class);
        intent.putExtra("device_id_intent", getDevId());
        intent.putExtra("data_intent", productImageBeans);
        ((Activity) mContext).startActivityForResult(intent, CHOOSE_FROM_CLOUD);
    }

    /**
     * Returns true when the capture directory already exists or was created.
     */
    private boolean mkHeadPicDirs() {
        File tempPath = new File(getPicPath());
        if (!tempPath.exists()) {
            return tempPath.mkdirs();
        } else {
            return true;
        }
    }

    // 开启摄像机
    private void openCamera() {
        // The capture is written to getPicFilename(). The read grant on API 24 and above goes with
        // the content Uri built below.
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        File temp = new File(getPicFilename());
        // Deletes any old capture so the file read in onActivityResult comes only from this shot.
        if (temp.exists()) {
            FileUtil.deleteFileSafely(temp);
        }
        mkHeadPicDirs();
        // "output" is the image-capture extra that tells the camera app where to write.
        cameraIntent.putExtra("output", getCaptureImageOutputUri(this.mContext, temp));
        ((Activity) mContext).startActivityForResult(cameraIntent, CHOOSE_FROM_CAMERA);
    }

    /**
     * On API 24 and above, when an external cache directory exists, it returns a FileProvider Uri
     * with the authority package name plus ".fileprovider", for example
     * "com.example.app.fileprovider". Otherwise it returns a plain file Uri.
     */
    private Uri getCaptureImageOutputUri( @NonNull Context context, File fileSave) {
        Uri outputFileUri = Uri.fromFile(fileSave);
        File getImage = context.getExternalCacheDir();
        if (getImage != null && Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
            outputFileUri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".fileprovider", fileSave);
        }

        return outputFileUri;
    }

    // 从相册选择图片
    public void chooseFromLocal() {
        if (CheckPermissionUtils.requestPermission((Activity) mContext, "android.permission.READ_EXTERNAL_STORAGE", READ_EXTERNAL_CODE_CROP_IMAGE, mContext.getString(R.string.ty_set_photoalbum))) {
            PanelLogRecorder.getInstance().handleLog(7, null);
            cropImage(null);
        }
    }

    /**
     * After a permission prompt, it reruns the matching entry point, which checks permissions
     * again before going on; grantResults is not read.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == READ_EXTERNAL_CODE_OPEN_CAMAER) {
            chooseFromCamera();
        } else if (requestCode == READ_EXTERNAL_CODE_CROP_IMAGE) {
            chooseFromLocal();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TITLE_CHANGE_SUCC:
                // Both rename paths post a Result whose object is the new name.
                Result result = (Result) msg.obj;
                mPanelName = (String) result.getObj();
                updateData();
                break;
            case MSG_TOASTE:
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
            // What values 1 and 2 are the icon-list answers. Case 1 clears the list, so the dialog
            // opens without the icon item.
            case 1:
                productImageBeans = null;
                insertDefaultIcon = false;
                setDevImage();
                break;
            // Case 2 carries the product icon list in a Result; a non-empty list adds the icon
            // item before the dialog opens.
            case 2:
                Result getIconsResult = (Result) msg.obj;
                productImageBeans = (ArrayList<ProductImageBean>) getIconsResult.obj;
                if (productImageBeans != null && productImageBeans.size() > 0) {
                    insertDefaultIcon = true;
                } else {
                    insertDefaultIcon = false;
                }
                setDevImage();
                break;
        }
        return super.handleMessage(msg);
    }


}
