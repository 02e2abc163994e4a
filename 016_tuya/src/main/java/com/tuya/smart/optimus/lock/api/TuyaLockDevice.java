/*
 * Provides smart-lock operations for one device by combining the inherited device delegate with
 * server requests made through lockBusiness. The remote-unlock handshake works through data
 * points: the constructor's listener passes incoming unlock_request values to the registered
 * RemoteUnlockListener, and replyRemoteUnlock publishes the answer. User, password and record
 * operations are asynchronous server calls whose listener results are translated into
 * ITuyaResultCallback calls. Adding or updating a user with an existing image file first uploads
 * the file and sends the user request only after the upload succeeds. Record results are filled in
 * place by convertId2Code before they are delivered.
 */
package com.tuya.smart.optimus.lock.api;

import android.text.TextUtils;

import com.tuya.sdk.optimus.lock.a;
import com.tuya.sdk.optimus.lock.b;
import com.tuya.sdk.optimus.lock.bean.AddUserResultBean;
import com.tuya.sdk.optimus.lock.bean.DynamicPasswordBean;
import com.tuya.sdk.optimus.lock.bean.LockUserResultBean;
import com.tuya.sdk.optimus.lock.bean.TempPasswordRequestBean;
import com.tuya.sdk.optimus.lock.bean.TempPasswordResultBean;
import com.tuya.sdk.optimus.lock.bean.UpdateUserRequestBean;
import com.tuya.sdk.optimus.lock.c;
import com.tuya.sdk.optimus.lock.manager.TuyaDeviceWrapper;
import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.lock.api.bean.LockUser;
import com.tuya.smart.optimus.lock.api.bean.Record;
import com.tuya.smart.optimus.lock.api.bean.TempPassword;
import com.tuya.smart.optimus.lock.api.bean.UnlockRelation;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every Business.ResultListener below handles errors the same way. When a BusinessResponse exists,
 * its error code and message are passed on; otherwise "-1" is used with a fixed message naming the
 * operation.
 */
public class TuyaLockDevice extends TuyaDeviceWrapper implements ITuyaLock {

    public static final String TAG = "TuyaLockDevice";
    /**
     * Order matters. convertId2Code checks these codes from first to last and stops at the first
     * one present with a String value, so a record carrying both a fingerprint entry and a card
     * entry is reported as fingerprint.
     */
    private static List<String> unlockTypes = new ArrayList<String>() {
        {
            add(TuyaUnlockType.FINGERPRINT);
            add(TuyaUnlockType.PASSWORD);
            add(TuyaUnlockType.TEMPORARY);
            add(TuyaUnlockType.DYNAMIC);
            add(TuyaUnlockType.CARD);
            add(TuyaUnlockType.FACE);
            add(TuyaUnlockType.KEY);
            add(TuyaUnlockType.APP);
            add(TuyaUnlockType.EYE);
            add(TuyaUnlockType.HAND);
            add(TuyaUnlockType.FINGER_VEIN);
        }
    };

    /**
     * Read when each event arrives rather than captured at construction, so a listener set later
     * still receives requests. While it is null, incoming requests are dropped.
     */
    private RemoteUnlockListener remoteUnlockListener;
    /**
     * One instance per lock device, shared by all server operations below. Its overloads are told
     * apart only by argument types; for example, a(mDevId, userId, ...) with a String deletes a
     * user, while a(mDevId, password, ...) with an int deletes a temporary password.
     */
    private final a lockBusiness = new a();

