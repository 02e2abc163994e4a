/*
 * Lets the user pick an avatar from local storage through a crop screen, saves the returned bitmap
 * as a compressed JPEG in a cache directory and uploads it with UploadFileModel. selectAvatar
 * shows a bottom dialog, and cropImage launches CropActivity with request CHOOSE_FROM_LOCAL.
 * onActivityResult saves the image at once when read-storage permission is held; otherwise it
 * parks the Intent in mImageData for a later saveFile call. Upload results arrive in
 * handleMessage, which reports the local file name and the remote URL to the view. saveBitmap sets
 * headPicFileName, and handleMessage reads it.
 */
package com.tuya.smart.familymember.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.familymember.R;
import com.tuya.smart.familymember.view.IUploadAvatarView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.rpc.model.UploadFileModel;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.provider.TuyaGWDetailContentProvider;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.DialogUtil;
import com.syteno.stencil.utils.ImageUtil;
import com.syteno.stencil.utils.StorageUtil;

import java.io.File;

public class ChangeAvatarPresenter extends BasePresenter{
    /**
     * Request code for the crop activity, which onActivityResult matches to recognize its result.
     */
    public static final int CHOOSE_FROM_LOCAL = 2;
    public static final int READ_EXTERNAL_CODE = 3;
    /**
     * Used for both outputX and outputY, so the crop screen is asked for a square image.
     */
    private static final int SQUARE = 50;

    private Context mContext;
    /**
     * Holds a crop result while permission is pending; saveFile and onDestroy both clear it.
     */
    private Intent mImageData;

    private UploadFileModel mUploadAvatarModel;

    private IUploadAvatarView mUploadAvatarView;

    private String headPicFileName;
    private String headPicFilePath;

    public ChangeAvatarPresenter(Context context, IUploadAvatarView uploadAvatarView){
        super(context);
        mContext = context;
        mUploadAvatarModel = new UploadFileModel(context, mHandler);
        mUploadAvatarView = uploadAvatarView;
    }

    /**
     * 在dialog中选择设置头像的方式
     */
    public void selectAvatar() {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.dialog_choose_image_source, null);


        final Dialog dialog = new Dialog(mContext, R.style.Theme_CustomDialog_Animation_Fullscreen);

        // 隐藏拍照
        dialogView.findViewById(R.id.choose_from_camera).setVisibility(View.GONE);

        // The crop screen is launched with no source file, so the Intent carries no data URI.
        dialogView.findViewById(R.id.choose_from_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImage(null);
                dialog.dismiss();
            }
        });
        // 为自动测试设置ContentDescription
        dialogView.findViewById(R.id.choose_from_local).setContentDescription(mContext.getString(R.string.auto_test_member_details_album));

        dialogView.findViewById(R.id.choose_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        DialogUtil.customBottomDialog(dialog, dialogView, mContext);

    }

    public void saveBitmap(Intent data) {

        Bitmap bitmap = null;
        try {
            // Any failure reading the "data" extra, such as a null Intent on cancel or null
            // extras, is printed and dropped with no toast.
            bitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (null != bitmap) {
            byte[] b = ImageUtil.compressImageOnByteArray(bitmap, 200);

            User user=TuyaHomeSdk.getUserInstance().getUser();
            String userId=null;
            if(user!=null){
                userId=user.getUid();
            }

            // The name is the user id, a dash and a timestamp, e.g. uid "u1" at timestamp 1700
            // gives "u1-1700.jpg"; with no user the prefix is the text "null".
            headPicFileName = userId+ "-" +TimeStampManager.instance().getCurrentTimeStamp()+ ".jpg";
            headPicFilePath = getHeadPicTempFilename(headPicFileName);
            // The upload starts only if the bytes were written to disk; a failed write shows the
            // load-failure toast instead.
            if (FileUtil.byteToFile(b, headPicFilePath)) {
                mUploadAvatarModel.upload(headPicFileName, new File(headPicFilePath), "image", "memberavatar", null);
            } else {
                ToastUtil.showToast(mContext, R.string.image_load_failure);
            }
        } else {
            ToastUtil.showToast(mContext, R.string.image_load_failure);
        }
    }

    public void saveFile() {
        if (mImageData != null) {
            saveBitmap(mImageData);
            // Clearing after use makes a second saveFile call do nothing.
            mImageData = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case CHOOSE_FROM_LOCAL:// 本地图片
                // The cast requires the presenter to be built with an Activity context.
                CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils((Activity) mContext);
                // resultCode is not checked here, so a cancelled crop reaches saveBitmap and stops
                // in its exception handler.
                if (checkPermissionUtils.checkSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE)) {
                    saveBitmap(data);
                } else {
                    mImageData = data;
                }


                break;
            default:
                break;
        }

    }

    private void cropImage(File file) {
        Intent intent = new Intent("com.syteno.action.CROP");
        if (null != file) {
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
        }
        // return-data asks the crop screen to put the bitmap in the "data" extra, which saveBitmap
        // reads.
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", SQUARE);
        intent.putExtra("outputY", SQUARE);
        intent.setClass(mContext, CropActivity.class);
        ((Activity) mContext).startActivityForResult(intent, CHOOSE_FROM_LOCAL);
    }

    /**
     * 临时文件路径
     */
    private String getHeadPicTempFilename(String headPicFilename) {
        // Plain concatenation works because getHeadPicPath always ends with a separator.
        String outName = getHeadPicPath() + headPicFilename;
        return outName;
    }

    /**
     * NOTE: 头像的存储路径
     */
    private String getHeadPicPath() {
        return StorageUtil.getTuyaDeletableCacheDirectory() + TuyaGWDetailContentProvider.CACHE_HEADPIC_PATH + File.separator;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The loading indicator is hidden for every message, including codes this switch ignores.
        ProgressUtil.hideLoading();
        switch (msg.what) {
            case 1004:
                Result result = (Result) msg.obj;
                UploadFileModel.FileUploadData fileUploadData = (UploadFileModel.FileUploadData) result.obj;
                // The remote address is endUri joined directly to cloudKey, with no separator
                // added.
                mUploadAvatarView.avatarFileName(headPicFileName, fileUploadData.endUri+fileUploadData.cloudKey);
                break;
            case 1001:
            case 1003:
                ToastUtil.showToast(mContext, mContext.getString(R.string.image_load_failure));
                break;

        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending Intent is dropped and the upload model is released so that no result
        // outlives the screen.
        mImageData = null;
        if (mUploadAvatarModel != null)
            mUploadAvatarModel.onDestroy();
    }
}
