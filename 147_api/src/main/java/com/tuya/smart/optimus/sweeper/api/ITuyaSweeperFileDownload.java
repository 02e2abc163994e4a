/*
 * Declares the operations for downloading sweeper files: registering and unregistering a download
 * listener, listing files whole or by page, confirming a download by file id, querying progress
 * and tearing down, with each result delivered through an ITuyaResultCallback.
 */
package com.tuya.smart.optimus.sweeper.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListPageBean;
import com.tuya.smart.optimus.sweeper.api.bean.SweeperProgressbean;

import java.util.ArrayList;

public interface ITuyaSweeperFileDownload {
    void registerDownloadListener(final ISweeperFileDownloadListener listener);

    void unRegisterDownloadListener();

    /**
     * Unpaged variant, delivering the list as an ArrayList of info beans rather than the page bean
     * the paged overload returns.
     */
    void getFileList(final ITuyaResultCallback<ArrayList<SweeperFileListInfoBean>> callback);

    /**
     * 分页查询
     */
    void getFileList(int pageNo, int pageSize, ITuyaResultCallback<SweeperFileListPageBean> callback);

    void confirmDownload(long fileId, final ITuyaResultCallback<Integer> callback);

    void queryProgress(final ITuyaResultCallback<SweeperProgressbean> callback);

    void onDestroy();
}
