/*
 * Adapts DevicesRepository callbacks to the SearchDevicesInteractor listener interfaces. Keyword,
 * page number and page size are passed through unchanged. It adds no caching, retry or paging
 * logic of its own.
 */
package com.tuya.smart.deviceconfig.search.presenter;

import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.deviceconfig.search.interactors.DevicesRepository;
import com.tuya.smart.deviceconfig.search.interactors.SearchDevicesInteractor;

public class SearchDevicesInteractorImpl implements SearchDevicesInteractor {

    /**
     * Supplied through the constructor; SearchDevicesPresenter passes a DevicesRepositoryImpl.
     */
    private final DevicesRepository mDevicesRepository;

    public SearchDevicesInteractorImpl(DevicesRepository devicesRepository){
        this.mDevicesRepository = devicesRepository;
    }


    @Override
    public void getDevicesByKeyword(String keyword,int pageNo,int pageSize,final GetDevicesListListener getDevicesListListener) {
        // Results are relayed on whatever thread the repository uses, which is the main thread for
        // DevicesRepositoryImpl. A null listener drops the result.
        mDevicesRepository.getNetDevicesByKeyword(keyword, pageNo, pageSize, new DevicesRepository.GetDevicesListCallback() {
            @Override
            public void onGetDevicesSuccess(PageDevicesBean pageDevicesBean) {
                if (getDevicesListListener != null) {
                    getDevicesListListener.onGetDevicesListSuccess(pageDevicesBean);
                }
            }

            @Override
            public void onGetDevicesFailure() {
                if (getDevicesListListener !=null) {
                    getDevicesListListener.onGetDevicesListFaulure();
                }
            }
        });
    }

    @Override
    public void isSupportSearch(final SupportSearchCallback supportSearchCallback) {
        // The support answer is relayed as it is, including the false that the repository reports
        // on errors.
        mDevicesRepository.getIsSupportSearch(new DevicesRepository.SupportSearchCallback() {
            @Override
            public void isSupport(boolean isSupport) {
                if (supportSearchCallback != null) {
                    supportSearchCallback.supportSearch(isSupport);
                }
            }
        });
    }


}