    /**
     * Registers the data-point listener as soon as the wrapper exists. Of its callbacks, only
     * onDpUpdate does anything; removal, status, network and info events are ignored.
     */
    public TuyaLockDevice(String devId) {
        super(devId);
        registerDevListener(new IDevListener() {

            @Override
            public void onDpUpdate(String devId, String dpStr) {
                // Events for any other device id are ignored. The comparison uses the id this
                // instance was built with.
                if (devId.equals(TuyaLockDevice.this.mDevId)) {
                    // The raw data-point text is passed to c.a together with c.a(mDevId). The
                    // returned map is then read by the code name unlock_request, not by a numeric
                    // id.
                    Map<String, Object> map = c.a(dpStr, c.a(TuyaLockDevice.this.mDevId));
                    Object object = map.get("unlock_request");
                    // Only an Integer value is forwarded, and it becomes the userId argument of
                    // onReceive. A missing key, a value of another type or an unset listener means
                    // the event is dropped without notice.
                    if (remoteUnlockListener != null && object instanceof Integer) {
                        L.d(TAG, "remoteUnlockListener : " + object);
                        remoteUnlockListener.onReceive(devId, (int) object);
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }
        });
    }

    @Override
    public void setRemoteUnlockListener(RemoteUnlockListener listener) {
        remoteUnlockListener = listener;
    }

    @Override
    public void replyRemoteUnlock(boolean unlock, final ITuyaResultCallback<Boolean> callback) {
        // The Boolean itself is stored under reply_unlock_request, so both true and false publish
        // a value. The map goes through c.b with the same device-derived argument used on the
        // incoming path.
        HashMap<String, Object> map = new HashMap<>();
        map.put("reply_unlock_request", unlock);
        String str = c.b(map, c.a(mDevId));
        // The success branch always passes true, whatever the unlock flag was. The Boolean the
        // caller receives therefore confirms the publish, not the answer that was sent.
        publishDps(str, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(true);
            }
        });
    }

