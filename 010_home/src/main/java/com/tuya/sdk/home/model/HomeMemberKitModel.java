/*
 * Manages a home's members: updating names and roles, adding and removing members, listing them
 * and their devices, answering invitations and uploading an avatar. Most methods forward their
 * arguments to one MemberKitBusiness instance and turn the business listener's failure into
 * onError with the response's error code and message, and its success into onSuccess. Methods that
 * add a member build the MemberBean locally from the inputs and fill in only the member id that
 * the server returns. The avatar upload is a two-step chain: it first asks for a storage
 * signature, then sends the file with OkHttp to the signed address.
 */
package com.tuya.sdk.home.model;

import com.tuya.sdk.home.bean.MemberResponseBean;
import com.tuya.sdk.home.bean.StorageSignResponseBean;
import com.tuya.sdk.home.business.MemberKitBusiness;
import com.tuya.sdk.home.util.HomeTransfromMapper;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HomeMemberKitModel extends BaseModel implements IMemberModel {

    /**
     * This single business object carries every request of this model and receives onDestroy.
     */
    private MemberKitBusiness mMemberKitBusiness = new MemberKitBusiness();


    /**
     * The SDK's application context is used, so callers can build the model without supplying a
     * Context.
     */
    public HomeMemberKitModel() {
        super(TuyaSdk.getApplication());
    }

    public void onDestroy() {
        mMemberKitBusiness.onDestroy();
    }

    @Override
    public void updateMember(long memberId, String memberName, boolean adminRole, final IResultCallback callback) {
        // Changes the name and the admin flag together; the Boolean the server returns is ignored,
        // and success is reported without a value.
        mMemberKitBusiness.updateMember(memberId, memberName, adminRole, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });

    }

    @Override
    public void updateMember(MemberWrapperBean memberWrapperBean, final IResultCallback callback) {
        // Works like the id-based update, but the changed fields travel inside the wrapper bean.
        mMemberKitBusiness.updateMember(memberWrapperBean, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });

    }


    @Override
    public void updateMemberRole(long memberId, boolean adminRole, final IResultCallback callback) {
        // Changes only the admin flag and leaves the name to the other overloads.
        mMemberKitBusiness.updateMemberRole(memberId, adminRole, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void addMember(long mHomeId, String countryCode, String userAccount, String nickName, boolean adminRole, final ITuyaMemberResultCallback callback) {

        // The returned member is assembled from the arguments before the request, so it reflects
        // what was asked for rather than what the server stored; only the id comes from the
        // response.
        final MemberBean bean = new MemberBean();
        bean.setHomeId(mHomeId);
        bean.setNickName(nickName);
        bean.setAccount(userAccount);
        bean.setAdmin(adminRole);
        mMemberKitBusiness.addMember(mHomeId, countryCode, userAccount, nickName, adminRole, new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Long aLong, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Long memberId, String apiName) {
                if (callback != null) {
                    // The Long from the server becomes the member id: 42 gives a bean with
                    // memberId 42 next to the nickname and account that were passed in.
                    bean.setMemberId(memberId);
                    callback.onSuccess(bean);
                }
            }
        });
    }

    @Override
    public void addMember(MemberWrapperBean memberWrapperBean, final ITuyaDataCallback<MemberBean> callback) {
        // Copies the home id, nickname, head picture, account and admin flag from the wrapper; the
        // server adds only the member id in onSuccess.
        final MemberBean bean = new MemberBean();
        bean.setHomeId(memberWrapperBean.getHomeId());
        bean.setNickName(memberWrapperBean.getNickName());
        bean.setHeadPic(memberWrapperBean.getHeadPic());
        bean.setAccount(memberWrapperBean.getAccount());
        bean.setAdmin(memberWrapperBean.isAdmin());
        mMemberKitBusiness.addMember(memberWrapperBean, new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Long aLong, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Long memberId, String apiName) {
                if (callback != null) {
                    bean.setMemberId(memberId);
                    callback.onSuccess(bean);
                }
            }
        });
    }

    @Override
    public void removeMember(long id, final IResultCallback callback) {
        // Removal goes through the business layer's deleteMember with the given id.
        mMemberKitBusiness.deleteMember(id, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void queryMemberList(long homeId, final ITuyaGetMemberListCallback callback) {
        // The mapper converts raw member responses into SDK member beans before they reach the
        // callback.
        mMemberKitBusiness.getMember(homeId, new Business.ResultListener<ArrayList<MemberResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<MemberResponseBean> memberBeans, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<MemberResponseBean> memberBeans, String apiName) {
                if (callback != null) {
                    callback.onSuccess(HomeTransfromMapper.transformListMemberBean(memberBeans));
                }
            }
        });
    }

    @Override
    public void getMemberDeviceList(long relationId, final ITuyaDataCallback<Map<String, Object>> callback) {
        // The map from the business layer is passed through unchanged.
        mMemberKitBusiness.getMemberDeviceList(relationId, new Business.ResultListener<Map<String, Object>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Map<String, Object> stringObjectMap, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Map<String, Object> stringObjectMap, String apiName) {
                if (callback != null) {
                    callback.onSuccess(stringObjectMap);
                }
            }
        });
    }

    @Override
    public void addMemberAccount(long homeId, String countryCode, String userAccount, boolean adminRole, final IResultCallback callback) {
        // Adds a member by account only; unlike addMember, it builds no bean and returns no member
        // id.
        mMemberKitBusiness.addMemberAccount(homeId, countryCode, userAccount, adminRole, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void uploadMemberAvatar(String suffix, final File file, final IBooleanCallback callback) {
        // Step one asks for an upload signature for the file suffix, and a failure here ends the
        // chain with the business error. Both steps use the callback without a null check, so it
        // must be non-null.
        mMemberKitBusiness.getUploadSign(suffix, new Business.ResultListener<StorageSignResponseBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, StorageSignResponseBean storageSignResponseBean, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, StorageSignResponseBean storageSignResponseBean, String apiName) {
                // Step two runs only after the signature arrives, because the upload URI and
                // headers come from it.
                uploadAvatar(storageSignResponseBean, file, callback);

            }
        });
    }

    @Override
    public void processInvitation(long homeId, boolean isAgree, final IResultCallback callBack) {
        // isAgree decides whether the invitation to the home is accepted or declined; the returned
        // flag is ignored.
        mMemberKitBusiness.processInvitation(homeId, isAgree, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean flag, String apiName) {
                if (null != callBack) {
                    callBack.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean flag, String apiName) {
                if (null != callBack) {
                    callBack.onSuccess();
                }
            }
        });
    }


    /**
     * Sends the file with an HTTP PUT to the signed URI and copies the Content-Type, Authorization
     * and Date values from the signature's headers; Content-Type also sets the body's media type.
     * The call is enqueued, so the callback runs on an OkHttp worker thread rather than the
     * caller's thread.
     */
    private void uploadAvatar(StorageSignResponseBean signResponseBean, File file, final IBooleanCallback callback) {
        MediaType mediaType = MediaType.parse((String) signResponseBean.getHeaders().get("Content-Type"));
        Request request = new Request.Builder()
                .url(signResponseBean.getUri())
                .put(RequestBody.create(mediaType, file))
                .addHeader("Content-Type", (String) signResponseBean.getHeaders().get("Content-Type"))
                .addHeader("Authorization", (String) signResponseBean.getHeaders().get("Authorization"))
                .addHeader("Date", (String) signResponseBean.getHeaders().get("Date"))
                .build();
        TuyaSmartNetWork.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure has no code, so the exception message fills both the code and
                // the message.
                callback.onError(e.getMessage(), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is never read, so the response is closed at once; its status code and
                // message stay readable afterwards.
                response.close();
                if (response.isSuccessful()) {
                    callback.onSuccess();
                } else {
                    // A non-2xx status is reported with its numeric code as a string, so 403
                    // becomes "403", together with the status message.
                    callback.onError(String.valueOf(response.code()), response.message());
                }
            }
        });
    }


}
