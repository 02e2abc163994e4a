/*
 * Drives the QR pairing screen: the model turns the Wi-Fi name, password and token into a URL
 * string. That string is encoded into a square bitmap sized to the screen and handed to the view
 * on the UI thread. startBind moves on to the config-and-result activity in QC mode and closes the
 * current one.
 */
package com.tuya.smart.deviceconfig.camera.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.WriterException;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.camera.activity.CameraConfigHelpActivity;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.deviceconfig.camera.view.ICameraView;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.data.callback.IDataCallBack;
import com.tuya.smart.deviceconfig.data.imodel.ICameraQRCodeModel;
import com.tuya.smart.deviceconfig.data.model.CameraQRCodeModel;
import com.tuya.smart.deviceconfig.utils.QrCodeUtils;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ToastUtil;

/**
 * 二维码页面控制
 *
 */
public class CameraQRCodeFragmentPresenter extends BasePresenter {
    private Activity context;
    private ICameraView mView;
    private ICameraQRCodeModel mModel;
    private String mSsid;
    private String mPass;
    private String mToken;
    protected ITuyaCameraDevActivator mTuyaActivator;

    /**
     * The context must be an Activity, since it is cast here and later used for runOnUiThread and
     * finish; args must be non-null.
     */
    public CameraQRCodeFragmentPresenter(Context context, ICameraView mView, Bundle args) {
        super(context);
        this.mView = mView;
        this.context = (Activity) context;
        mModel = new CameraQRCodeModel();
        mSsid = args.getString(DeviceCameraConfigActivity.CAMERA_CONFIG_SSID);
        mPass = args.getString(DeviceCameraConfigActivity.CAMERA_CONFIG_PASS);
        mToken = args.getString(DeviceCameraConfigActivity.CAMERA_CONFIG_TOKEN);
    }


    /**
     * 生成二维码url
     */
    public void createQRCode() {
        mModel.createQRCodeUrl(mSsid, mPass, mToken, new IDataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The model's result is cast to String and passed to the overload that draws the
                // bitmap.
                createQRCode((String) data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On failure only a toast shows, and no code is displayed.
                ToastUtil.showToast(context, errorMessage);
            }
        });
    }

    /**
     * 帮助页面
     *
     * @param context
     */
    public void gotoHelpActivity(Context context) {
        Intent intent = new Intent(context, CameraConfigHelpActivity.class);
        // The new-task flag lets the help screen start even from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 开始绑定
     */
    public void startBind() {
        DeviceConfigAndResultActivity.Companion.actionStart(context, mSsid, mPass, mToken, ConfigModeEnum.QC);
        // Finishing removes the QR screen, so pressing back does not return to it.
        context.finish();
    }

    /**
     * 生成二维码图片
     *
     * @param qrcodeUrl url
     */
    public void createQRCode(String qrcodeUrl) {
        int displayWidth = DensityUtil.getScreenDispalyWidth(context);
        int margin = 25;
        // The side is the screen width minus 25 dp on each side; for example, 1080 px wide at
        // density 3 gives 1080 - 150 = 930 px.
        int heightPix = displayWidth - DensityUtil.dip2px(context, margin * 2);
        Bitmap bitmap = null;
        try {
            bitmap = QrCodeUtils.createQRCode(qrcodeUrl, heightPix);
        } catch (WriterException e) {
            // An encoding failure leaves the bitmap null, and null is still passed to the view.
            e.printStackTrace();
        }
        final Bitmap finalBitmap = bitmap;

        // Posted to the UI thread so the image view is touched there, whichever thread the model
        // callback used.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView != null) mView.showQRCode(finalBitmap);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activator is released only if one has been set.
        if (mTuyaActivator != null) mTuyaActivator.onDestroy();
    }
}