    @Override
    public void getUsers(final ITuyaResultCallback<List<LockUser>> callback) {
        // On success, the response bean is flattened into LockUser objects by getLockUserBeans
        // before it reaches the caller.
        lockBusiness.a(mDevId, new Business.ResultListener<LockUserResultBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, LockUserResultBean bizResult, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock member failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, LockUserResultBean lockUserResultBean, String apiName) {
                callback.onSuccess(getLockUserBeans(lockUserResultBean));
            }
        });
    }


    @Override
    public void addUser(final String userName, File file, final List<UnlockRelation> unlockRelations, final ITuyaResultCallback<String> callback) {
        // The upload step runs only for a non-null file that exists on disk. A missing file falls
        // back to an empty avatar value rather than failing.
        if (file != null && file.exists()) {
            // The upload name joins the user name, the current time in milliseconds, a random UUID
            // and ".png", for example "bob" + "1234" + a UUID + ".png". The time and UUID keep two
            // uploads for the same name apart, and the extension is .png whatever format the file
            // has.
            String userIcon = userName + System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
            lockBusiness.a(userIcon, file, new ITuyaResultCallback<String>() {
                @Override
                public void onError(String code, String error) {
                    callback.onError(code, error);
                }

                @Override
                public void onSuccess(String result) {
                    // The string returned by the upload becomes the avatar value, so the user is
                    // created only after the upload succeeds. An upload error ends the call
                    // without creating anyone.
                    realAddUser(userName, result, unlockRelations, callback);
                }
            });
        } else {
            // An empty string, not null, marks the no-avatar case for realAddUser.
            realAddUser(userName, "", unlockRelations, callback);
        }
    }

    @Override
    public void updateUser(final String userId, final String userName, File file, final List<UnlockRelation> unlockRelations, final ITuyaResultCallback<Boolean> callback) {
        if (file != null && file.exists()) {
            // Uses the same naming scheme as addUser, but the prefix is the user id instead of the
            // name.
            String userIcon = userId + System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
            lockBusiness.a(userIcon, file, new ITuyaResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    realUpdateUser(unlockRelations, userId, userName, result, callback);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    callback.onError(errorCode, errorMessage);
                }
            });
        } else {
            // An empty avatar value is sent when no usable file is given.
            realUpdateUser(unlockRelations, userId, userName, "", callback);
        }
    }

    @Override
    public void deleteUser(final String userId, final ITuyaResultCallback<Boolean> callback) {
        // The server's Boolean is passed through unchanged rather than being replaced with true.
        lockBusiness.a(mDevId, userId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "delete lock user failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                callback.onSuccess(aBoolean);
            }
        });
    }

    @Override
    public void getDynamicPassword(final ITuyaResultCallback<String> callback) {
        lockBusiness.b(mDevId, new Business.ResultListener<DynamicPasswordBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DynamicPasswordBean bizResult, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock dynamic password failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DynamicPasswordBean dynamicPasswordBean, String apiName) {
                // Only the password string is passed back; the other fields of the bean are
                // discarded.
                callback.onSuccess(dynamicPasswordBean.getDynamicPassword());
            }
        });
    }

    @Override
    public void createTempPassword(TempPasswordBuilder tempPasswordBuilder, final ITuyaResultCallback<Boolean> callback) {
        // build() returns the request bean, which is then modified in place. The device id is set
        // here, and the plaintext password is later replaced by its ciphertext.
        final TempPasswordRequestBean requestBean = tempPasswordBuilder.build();
        requestBean.setDevId(mDevId);
        String pwd = requestBean.getPassword();
        String sendingPwd = null;
        try {
            // Encryption needs the device's cached bean, whose local key bytes become the AES key.
            // If the bean is absent, sendingPwd stays null. If the key is missing or the cipher
            // throws, the exception is only logged and sendingPwd also stays null.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            AESUtil helper = new AESUtil();
            if (deviceBean != null) {
                helper.setALGO("AES");
                helper.setKeyValue(deviceBean.getLocalKey().getBytes());
                sendingPwd = helper.encrypt(pwd);
            }
        } catch (Exception e) {
            L.w(TAG, e.toString(), e);
        }
        // This check covers every failure above and also an empty ciphertext. In each case the
        // caller gets "-1" with "password is null" and no server request is made.
        if (TextUtils.isEmpty(sendingPwd)) {
            callback.onError("-1", "password is null");
            return;
        }
        // Only the encrypted form is put into the request that is sent.
        requestBean.setPassword(sendingPwd);
        lockBusiness.a(requestBean, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "create lock dynamic password failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }


    @Override
    public void getTempPasswords(final ITuyaResultCallback<List<TempPassword>> callback) {
        lockBusiness.c(mDevId, new Business.ResultListener<ArrayList<TempPasswordResultBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<TempPasswordResultBean> bizResult, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock passwords failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<TempPasswordResultBean> tempPasswordResultBeans, String apiName) {
                // An absent or empty server list produces an empty result through onSuccess, not
                // an error.
                ArrayList<TempPassword> result = new ArrayList<>();
                if (tempPasswordResultBeans != null && !tempPasswordResultBeans.isEmpty()) {
                    for (TempPasswordResultBean bean : tempPasswordResultBeans) {
                        TempPassword password = new TempPassword();
                        password.countryCode = bean.getTimeZoneId();
                        password.createTime = bean.getGmtCreate();
                        password.id = bean.getId();
                        // Appending "000" to the text and parsing it multiplies the value by 1000;
                        // for example, an effective time of 1700 is stored as 1700000. Text that
                        // is not an integer makes parseLong throw inside this callback.
                        password.effectiveTime = Long.parseLong(bean.getEffectiveTime() + "000");
                        password.invalidTime = Long.parseLong(bean.getInvalidTime() + "000");
                        password.name = bean.getName();
                        password.phone = bean.getPhone();
                        password.sequenceNumber = bean.getSn();
                        // The phase check below must run after this line, because it overwrites
                        // the status taken from the server.
                        password.status = bean.getEffective();

                        if (bean.getPhase() == 0) {
                            //未同步到锁
                            password.status = 0;
                        }
                        result.add(password);
                    }
                }
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void deleteTempPassword(int password, final ITuyaResultCallback<Boolean> callback) {
        // The int argument selects the a(String, int, listener) overload, which is distinct from
        // deleteUser's String user id.
        lockBusiness.a(mDevId, password, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "delete lock dynamic password failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }

    @Override
    public void getHijackRecords(int offset, int rows, final ITuyaResultCallback<Record> callback) {
        // Hijack records use the same type-to-id step as getRecords, with the single type
        // "hijack", but they are requested through the a overload instead of b.
        ArrayList<String> types = new ArrayList<>();
        types.add("hijack");
        // The type names are passed to b.a with the device id, and the request carries the list it
        // returns.
        List<String> ids = b.a(mDevId, types);
        lockBusiness.a(mDevId, ids, offset, rows, new Business.ResultListener<Record>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Record bizResult, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock hijack record failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Record bizResult, String apiName) {
                // The Record is modified in place before delivery, so the caller receives
                // dpCodeMap and unlockRelation already filled.
                convertId2Code(bizResult);
                callback.onSuccess(bizResult);
            }
        });
    }

    @Override
    public void getRecords(List<String> usertypes, int offset, int rows, final ITuyaResultCallback<Record> callback) {
        // Caller-supplied type names go to b.a unchanged. Offset and rows are forwarded as given,
        // with no range check here.
        List<String> ids = b.a(mDevId, usertypes);
        lockBusiness.b(mDevId, ids, offset, rows, new Business.ResultListener<Record>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Record bizResult, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock alarm record failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Record bizResult, String apiName) {
                convertId2Code(bizResult);
                callback.onSuccess(bizResult);
            }
        });
    }

    private void realAddUser(final String userName, final String result, List<UnlockRelation> unlockRelations, final ITuyaResultCallback<String> callback) {
        // b.b turns the unlock relations into a raw ArrayList, which is sent with the user name
        // and avatar value. Success delivers only the new user's id from the response.
        ArrayList ids = b.b(mDevId, unlockRelations);
        lockBusiness.a(mDevId, userName, result, ids, new Business.ResultListener<AddUserResultBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, AddUserResultBean bizResult, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "add lock user failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, AddUserResultBean addUserResultBean, String apiName) {
                callback.onSuccess(addUserResultBean.getUserId());
            }
        });
    }

    private void realUpdateUser(List<UnlockRelation> unlockRelations, String userId, String userName, String result, final ITuyaResultCallback<Boolean> callback) {
        ArrayList baseUnlockBeans = b.b(mDevId, unlockRelations);
        UpdateUserRequestBean bean = new UpdateUserRequestBean(mDevId, userId, userName, result, baseUnlockBeans);
        // The flag is set exactly when there are no unlock entries to send, whether b.b returned
        // null or an empty list. Otherwise the flag is not touched here.
        if (baseUnlockBeans == null || baseUnlockBeans.isEmpty()) {
            bean.setUpdateUnlockOnly(true);
        }
        lockBusiness.a(bean, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "update lock member failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }

    /**
     * Walks record.datas and fills two fields of each entry in place. Entries without dpData are
     * left untouched. For the others, dpCodeMap is set from c.c, and when that map is non-empty,
     * unlockRelation comes from the first code in unlockTypes whose value is a String.
     */
    private void convertId2Code(Record record) {
        List<Record.DataBean> datas = record.datas;
        if (datas != null) {
            for (Record.DataBean data : datas) {
                if (data.dpData != null) {
                    data.dpCodeMap = c.c(data.dpData, c.a(mDevId));
                    if (!data.dpCodeMap.isEmpty()) {
                        for (String s : unlockTypes) {
                            Object object = data.dpCodeMap.get(s);
                            // Non-String values are skipped, not converted. A String such as "12"
                            // gives passwordNumber 12; text that is not an integer makes parseInt
                            // throw, and the exception leaves the success callback before the
                            // caller is notified.
                            if (object instanceof String) {
                                data.unlockRelation = new UnlockRelation();
                                data.unlockRelation.passwordNumber = Integer.parseInt((String) object);
                                data.unlockRelation.unlockType = s;
                                // Breaking here keeps at most one relation per entry, chosen by
                                // list order.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Family members come first with userType 1, then non-family members with userType 2. Either
     * list may be null or empty and is then skipped, so the result is an empty list, never null,
     * when both are absent.
     */
    private ArrayList<LockUser> getLockUserBeans(LockUserResultBean lockUserResultBean) {
        List<LockUserResultBean.FamilyMemberBean> family = lockUserResultBean.getFamilyMember();
        ArrayList<LockUser> users = new ArrayList();

        if (family != null && !family.isEmpty()) {
            for (LockUserResultBean.FamilyMemberBean bean : family) {
                LockUser user = new LockUser();
                user.devId = bean.getDevId();
                // The two member kinds map different server fields. For family members, the owner
                // comes from gid and the contact from the account. Only non-family members get an
                // avatar URL.
                user.ownerId = bean.getGid();
                user.userId = bean.getFamilyUserId();
                user.userName = bean.getUserName();
                user.contact = bean.getUserAccount();
                user.unlockRelations = b.c(user.devId, bean.getUnlockIds());
                user.userType = 1;
                users.add(user);
            }
        }
        List<LockUserResultBean.NonFamilyMemberBean> nonFamily = lockUserResultBean.getNonFamilyMember();
        if (nonFamily != null && !nonFamily.isEmpty()) {
            for (LockUserResultBean.NonFamilyMemberBean bean : nonFamily) {
                LockUser user = new LockUser();
                user.devId = bean.getDevId();
                user.ownerId = bean.getOwnerId();
                user.userId = bean.getUserId();
                user.userName = bean.getUserName();
                user.contact = bean.getContact();
                user.unlockRelations = b.c(user.devId, bean.getUnlockIds());
                user.avatarUrl = bean.getAvatar();
                user.userType = 2;
                users.add(user);
            }
        }
        return users;
    }


}
