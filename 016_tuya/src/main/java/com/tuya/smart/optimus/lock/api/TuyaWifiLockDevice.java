/*
 * Wraps one lock device, named by the device id given to the constructor, and turns lock
 * operations into asynchronous cloud requests through a LockApi instance or into data-point
 * publishes on the device. Each business listener maps failure to the caller's onError and success
 * to onSuccess, often after converting server beans into the public bean types. Data points are
 * translated between numeric ids and code names with the device's schema map, both for
 * remote-unlock requests coming from the lock and for record data coming from the cloud. When an
 * existing avatar file is given, it is uploaded before the user is added or updated, and the
 * upload result becomes the avatar URL.
 */
package com.tuya.smart.optimus.lock.api;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.lock.api.bean.Record;
import com.tuya.smart.optimus.lock.api.bean.TempPassword;
import com.tuya.smart.optimus.lock.api.bean.UnlockRelation;
import com.tuya.smart.optimus.lock.api.bean.WifiLockUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.optimus.lock.LockApi;
import com.tuya.smart.sdk.optimus.lock.SchemaConverter;
import com.tuya.smart.sdk.optimus.lock.UnlockRelationUtil;
import com.tuya.smart.sdk.optimus.lock.bean.AddUserResultBean;
import com.tuya.smart.sdk.optimus.lock.bean.DynamicPasswordBean;
import com.tuya.smart.sdk.optimus.lock.bean.TempPasswordRequestBean;
import com.tuya.smart.sdk.optimus.lock.bean.TempPasswordResultBean;
import com.tuya.smart.sdk.optimus.lock.bean.UpdateUserRequestBean;
import com.tuya.smart.sdk.optimus.lock.bean.WifiLockUserResultBean;
import com.tuya.smart.sdk.optimus.lock.manager.TuyaDeviceWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * @Description 实现具体的锁操作。远程开关锁逻辑，dp点的解析处理。
 */
class TuyaWifiLockDevice extends TuyaDeviceWrapper implements ITuyaWifiLock {
    public static final String TAG = "TuyaLockDevice";
    /**
     * One LockApi per wrapper; every cloud request in these methods goes through it.
     */
    private final LockApi wifiLockBusiness = new LockApi();
    /**
     * Written by setRemoteUnlockListener and read on each data-point update; while it is null,
     * unlock requests from the lock are dropped.
     */
    private RemoteUnlockListener remoteUnlockListener;
    /**
     * convertId2Code scans these code names in this order, and the first one whose mapped value is
     * a String decides a record's unlock relation. Reordering the list changes which type wins
     * when one record carries several.
     */
    private static List<String> unlockTypes = new ArrayList<String>() {
        {
            add("unlock_fingerprint");
            add("unlock_password");
            add("unlock_temporary");
            add("unlock_dynamic");
            add("unlock_card");
            add("unlock_face");
            add("unlock_key");
            add("unlock_app");
            add("unlock_eye");
            add("unlock_hand");
            add("unlock_finger_vein");
        }
    };

