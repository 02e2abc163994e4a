/*
 * Station variant of IPCTuyaP2PCamera for a camera registered under a parent device, whose local
 * key and product id are used in place of the camera's own. Two createDevice overloads resolve the
 * parent from either raw string args or a ConfigCameraBean, call initNativeOnce, then register the
 * camera with TuyaCameraSDK.createStationCamera on the UPThreadPoolManager pool. The matching
 * connect overloads hash the password with the parent's local key, open a session on the pool and
 * store it in the inherited sessionId, fetching audio params on success. createDevice must run
 * first, since connect reads mLocalkey, mDid and, for the bean overload, mBean and mInitString,
 * which only createDevice sets; callbacks fire on the pool thread.
 */
package com.tuya.smart.camera.ipccamerasdk;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.utils.MD5Utils;
import com.tuya.smart.camera.utils.thread.UPThreadPoolManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

@Keep
public class IPCTuyaStationP2PCamera extends IPCTuyaP2PCamera {
    public static final String TAG=IPCTuyaStationP2PCamera.class.getName();
    /**
     * Device id of the parent; set by both createDevice overloads and passed to
     * createStationCamera.
     */
    public String parentDid;
    /**
     * Parent DeviceBean looked up through TuyaHomeSdk; its local key and product id become
     * mLocalkey and mPid.
     */
    public DeviceBean mParentDevice;

    /**
     * Expects args as [0] devId, [1] parent did, [2] MAC passed to initNativeOnce and [3] the did
     * used for the native camera; fewer than three entries throws before any check or callback
     * runs.
     */
    @Override
    public void createDevice(final OperationDelegateCallBack callBack, int p2pType, String... args) {
        String mMac = args[2];
        parentDid = args[1];
        // A null parent id reports onFailure with all-zero codes and leaves the native side
        // untouched.
        if(parentDid == null){
            L.d(TAG," did is not null, please review your code  !!! ");
            if(callBack != null){
                callBack.onFailure(0,0,0);
            }
            return;
        }
        mParentDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(parentDid);
        // No parent DeviceBean was found for that id, so the call fails the same way.
        if(mParentDevice == null){
            L.d(TAG," mParentDevice is not null, please review your code  !!! ");
            if(callBack != null){
                callBack.onFailure(0,0,0);
            }
            return;
        }
        // Credentials come from the parent, not from the camera: connect mixes mLocalkey into the
        // password hash.
        mLocalkey = mParentDevice.getLocalKey();
        mPid = mParentDevice.getProductId();
        mDevID = args[0];
        mDid = args[3];
        // Native init runs synchronously with an empty init string before the pool task is queued.
        initNativeOnce("",p2pType,mMac);
        // createStationCamera gets this object and its identity hash; an errCode of 0 or more
        // counts as success with empty data, and any negative value goes to onFailure unchanged.
        UPThreadPoolManager.getInstance().execute(this, new Runnable() {
            @Override
            public void run() {
               int errCode= TuyaCameraSDK.createStationCamera(mDid ,parentDid, mPid,IPCTuyaStationP2PCamera.this,System.identityHashCode(IPCTuyaStationP2PCamera.this));
               if(callBack != null){
                   if(errCode >= 0){
                       callBack.onSuccess(0,0,"");
                   }else {
                       callBack.onFailure(0,0,errCode);
                   }
               }
            }
        });
    }

    /**
     * Expects args with [1] password, [3] token and [5] client trace id, so at least six entries;
     * a null array or null password fails with 10001.
     */
    @Override
    public void connect(final OperationDelegateCallBack callBack, String... args) {
        L.d(TAG,"connect start ... ");
        if(args == null || args[1] == null ){
            if(callBack != null){
                callBack.onFailure(sessionId,0,Integer.parseInt("10001"));
            }
            return;
        }
        String mTId =  args[3];
        if(mTId == null){
            mTId = "";
        }
        String pwd = args[1];
        // Password is sent as md5AsBase64 of password + "||" + parent local key; for example
        // password abc with key K hashes the string abc||K.
        final String mPwd = MD5Utils.md5AsBase64(pwd + "||" + mLocalkey);
        clientTraceId = args[5];
        final String token = mTId;
        UPThreadPoolManager.getInstance().execute(this, new Runnable() {
            @Override
            public void run() {
                // Without a did from createDevice the task returns silently and the callback is
                // never called.
                if(mDid == null){
                    return;
                }
                if(TextUtils.isEmpty(clientTraceId)){
                    clientTraceId = "invalid";
                }
                // This overload always uses connect_v3 with user admin; a non-negative result is
                // the session id.
                sessionId = TuyaCameraSDK.connect_v3(mDid,"admin",mPwd,token,clientTraceId,System.identityHashCode(IPCTuyaStationP2PCamera.this));
                if(sessionId >= 0){
                    // Audio parameters are fetched as soon as a session exists, before the caller
                    // hears of success.
                    getAudioParams();
                    if(callBack != null){
                        callBack.onSuccess(sessionId,0,"connect success");
                    }
                }else {
                    // onFailure receives the negative sessionId and a fixed -1.
                    if(callBack != null){
                        callBack.onFailure(sessionId,0,-1);
                    }
                }
            }
        });
    }

