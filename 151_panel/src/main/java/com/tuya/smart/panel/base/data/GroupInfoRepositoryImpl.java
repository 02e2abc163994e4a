/*
 * Uploads a picture file and then sets it as a group's icon. uploadGroupImg chains two async steps
 * with RxJava: UploadFileModel stores the file and yields a cloud key, and flatMap feeds that key
 * to PanelMoreBusiness.uploadGroupImg. Results are observed on the Android main thread and reach
 * the caller through UploadGroupImgCallback. The Disposable of the latest upload is kept in
 * mDisposable.
 */
package com.tuya.smart.panel.base.data;

import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.business.PanelMoreBusiness;
import com.tuya.smart.panel.base.interactor.repository.GroupInfoRepository;
import com.tuya.smart.rpc.model.UploadFileModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Random;

public class GroupInfoRepositoryImpl implements GroupInfoRepository {
    /**
     * Type and biz values passed to UploadFileModel.upload with every group icon file.
     */
    private static final String UPLOAD_DEV_IMG_TYPE = "image";

    private static final String UPLOAD_DEV_IMG_BIZ = "DEVICE_GROUP_ICON";
    private final Context mContext;
    /**
     * Set on each subscribe, so it refers only to the most recent upload.
     */
    private Disposable mDisposable;

    public GroupInfoRepositoryImpl(Context context) {
        mContext = context;
    }

    @Override
    public void uploadGroupImg(final long groupId, final File file, final UploadGroupImgCallback uploadGroupImgCallback) {
        final UploadFileModel uploadFileModel = new UploadFileModel(mContext);
        Random random = new Random();
        // groupId, the time and the random int are all numbers, so they are added together before
        // ".png" is appended: groupId 5, time 1000 and random 7 give "1012.png". nextInt(100) adds
        // 0 to 99.
        final String filename = groupId + System.currentTimeMillis() + random.nextInt(100) + ".png";
        Observable.create(new ObservableOnSubscribe<UploadFileModel.FileUploadData>() {
            @Override
            public void subscribe(final ObservableEmitter<UploadFileModel.FileUploadData> emmiter) throws Exception {
                // The upload listener turns the callback into a stream: success emits the
                // FileUploadData, and failure emits an error without the response details.
                uploadFileModel.upload(filename, file, UPLOAD_DEV_IMG_TYPE, UPLOAD_DEV_IMG_BIZ, new Business.ResultListener<UploadFileModel.FileUploadData>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String s) {
                        emmiter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String s) {
                        emmiter.onNext(fileUploadData);
                    }
                });
            }
        }).flatMap(new Function<UploadFileModel.FileUploadData, Observable<String>>() {
            @Override
            public Observable<String> apply(final UploadFileModel.FileUploadData fileUploadData) throws Exception {
                // A Single per upload result makes the icon update a one-shot request; it is
                // subscribed on the io scheduler and turned back into an Observable for flatMap.
                return Single.create(new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(final SingleEmitter<String> emmiter) throws Exception {
                        if (fileUploadData != null) {
                            // cloudKey must be non-empty, since substring(1, length) on an empty
                            // string throws; a key "ab" becomes "b", and a one-character key
                            // leaves an empty icon key.
                            String cloudKey = fileUploadData.cloudKey;
                            // drop the leading character of the cloud key
                            String subCloudKey = cloudKey.substring(1, cloudKey.length());
                            PanelMoreBusiness panelMoreBusiness = new PanelMoreBusiness();
                            panelMoreBusiness.uploadGroupImg(groupId, subCloudKey, new Business.ResultListener<String>() {
                                @Override
                                public void onFailure(BusinessResponse businessResponse, String result, String apiName) {
                                    // Any failure of the icon update reaches the observer's
                                    // onError, so the caller sees onUploadFailure.
                                    emmiter.onError(new Throwable());
                                }

                                @Override
                                public void onSuccess(BusinessResponse businessResponse, String result, String apiName) {
                                    emmiter.onSuccess(result);
                                }
                            });
                        }
                    }
                }).toObservable().subscribeOn(Schedulers.io());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            private Disposable mOwnDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                // Both fields hold the same Disposable: the outer one for the repository, and the
                // inner one so this observer can end its own subscription.
                mDisposable = d;
                mOwnDisposable = d;
            }

            @Override
            public void onNext(String url) {
                // Disposing after the first result stops the chain, so at most one success or
                // failure reaches the callback even if onNext could fire again.
                if (mOwnDisposable != null && !mOwnDisposable.isDisposed()) {
                    mOwnDisposable.dispose();
                }

                // url is the result string from the icon update request, not the file name.
                if (uploadGroupImgCallback != null) {
                    uploadGroupImgCallback.onUploadSuccess(url);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mOwnDisposable != null && !mOwnDisposable.isDisposed()) {
                    mOwnDisposable.dispose();
                }

                // The callback may be null; in that case the error is dropped.
                if (uploadGroupImgCallback != null) {
                    uploadGroupImgCallback.onUploadFailure();
                }
            }

            // Left empty because onNext already disposes the subscription.
            @Override
            public void onComplete() {

            }
        });
    }
}