    public TuyaWifiLockDevice(String mDevId) {
        super(mDevId);
        // DP点处理器
        registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dps) {
                // Only updates for this wrapper's own device id are handled; updates for any other
                // id return early.
                if (!devId.equals(TuyaWifiLockDevice.this.mDevId)) {
                    return;
                }
                // The raw dps JSON is keyed by data-point id. Converting it with the device schema
                // keys it by code name, so "unlock_request" can be looked up directly.
                Map<String, Object> dpCodeObj = SchemaConverter.parseJsonToCode(dps, SchemaConverter.getSchemaMap(TuyaWifiLockDevice.this.mDevId));
                Object remoteUnlockObj = dpCodeObj.get("unlock_request");
                // Only an Integer value counts as a request. A missing key, a value of another
                // type, or no listener means nothing is forwarded.
                if (remoteUnlockListener != null && (remoteUnlockObj instanceof Integer)) {
                    L.d(TAG, "remoteUnlockListener : " + remoteUnlockObj);
                    remoteUnlockListener.onReceive(devId, (Integer) remoteUnlockObj);
                }
            }
            @Override
            public void onRemoved(String devId) {}
            @Override
            public void onStatusChanged(String devId, boolean online) {}
            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {}
            @Override
            public void onDevInfoUpdate(String devId) {}
        });
    }

    @Override
    public void setRemoteUnlockListener(RemoteUnlockListener listener) {
        this.remoteUnlockListener = listener;
    }

    @Override
    public void replyRemoteUnlock(boolean agree, final ITuyaResultCallback<Boolean> callback) {
        // The reply is built by code name and converted to id-keyed JSON with the schema before
        // publishing, the reverse of the decoding done in the constructor's listener.
        HashMap<String, Object> dps = new HashMap<>();
        dps.put("reply_unlock_request", agree);
        publishDps(SchemaConverter.toJsonByCode(dps, SchemaConverter.getSchemaMap(mDevId)), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                // A publish gives no payload, so success is reported as true.
                callback.onSuccess(true);
            }
        });
    }

    @Override
    public void getLockUsers(final ITuyaResultCallback<List<WifiLockUser>> callback) {
        wifiLockBusiness.getWifiLockUsers(mDevId,
            new Business.ResultListener<WifiLockUserResultBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, WifiLockUserResultBean lockUserBean, String apiName) {
                    // With no response object there is no server error code, so a local "-1" and a
                    // fixed message are reported. The other business callbacks in this class
                    // follow the same pattern, each with its own message.
                    if (bizResponse != null) {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    } else {
                        callback.onError("-1", "get lock member failed");
                    }
                }
                @Override
                public void onSuccess(BusinessResponse bizResponse, WifiLockUserResultBean lockUserBean, String apiName) {
                    // Server beans are flattened into one WifiLockUser list by getLockUserBeans
                    // before delivery.
                    callback.onSuccess(getLockUserBeans(lockUserBean));
                }
            });
    }

    @Override
    public void addLockUser(final String userName, final File avatarFile, final List<UnlockRelation> unlockRelations,
        final ITuyaResultCallback<String> callback) {
        // A null or missing file skips the upload, and the user is added with an empty avatar URL.
        if (avatarFile == null || !avatarFile.exists()) {
            realAddUser(userName, "", unlockRelations, callback);
            return;
        }
        // The user name, the current millisecond time and a random UUID together keep object keys
        // for repeated uploads of the same name distinct.
        String objectKey = userName + System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
        wifiLockBusiness.uploadFile(objectKey, avatarFile, new ITuyaResultCallback<String>() {
            @Override
            public void onError(String code, String error) {
                // An upload failure ends the call; realAddUser is not reached, so no user is
                // added.
                callback.onError(code, error);
            }

            @Override
            public void onSuccess(String result) {
                // The upload result string is passed on as the avatar URL for the new user.
                realAddUser(userName, result, unlockRelations, callback);
            }
        });
    }

    @Override
    public void updateLockUser(final String reqId, final String userName, final File avatarFile, final List<UnlockRelation> unlockRelations,
        final ITuyaResultCallback<Boolean> callback) {
        if (avatarFile == null || !avatarFile.exists()) {
            // A null or missing file skips the upload and updates with an empty avatar URL. The
            // false flag asks for a full user update, not just the unlock modes.
            realUpdateUser(unlockRelations, reqId, userName, "", false, callback);
            return;
        }

        // Same key scheme as addLockUser, but seeded with the request id instead of the user name.
        String objectKey = reqId + System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";

        wifiLockBusiness.uploadFile(objectKey, avatarFile, new ITuyaResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                realUpdateUser(unlockRelations, reqId, userName, result, false, callback);
            }
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });
    }

    @Override
    public void updateFamilyUserUnlockMode(String reqId, List<UnlockRelation> unlockRelations, ITuyaResultCallback<Boolean> callback) {
        // Name and avatar are sent empty, and the true flag marks the request as changing only the
        // unlock relations.
        realUpdateUser(unlockRelations, reqId, "", "", true, callback);
    }

    @Override
    public void deleteLockUser(String lockUserId, final ITuyaResultCallback<Boolean> callback) {
        wifiLockBusiness.deleteUser(mDevId, lockUserId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean resultBean, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "delete lock user failed");
                }
            }
            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean resultBean, String apiName) {
                callback.onSuccess(resultBean);
            }
        });
    }

    @Override
    public void getDynamicPassword(final ITuyaResultCallback<String> callback) {
        wifiLockBusiness.getDynamicPassword(mDevId, new Business.ResultListener<DynamicPasswordBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DynamicPasswordBean resultBean, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock dynamic password failed");
                }
            }
            @Override
            public void onSuccess(BusinessResponse bizResponse, DynamicPasswordBean resultBean, String apiName) {
                callback.onSuccess(resultBean.getDynamicPassword());
            }
        });
    }

    @Override
    public void createTempPassword(TempPasswordBuilder builder, final ITuyaResultCallback<Boolean> callback) {
        // The builder supplies the request fields; the device id is always taken from this
        // wrapper, not from the builder.
        TempPasswordRequestBean requestBean = builder.build();
        requestBean.setDevId(mDevId);
        String originalPwd = requestBean.getPassword();
        String encryptPwd = null;
        try {
            // The local key from the cached device bean is used as the AES key. If the bean is
            // absent, nothing is encrypted and encryptPwd stays null.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            AESUtil mAESUtil = new AESUtil();
            if (deviceBean != null) {
                mAESUtil.setALGO("AES");
                mAESUtil.setKeyValue(deviceBean.getLocalKey().getBytes());
                encryptPwd = mAESUtil.encrypt(originalPwd);
            }
        } catch (Exception e) {
            // Any exception while keying or encrypting is only logged, which leaves encryptPwd
            // null and is reported just below.
            L.w(TAG, e.toString(), e);
        }
        // One check covers both a missing device and a failed encryption. The request is only sent
        // after the password has been replaced with its encrypted form.
        if (TextUtils.isEmpty(encryptPwd)) {
            callback.onError("-1", "password is null");
            return;
        }
        requestBean.setPassword(encryptPwd);
        wifiLockBusiness.createTempPassword(requestBean, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean resultBean, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "create lock dynamic password failed");
                }
            }
            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean resultBean, String apiName) {
                callback.onSuccess(resultBean);
            }
        });
    }

    @Override
    public void getTempPasswords(final ITuyaResultCallback<List<TempPassword>> callback) {
        wifiLockBusiness.getTempPasswords(mDevId, new Business.ResultListener<ArrayList<TempPasswordResultBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<TempPasswordResultBean> resultBean, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock passwords failed");
                }
            }
            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<TempPasswordResultBean> resultBean, String apiName) {
                // A null or empty server list still ends in onSuccess, with an empty list rather
                // than an error.
                ArrayList<TempPassword> tempPasswords = new ArrayList<>();
                if (resultBean != null && !resultBean.isEmpty()) {
                    for (TempPasswordResultBean passwordResultBean : resultBean) {
                        TempPassword tempPassword = new TempPassword();
                        // The server's time zone id is stored in the countryCode field.
                        tempPassword.countryCode = passwordResultBean.getTimeZoneId();
                        tempPassword.createTime = passwordResultBean.getGmtCreate();
                        tempPassword.id = passwordResultBean.getId();
                        /* 前端接口要求的是毫秒，后端的是秒，需要同步一下 */
                        tempPassword.effectiveTime = Long.parseLong(passwordResultBean.getEffectiveTime() + "000");
                        tempPassword.invalidTime = Long.parseLong(passwordResultBean.getInvalidTime() + "000");
                        tempPassword.name = passwordResultBean.getName();
                        tempPassword.phone = passwordResultBean.getPhone();
                        tempPassword.sequenceNumber = passwordResultBean.getSn();
                        // Status starts as the server's effective value.
                        tempPassword.status = passwordResultBean.getEffective();

                        // Phase 0 forces status to 0, overriding whatever the effective value was.
                        if (passwordResultBean.getPhase() == 0) {
                            tempPassword.status = 0;
                        }
                        tempPasswords.add(tempPassword);
                    }
                }
                callback.onSuccess(tempPasswords);
            }
        });
    }

    @Override
    public void deleteTempPassword(int passwordId, final ITuyaResultCallback<Boolean> callback) {
        wifiLockBusiness.deleteTempPassword(mDevId, passwordId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean resultBean, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "delete lock dynamic password failed");
                }
            }
            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean resultBean, String apiName) {
                callback.onSuccess(resultBean);
            }
        });
    }

    @Override
    public void removeHijackingConfig(UnlockRelation unlockRelation, final ITuyaResultCallback<Boolean> callback) {
        // The unlock type code is turned into this device's data-point id with the device schema.
        String nameString = UnlockRelationUtil.resolveIdByCode(mDevId, unlockRelation.unlockType);
        // The third argument joins the resolved id and the password number with a dash; a resolved
        // id of "12" and a password number of 3 give "12-3".
        wifiLockBusiness.removeHijackingConfig(mDevId, nameString, nameString + "-" + unlockRelation.passwordNumber, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean resultBean, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "remove hijacking config failed");
                }
            }
            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean resultBean, String apiName) {
                callback.onSuccess(resultBean);
            }
        });
    }

    @Override
    public void setHijackingConfig(UnlockRelation unlockRelation, final ITuyaResultCallback<Boolean> callback) {
        String nameString = UnlockRelationUtil.resolveIdByCode(mDevId, unlockRelation.unlockType);
        // Uses the same id and "id-number" pair as removeHijackingConfig, so a config set here can
        // be removed there with the same UnlockRelation.
        wifiLockBusiness.addHijackingConfig(mDevId, nameString, nameString + "-" + unlockRelation.passwordNumber, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean resultBean, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "set hijacking config failed");
                }
            }
            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean resultBean, String apiName) {
                callback.onSuccess(resultBean);
            }
        });
    }

    @Override
    public void getHijackRecords(int offset, int limit, final ITuyaResultCallback<Record> callback) {
        // Only the single code "hijack" is converted to ids to filter the records.
        List<String> hijackTypeList = new ArrayList<>();
        hijackTypeList.add("hijack");
        List<String> resolveIds = UnlockRelationUtil.convertCodesToIds(mDevId, hijackTypeList);
        wifiLockBusiness.getHijackingRecords(mDevId, resolveIds, offset, limit, new Business.ResultListener<Record>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Record resultBean, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock hijack record failed");
                }
            }
            @Override
            public void onSuccess(BusinessResponse bizResponse, Record resultBean, String apiName) {
                // convertId2Code changes resultBean in place, filling dpCodeMap and
                // unlockRelation, before it is handed to the caller.
                convertId2Code(resultBean);
                callback.onSuccess(resultBean);
            }
        });
    }

    @Override
    public void getUnlockRecords(int offset, int limit, final ITuyaResultCallback<Record> callback) {
        // The same eleven codes as unlockTypes, but built fresh on each call.
        List<String> unlockTypeList = new ArrayList<>();
        unlockTypeList.add("unlock_fingerprint");
        unlockTypeList.add("unlock_password");
        unlockTypeList.add("unlock_temporary");
        unlockTypeList.add("unlock_dynamic");
        unlockTypeList.add("unlock_card");
        unlockTypeList.add("unlock_face");
        unlockTypeList.add("unlock_key");
        unlockTypeList.add("unlock_app");
        unlockTypeList.add("unlock_eye");
        unlockTypeList.add("unlock_hand");
        unlockTypeList.add("unlock_finger_vein");
        List<String> resolveIds = UnlockRelationUtil.convertCodesToIds(mDevId, unlockTypeList);
        // Uses the same getHijackingRecords request as getHijackRecords; the two methods differ
        // only in the type ids they pass.
        wifiLockBusiness.getHijackingRecords(mDevId, resolveIds, offset, limit, new Business.ResultListener<Record>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Record resultBean, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get unlock record failed");
                }
            }
            @Override
            public void onSuccess(BusinessResponse bizResponse, Record resultBean, String apiName) {
                convertId2Code(resultBean);
                callback.onSuccess(resultBean);
            }
        });
    }

    @Override
    public void getRecords(List<String> recordTypeCodes, int offset, int limit, final ITuyaResultCallback<Record> callback) {
        // The caller picks the type codes; they are converted to ids for this device and sent
        // through getUserRecords.
        List<String> resolveIds = UnlockRelationUtil.convertCodesToIds(mDevId, recordTypeCodes);
        wifiLockBusiness.getUserRecords(mDevId, resolveIds, offset, limit, new Business.ResultListener<Record>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Record resultBean, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock alarm record failed");
                }
            }
            @Override
            public void onSuccess(BusinessResponse bizResponse, Record resultBean, String apiName) {
                convertId2Code(resultBean);
                callback.onSuccess(resultBean);
            }
        });
    }

    private void realAddUser(String userName, String avatarUrl, List<UnlockRelation> unlockRelations,
        final ITuyaResultCallback<String> callback) {
        // toPasswordKeys turns each unlock relation into a password key entry for this device's
        // schema.
        ArrayList passwordKeyBeans = UnlockRelationUtil.toPasswordKeys(mDevId, unlockRelations);
        wifiLockBusiness.addUser(mDevId, userName, avatarUrl, passwordKeyBeans, new Business.ResultListener<AddUserResultBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, AddUserResultBean addResultBean, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "add lock user failed");
                }
            }
            @Override
            public void onSuccess(BusinessResponse bizResponse, AddUserResultBean addResultBean, String apiName) {
                // The caller receives the user id from the add result.
                callback.onSuccess(addResultBean.getUserId());
            }
        });
    }

    private void realUpdateUser(List<UnlockRelation> unlockRelations, String reqId, String userName, String avatarUrl,
        boolean updateUnlockOnly,  final ITuyaResultCallback<Boolean> callback ) {
        ArrayList passwordKeyBeans = UnlockRelationUtil.toPasswordKeys(mDevId, unlockRelations);
        // One request bean carries device id, user id, name, avatar URL and password keys; the
        // flag set next decides how much of it the update applies.
        UpdateUserRequestBean updateUserRequestBean = new UpdateUserRequestBean(mDevId, reqId, userName, avatarUrl, passwordKeyBeans);
        updateUserRequestBean.setUpdateUnlockOnly(updateUnlockOnly);
        wifiLockBusiness.updateUser(updateUserRequestBean, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (bizResponse != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "update lock member failed");
                }
            }
            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 把警报数据中的dp id 转为 dp code
     */
    private void convertId2Code(Record resultBean) {
        // Null datas leaves the record unchanged.
        List<Record.DataBean> datas = resultBean.datas;
        if (datas != null) {
            for (Record.DataBean data : datas) {
                if (data.dpData != null) {
                    // dpCodeMap is set for every entry that has dpData, even when no unlock type
                    // matches below; in that case unlockRelation keeps whatever value it had.
                    data.dpCodeMap = SchemaConverter.convertIdToCode(data.dpData, SchemaConverter.getSchemaMap(mDevId));
                    if (!data.dpCodeMap.isEmpty()) {
                        for (String fieldTypeString : unlockTypes) {
                            Object number = data.dpCodeMap.get(fieldTypeString);
                            // Only String values are taken as password numbers; they go through
                            // Integer.parseInt, so the string is expected to hold a decimal
                            // integer.
                            if (number instanceof String) {
                                data.unlockRelation = new UnlockRelation();
                                data.unlockRelation.passwordNumber = Integer.parseInt((String) number);
                                data.unlockRelation.unlockType = fieldTypeString;
                                // Stopping at the first match gives each record at most one unlock
                                // relation.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Family members are listed first, then non-family members; a null or empty group adds
     * nothing, so both empty give an empty list.
     */
    private ArrayList<WifiLockUser> getLockUserBeans(WifiLockUserResultBean lockUserResultBean) {
        List<WifiLockUserResultBean.FamilyMemberBean> familyMemberBeans = lockUserResultBean.getFamilyMember();
        List<WifiLockUserResultBean.NonFamilyMemberBean> nonFamilyMemberBeans = lockUserResultBean.getNonFamilyMember();
        ArrayList<WifiLockUser> lockUserBeans = new ArrayList<>();

        if (familyMemberBeans != null && !familyMemberBeans.isEmpty()) {
            for (WifiLockUserResultBean.FamilyMemberBean familyMemberBean : familyMemberBeans) {
                WifiLockUser lockUserBean = new WifiLockUser();
                lockUserBean.devId = familyMemberBean.getDevId();
                // For family members the owner id comes from the gid field, and the user id and
                // contact come from the family user id and account.
                lockUserBean.ownerId = familyMemberBean.getGid();
                lockUserBean.userId = familyMemberBean.getFamilyUserId();
                lockUserBean.userName = familyMemberBean.getUserName();
                lockUserBean.contact = familyMemberBean.getUserAccount();
                // Unlock ids are parsed back into UnlockRelation objects using the device id taken
                // from the member bean.
                lockUserBean.unlockRelations = UnlockRelationUtil.parseUnlockRelations(lockUserBean.devId, familyMemberBean.getUnlockIds());
                // userType 1 marks a family member; family entries get no avatar URL here.
                lockUserBean.userType = 1;
                lockUserBeans.add(lockUserBean);
            }
        }

        if (nonFamilyMemberBeans != null && !nonFamilyMemberBeans.isEmpty()) {
            for (WifiLockUserResultBean.NonFamilyMemberBean nonFamilyMemberBean : nonFamilyMemberBeans) {
                WifiLockUser lockUserBean = new WifiLockUser();
                lockUserBean.devId = nonFamilyMemberBean.getDevId();
                lockUserBean.ownerId = nonFamilyMemberBean.getOwnerId();
                lockUserBean.userId = nonFamilyMemberBean.getUserId();
                lockUserBean.userName = nonFamilyMemberBean.getUserName();
                lockUserBean.contact = nonFamilyMemberBean.getContact();
                lockUserBean.unlockRelations = UnlockRelationUtil.parseUnlockRelations(lockUserBean.devId, nonFamilyMemberBean.getUnlockIds());
                // Only non-family members carry an avatar URL from the server.
                lockUserBean.avatarUrl = nonFamilyMemberBean.getAvatar();
                // userType 2 marks a non-family member.
                lockUserBean.userType = 2;
                lockUserBeans.add(lockUserBean);
            }
        }

        return lockUserBeans;
    }
}
