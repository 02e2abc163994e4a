package com.tuya.smart.deviceconfig.search.interactors;

import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;

/**
 *
 * external data interface
 */
public interface DevicesRepository {

    /**
     * Get the list of devices, invoke the network request
     * @param keyword
     * @param pageNo
     * @param pageSize
     * @param getDevicesListCallback
     */
    void getNetDevicesByKeyword(String keyword,int pageNo,int pageSize,final GetDevicesListCallback getDevicesListCallback);

    /**
     * Whether to support the classification of fuzzy query, invoke the network request
     * @param supportSearchCallback
     */
    void getIsSupportSearch(SupportSearchCallback supportSearchCallback);


    /**
     * DevicesRepositoryImpl delivers these on the main thread. A failure carries no error detail.
     */
    interface GetDevicesListCallback{
        void onGetDevicesSuccess(PageDevicesBean pageDevicesBean);
        void onGetDevicesFailure();
    }

    /**
     * DevicesRepositoryImpl reports a failed check as isSupport(false), not as a separate error.
     */
    interface SupportSearchCallback{
        void isSupport(boolean isSupport);
    }

}
