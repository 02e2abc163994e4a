/*
 * Drives one image-pick request from a hybrid page: it shows a source chooser, launches either a
 * crop screen or the system picker for a result, and turns the returned image into a JSON reply
 * for the page's CompletionHandler. The request code chosen by the caller decides the path back.
 * Origin requests go to sendImage, which returns the bytes after undoing a 90-degree rotation.
 * Pick and crop requests go to uploadImage, which downsamples the image and then either returns
 * JPEG bytes or writes a cache file and uploads it for a cloud key. Every outcome, including
 * cancel and failure, is reported through the same handler.
 */
package com.tuya.smart.jsbridge.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.facebook.common.internal.ByteStreams;
import com.facebook.common.internal.Closeables;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.multimedia.crop.ImageLoader;
import com.tuya.smart.rpc.model.UploadFileModel;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ImagePicker{
    /**
     * Request codes 2 to 5 must match those checked by ImageUploadCallBack; PERMISSION_DENY is the
     * error code sent when storage permission is refused, and MIN_WIDTH bounds the downsampled
     * width.
     */
    public static final int REQUEST_PERMISSION_CODE = 2;
    public static final int REQUEST_IMAGE_CROP_CODE = 3;
    public static final int REQUEST_IMAGE_CODE = 4;
    public static final int REQUEST_IMAGE_ORIGIN_CODE = 5;
    public static final int PERMISSION_DENY = 2002;
    public static final int MIN_WIDTH = 512;
    private HybridContext mContext;
    private UploadFileModel mUploadFileModel;
    private boolean mNeedCrop;
    private boolean mIsOrigin;
    private CompletionHandler<Object> mHandle;
    private int mUserCancelCode;
    private String mBizCode;
    /**
     * File name of the crop output; it is set in onChoose and read back in uploadImage, so only
     * the instance that launched the crop can find its result.
     */
    private String mPickName;
    /**
     * Passed to startActivityForResult; the callback routes on it, so it also selects sendImage
     * versus uploadImage.
     */
    private int mRequestCode;
    /**
     * When true, every reply is wrapped as a JSON.stringify(...) expression string instead of
     * plain JSON.
     */
    private boolean mNeedStringify;

    public ImagePicker(HybridContext context, int requestCode, String bizCode, boolean needCrop, boolean needStringify, int userCancelCode, boolean isOrigin, CompletionHandler<Object> handler) {
        mContext = context;
        // The upload model is created per picker and released in onDestroy.
        mUploadFileModel = new UploadFileModel(mContext);
        mBizCode = bizCode;
        mNeedCrop = needCrop;
        mIsOrigin = isOrigin;
        mUserCancelCode = userCancelCode;
        mHandle = handler;
        mRequestCode = requestCode;
        mNeedStringify = needStringify;
    }

    public void selectSingleImage() {
        // The chooser offers a single option, so position is not read; dismissing it replies with
        // the user-cancel code.
        FamilyDialogUtils.showBottomChooseDialog(mContext.getCurrentActivity(), mContext.getResources().getString(R.string.discover_choose_pic_source), "", new String[]{mContext.getResources().getString(R.string.my_profile_choose_pic_from_local)}, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int position) {
                Intent intent = new Intent();
                if (mNeedCrop) {
                    // pick from local.
                    mPickName = TuyaHomeSdk.getUserInstance().getUser().getUid() + System.currentTimeMillis()
                            + (int) (Math.random() * 100) + ".jpg";
                    // The crop screen writes to a content URI under the app's own authority,
                    // tagged with a generated name: uid, millisecond timestamp and a number from 0
                    // to 99, then .jpg. uploadImage rebuilds the same URI to read the file back.
                    String uri = String.format("content://%s.hybrid.imageCrop?", mContext.getPackageName());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(uri +
                            "pic_name" + "=" + mPickName));
                    intent.setClass(mContext.getCurrentActivity(), CropActivity.class);

                } else {
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setType("image/*");
                }
                // With no launch interceptor, nothing is started and the handler is not completed.
                if (null != mContext.getActivityLaunchInterceptor()) {
                    mContext.getActivityLaunchInterceptor().startActivityForResult(intent, mRequestCode);
                }
            }

            @Override
            public void onCancelClick() {
                userCancel();
            }
        });
    }

    public void sendImage(Intent data, int resultCode) {
        // A missing handler, intent or data URI, or a result other than RESULT_OK, ends in a toast
        // and a failure reply; with a null handler the reply itself is skipped.
        if (null != mHandle && null != data && null != data.getData() && Activity.RESULT_OK == resultCode) {
            /**
             * 1.先判断需不需要旋转。
             * 2.如果旋转，正常压缩，然后mcode后返回。
             * 3.如果不需要旋转，直接mcode后返回。
             */
            InputStream inputStream = null;
            try {
                inputStream = mContext.getContentResolver().openInputStream(data.getData());
                // The rotation is read from the image metadata, and its absolute value decides
                // whether the image must be re-encoded.
                int rotation = ImageLoader.getMetadataRotation(mContext, data.getData());
                int rotationAbs = rotation < 0 ? -rotation : rotation;
                byte[] content;
                // For example, 90, 270 or -90 give remainder 90, so the bitmap is rotated and
                // re-encoded as JPEG at quality 100, while 0 or 180 keep the original bytes.
                if (rotationAbs % 180 == 90) {
                    Bitmap scaleBitmap = BitmapFactory.decodeStream(inputStream);
                    if (null == scaleBitmap) {
                        throw new IOException("decode failed");
                    }
                    scaleBitmap = rotatingImageView(rotation, scaleBitmap);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    content = baos.toByteArray();
                } else {
                    // Images that are not rotated are passed through byte for byte, keeping the
                    // format and metadata they were picked with.
                    content = ByteStreams.toByteArray(inputStream);
                }
                sendOrigin(content);
            } catch (IOException e) {
                // Open, decode and read failures all become REQUEST_SERVER_FAIL with the
                // load-failure message, and the stream is closed quietly on every path.
                uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL
                        , mContext.getString(R.string.image_load_failure));
            } finally {
                Closeables.closeQuietly(inputStream);
            }
        } else {
            ToastUtil.showToast(mContext, R.string.image_load_failure);
            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL
                    , mContext.getString(R.string.image_load_failure));
        }
    }

    /**
     * Returns a new bitmap drawn through a rotation matrix with filtering on; the input bitmap is
     * not recycled here.
     */
    public static Bitmap rotatingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        //创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * The image bytes go into the data field, which fastjson serialises as a Base64 string.
     */
    private void sendOrigin(byte[] content) {
        ErrorResponseData response = new ErrorResponseData();
        response.setSuccess(true);
        response.setData(content);

        if(mNeedStringify) {
            mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(response)));
        } else {
            mHandle.complete(JSON.toJSONString(response));
        }
    }

    /**
     * Decodes the picked (or cropped) image and either returns it as JPEG bytes
     * or uploads it, depending on the origin flag.
     */
    public void uploadImage(final Intent intent, int resultCode) {
        // A result other than RESULT_OK is reported as a user cancel, and only when a handler
        // exists.
        if (Activity.RESULT_OK != resultCode) {
            if (null != mHandle) {
                userCancel();
            }
            return;
        }
        Bitmap selectedImage = null;
        InputStream stream = null;

        try {
            if (mNeedCrop) {
                // Crop results are read from the URI built from mPickName, so the returned intent
                // is not used on this path.
                stream = mContext.getContentResolver().openInputStream(Uri.parse(String.format("content://%s.hybrid.imageCrop?", mContext.getPackageName()) + "pic_name" + "=" + mPickName));
                selectedImage = BitmapFactory.decodeStream(stream, null, new BitmapFactory.Options());
            } else {
                Uri imageUri = intent.getData();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the bounds, so the sample size can be chosen without
                // allocating the full bitmap; the stream is then reopened because the first read
                // consumed it.
                options.inJustDecodeBounds = true;
                stream = mContext.getContentResolver().openInputStream(imageUri);
                BitmapFactory.decodeStream(stream, null, options);
                Closeables.closeQuietly(stream);

                //原始图片宽度
                int width = options.outWidth;
                // 最小采样率的分母，初值为1
                int sampleSize = 1;

                // Doubles the sample size while halving the width until the width is at most
                // MIN_WIDTH. For example, width 3000 goes to 1500, 750 and then 375, giving
                // inSampleSize 8, while a width of 512 or less keeps 1; height is not considered.
                int quotient = width;
                while (quotient > MIN_WIDTH) {
                    sampleSize = sampleSize * 2;
                    quotient = quotient / 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize;
                stream = mContext.getContentResolver().openInputStream(imageUri);
                selectedImage = BitmapFactory.decodeStream(stream, null, options);
            }
        } catch (Exception e) {
            // Any exception, including a missing crop file, replies with a load failure and
            // returns before a bitmap is used.
            e.printStackTrace();
            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL
                    , mContext.getString(R.string.image_load_failure));
            return;
        } finally {
            Closeables.closeQuietly(stream);
        }

        // A null bitmap means the stream could not be decoded.
        if (null != selectedImage) {
            // In origin mode the JPEG bytes are returned directly; otherwise the bitmap is
            // uploaded and the reply carries only the cloud key.
            if (mIsOrigin) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] b = baos.toByteArray();
                sendOrigin(b);
            } else {
                processAndUploadImage(selectedImage);
            }
        } else {
            ToastUtil.showToast(mContext, R.string.image_load_failure);
            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL
                    , mContext.getString(R.string.image_load_failure));
        }
    }

    /**
     * Cancel replies carry only the error code supplied by the caller; success is not set here.
     */
    private void userCancel() {
        ErrorResponseData response = new ErrorResponseData();
        response.setErrorCode(mUserCancelCode);

        if(mNeedStringify) {
            mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(response)));
        } else {
            mHandle.complete(JSON.toJSONString(response));
        }
    }

    private void processAndUploadImage(final Bitmap bitmap) {
        // JPEG encoding and the file write run on the io scheduler, while the loading dialog, the
        // upload start and the replies are posted back to the UI thread.
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] b = baos.toByteArray();
                final String picFileName = TuyaHomeSdk.getUserInstance().getUser().getUid() + System.currentTimeMillis()
                        + (int) (Math.random() * 100) + ".jpg";
                // The temporary file goes under an h5 folder of the deletable cache directory and
                // uses the same uid, timestamp and random naming as the crop output.
                final String picFilePath = StorageUtil.getTuyaDeletableCacheDirectory(mContext) + "h5" + File.separator + picFileName;
                // If writing the file fails, the page gets a toast and a load-failure reply, and
                // no upload starts.
                if (FileUtil.byteToFile(b, picFilePath))
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressUtil.showLoading(mContext, "");
                            mUploadFileModel.upload(picFileName, new File(picFilePath), "image", mBizCode, new Business.ResultListener<UploadFileModel.FileUploadData>() {
                                @Override
                                public void onFailure(final BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String s) {
                                    // Upload callbacks are posted back to the UI thread before the
                                    // loading dialog is hidden and the reply is sent.
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ProgressUtil.hideLoading();
                                            // The server's error message is sent with the fixed
                                            // REQUEST_SERVER_FAIL code.
                                            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL
                                                    , businessResponse.getErrorMsg());
                                        }
                                    });

                                }

                                @Override
                                public void onSuccess(final BusinessResponse businessResponse, final UploadFileModel.FileUploadData fileUploadData, String s) {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ProgressUtil.hideLoading();
                                            ResponseData responseData = new ResponseData();
                                            responseData.setSuccess(true);
                                            Map<String, String> map = new HashMap<>();
                                            // The reply's data field is a map holding just the
                                            // upload's cloudKey.
                                            map.put("cloudKey", fileUploadData.cloudKey);
                                            responseData.setData(map);

                                            if (mNeedStringify) {
                                                mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(responseData)));
                                            } else {
                                                mHandle.complete(JSON.toJSONString(responseData));
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                else
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, R.string.image_load_failure);
                            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL
                                    , mContext.getString(R.string.image_load_failure));
                        }
                    });
            }
        });
    }

    /**
     * Public so the permission callback can report a refusal; it does nothing when there is no
     * handler.
     */
    public void uploadFailCallBack(int errorCode, String errorMsg) {
        if (null != mHandle) {
            ErrorResponseData response = new ErrorResponseData();
            response.setSuccess(false);
            response.setErrorCode(errorCode);
            response.setErrorMsg(errorMsg);

            if(mNeedStringify) {
                mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(response)));
            } else {
                mHandle.complete(JSON.toJSONString(response));
            }
        }
    }

    /**
     * Called from the host-destroy lifecycle event to release the upload model.
     */
    public void onDestroy() {
        if (mUploadFileModel != null) {
            mUploadFileModel.onDestroy();
        }
    }
}
