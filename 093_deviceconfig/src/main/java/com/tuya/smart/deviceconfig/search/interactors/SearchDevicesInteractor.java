package com.tuya.smart.deviceconfig.search.interactors;

import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;

/**
 * Get the list of devices and whether to support fuzzy queries
 */
public interface SearchDevicesInteractor {


    /**
     * Get the list of devices
     * @param keyword
     * @param pageNo
     * @param pageSize
     * @param getDevicesListListener
     */
    void getDevicesByKeyword(String keyword,int pageNo,int pageSize,final GetDevicesListListener getDevicesListListener);

    /**
     *
     * Whether to support fuzzy search
     * @param supportSearchCallback
     */
    void isSupportSearch(final SupportSearchCallback supportSearchCallback);

    /**
     * Mirrors DevicesRepository.GetDevicesListCallback one to one. SearchDevicesInteractorImpl
     * forwards each call unchanged.
     */
    interface GetDevicesListListener{
      void onGetDevicesListSuccess(PageDevicesBean pageDevicesBean);
        void onGetDevicesListFaulure();
    }

    //  Whether to support classification fuzzy query interface
    interface SupportSearchCallback {
        /**
         * Receives false both when search is unsupported and when the check itself failed.
         */
        void supportSearch(boolean isSupport);
    }

}