    /**
     * The camera's own DeviceBean supplies meshId as the parent id and nodeId as the did; each
     * missing piece fails with 10001.
     */
    @Override
    public void createDevice(final OperationDelegateCallBack callBack, ConfigCameraBean mBean) {
        this.mBean = mBean;
        if(this.mBean == null){
            L.i(TAG,"ConfigCameraBean is null.");
            if(callBack != null){
                callBack.onFailure(0,0,Integer.parseInt("10001"));
            }
            return;
        }
        DeviceBean mDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(this.mBean.getDevId());
        if(mDevice == null){
            L.i(TAG,"DeviceBean is null.");
            if(callBack != null){
                callBack.onFailure(0,0, Integer.parseInt("10001"));
            }
            return;
        }
        this.parentDid = mDevice.getMeshId();
        if(parentDid == null){
            L.i(TAG," did is not null, please review your code  !!! ");
            if(callBack != null){
                callBack.onFailure(0,0, Integer.parseInt("10001"));
            }
            return;
        }
        this.mDid = mDevice.getNodeId();;
        mParentDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(parentDid);
        if(mParentDevice == null){
            L.i(TAG," mParentDevice is not null, please review your code  !!! ");
            if(callBack != null){
                callBack.onFailure(0,0, Integer.parseInt("10001"));
            }
            return;
        }

        mPid = mParentDevice.getProductId();
        mLocalkey = mParentDevice.getLocalKey();
        // Init string and p2p type are kept in fields because connect(callBack) reads them to
        // choose and call the connect variant.
        mInitString = mBean.getInitString();
        mP2PType = mBean.getP2pType();
        String mMac = this.mBean.getLocalId();
        initNativeOnce(mInitString,mP2PType,mMac);
        // Same success rule as the args overload: errCode of 0 or more means onSuccess.
        UPThreadPoolManager.getInstance().execute(this, new Runnable() {
            @Override
            public void run() {
                L.i(TAG,"createDevice "+System.identityHashCode(IPCTuyaStationP2PCamera.this)+" IPCTuyaP2PCamera "+IPCTuyaStationP2PCamera.this+" Thread "+Thread.currentThread().getName());
                int errCode= TuyaCameraSDK.createStationCamera(mDid , parentDid,mPid,IPCTuyaStationP2PCamera.this,System.identityHashCode(IPCTuyaStationP2PCamera.this));
                if(callBack != null){
                    if(errCode >= 0){
                        callBack.onSuccess(0,0,"");
                    }else {
                        callBack.onFailure(0,0,errCode);
                    }
                }
            }
        });
    }

    /**
     * Reads password, token, LAN flag and trace id from the mBean stored by createDevice(bean); a
     * null bean fails with 10001.
     */
    @Override
    public void connect(final OperationDelegateCallBack callBack) {

        if(mBean == null){
            if(callBack != null){
                callBack.onFailure(sessionId,0,Integer.parseInt("10001"));
            }
            return;
        }
        String password = mBean.getPassword();
        mP2PType = mBean.getP2pType();
        final String token = mBean.getToken();
        isLan = mBean.isLan();
        mPwd = MD5Utils.md5AsBase64(password + "||" + mLocalkey);
        clientTraceId = mBean.getClientTraceId();
        // Unlike the args overload, this task is queued without passing this as the pool key.
        UPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                L.d(TAG,"connect "+System.identityHashCode(IPCTuyaStationP2PCamera.this)+" IPCTuyaP2PCamera "+IPCTuyaStationP2PCamera.this+" Thread "+Thread.currentThread().getName());
                if(mDid == null){
                    return;
                }
                // A connect that starts while another is running on the pool returns here without
                // calling its callback.
                if(isConnecting){
                    return;
                }
                isConnecting = true;
                if(TextUtils.isEmpty(clientTraceId)){
                    clientTraceId = "invalid";
                }
                // Type 2 uses connect_v2 with the init string; type 4 uses connectByLanMode when
                // isLan is true, else connect_v3, both with the token; any other type leaves
                // sessionId at its previous value.
                if(2 == mP2PType){
                    sessionId = TuyaCameraSDK.connect_v2(mDid,"admin",mPwd,mInitString,clientTraceId,System.identityHashCode(IPCTuyaStationP2PCamera.this));
                }else if(4 == mP2PType){
                    if(isLan){
                        sessionId = TuyaCameraSDK.connectByLanMode(mDid,"admin",mPwd,token,clientTraceId,System.identityHashCode(IPCTuyaStationP2PCamera.this));
                    }else {
                        sessionId = TuyaCameraSDK.connect_v3(mDid,"admin",mPwd,token,clientTraceId,System.identityHashCode(IPCTuyaStationP2PCamera.this));
                    }

                }
                // The flag is cleared before the result is reported, so a later connect can
                // proceed.
                isConnecting = false;
                if(sessionId >= 0){
                    getAudioParams();
                    L.i(TAG,"connect success ... ");
                    if(callBack != null){
                        callBack.onSuccess(sessionId,0,"connect success");
                    }
                }else {
                    // On failure the negative sessionId is logged and passed to onFailure along
                    // with a fixed -1.
                    L.i(TAG,"connect failure ... "+sessionId);
                    if(callBack != null){
                        callBack.onFailure(sessionId,0,-1);
                    }
                }
            }
        });
    }
}
