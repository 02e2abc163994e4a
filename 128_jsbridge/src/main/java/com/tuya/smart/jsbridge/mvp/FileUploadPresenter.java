/*
 * Lets a web page pick one local image, crop it, and upload it to the cloud. The page's
 * CompletionHandler gets a JSON Response in every outcome. selectSingleImage shows a bottom dialog
 * that starts CropActivity. cropImageAfter takes the crop result, compresses it to a cache file,
 * and starts the upload. The model reports the upload through messages that handleMessage turns
 * into the page's reply. The handler field carries the page callback from cropImageAfter to those
 * later replies.
 */
package com.tuya.smart.jsbridge.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.business.bean.Response;
import com.tuya.smart.jsbridge.utils.StorageUtil;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.rpc.model.UploadFileModel;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.DialogUtil;
import com.syteno.stencil.utils.ImageUtil;

import java.io.File;

import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;

public class FileUploadPresenter extends BasePresenter {

    /**
     * Built with mHandler, so sign and upload results arrive in handleMessage.
     */
    private UploadFileModel mUploadFileModel;
    private Context mContext;
    /**
     * Set on every cropImageAfter call, and read later by handleMessage and uploadFailCallBack. A
     * newer call replaces the callback of an upload still in flight.
     */
    private CompletionHandler<String> handler;

    @Override
    public boolean handleMessage(Message msg) {
        // Sign failure and upload failure are handled the same way: the spinner is hidden, the
        // page gets the error text, and a toast shows it.
        switch (msg.what) {
            case UploadFileModel.WHAT_SIGN_FAILURE:
            case UploadFileModel.WHAT_UPLOAD_FAILURE:
                ProgressUtil.hideLoading();
                Result error = (Result) msg.obj;
                uploadFailCallBack(error.error);
                ToastUtil.showToast(mContext, error.error);

                break;
            case UploadFileModel.WHAT_UPLOAD_SUCCESS:
                ProgressUtil.hideLoading();
                Result result = (Result) msg.obj;
                UploadFileModel.FileUploadData fileUploadData = (UploadFileModel.FileUploadData) result.obj;
                // With no callback stored, a finished upload only hides the spinner. Otherwise the
                // page gets cloudKey and endUri inside data.
                if (null != handler) {
                    Response response = new Response();
                    response.setSuccess(true);
                    JSONObject data = new JSONObject();
                    data.put("cloudKey", fileUploadData.cloudKey);
                    data.put("endUri", fileUploadData.endUri);
                    response.setData(data);
                    handler.complete(JSONObject.toJSONString(response));
                }
                break;
        }
        // Every message, handled or not, is still passed on to the base presenter.
        return super.handleMessage(msg);
    }

    public FileUploadPresenter(Context context) {
        super(context);
        mContext = context;
        mUploadFileModel = new UploadFileModel(context, mHandler);
    }

    public void selectSingleImage(final Activity activity, final int requestCode) {
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_choose_image_source, null);

        final Dialog dialog = new Dialog(activity, R.style.Theme_CustomDialog_Animation_Fullscreen);
        View btnChooseFromCamera = layout.findViewById(R.id.choose_from_camera);
        // The camera option is hidden, so local pick and cancel are the only choices.
        btnChooseFromCamera.setVisibility(View.GONE);

        layout.findViewById(R.id.choose_from_local).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The crop screen is asked for a 50×50 result returned in the Intent itself
                // ("return-data"), which cropImageAfter reads back under "data".
                Intent intent = new Intent("com.syteno.action.CROP");
                // 在intent中添加属性 并且对应相应的值
                intent.putExtra("return-data", true);
                intent.putExtra("outputX", 50);
                intent.putExtra("outputY", 50);
                // 跳转到对应的界面 返回结果
                intent.setClass(activity, CropActivity.class);
                // The result goes to the calling activity with requestCode. The dialog closes
                // after the screen is started.
                activity.startActivityForResult(intent, requestCode);
                dialog.dismiss();
            }
        });

        layout.findViewById(R.id.choose_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        DialogUtil.customBottomDialog(dialog, layout, activity);
    }

    /**
     * Stores the callback before any check, so every failure path below can reply through
     * uploadFailCallBack.
     */
    public void cropImageAfter(String bizCode, int resultCode, Intent data, CompletionHandler<String> Ihandler) {
        handler = Ihandler;
        // Any result other than RESULT_OK counts as a user cancel. It is still sent with success
        // true, and the error code sits inside data.
        if (Activity.RESULT_OK != resultCode) {
            if (null != Ihandler) {
                Response response = new Response();
                response.setSuccess(true);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errorCode", Response.REQUEST_SERVER_USER_CANCEL);
                jsonObject.put("errorMsg", "");
                response.setData(jsonObject);
                Ihandler.complete(JSONObject.toJSONString(response));
            }
            return;
        }
        Bitmap bitmap = null;
        try {
            //get the resized image data
            bitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
            uploadFailCallBack(mContext.getString(R.string.image_load_failure));
            return;
        }
        if (null == bitmap) { // 必须验证bitmap是否为空
            ToastUtil.showToast(mContext, R.string.image_load_failure);
            uploadFailCallBack(mContext.getString(R.string.image_load_failure));
            return;
        }
        byte[] b = ImageUtil.compressImageOnByteArray(bitmap, 200);
        //save the compressed image to path
        String picFileName = TuyaHomeSdk.getUserInstance().getUser().getUid()
                + System.currentTimeMillis() + (int) (Math.random() * 100) + ".jpg";
        // The file goes in an "h5" folder under the deletable cache directory.
        String picFilePath = StorageUtil.getTuyaDeletableCacheDirectory(mContext) + "h5"
                + File.separator + picFileName;
        if (FileUtil.byteToFile(b, picFilePath)) { //compress success
            // The spinner stays up until handleMessage hides it on success or failure.
            ProgressUtil.showLoading(mContext, "");
            mUploadFileModel.upload(picFileName, new File(picFilePath),
                    "image",
                    bizCode, null);
        } else {
            ToastUtil.showToast(mContext, R.string.image_load_failure);
            uploadFailCallBack(mContext.getString(R.string.image_load_failure));
        }
    }

    /**
     * Failures are sent with success true. The failure itself is shown by errorCode
     * REQUEST_SERVER_FAIL and errorMsg in data. Without a callback, nothing is sent.
     */
    private void uploadFailCallBack(String errorMsg) {
        if (null != handler) {
            Response response = new Response();
            response.setSuccess(true);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errorCode", Response.REQUEST_SERVER_FAIL);
            jsonObject.put("errorMsg", errorMsg);
            response.setData(jsonObject);
            handler.complete(JSONObject.toJSONString(response));
        }
    }
}
