/*
 * Loads the links already set up for a device, keeps a local copy, and deletes single links,
 * reporting results through the handler. getData must succeed before removeData, because
 * removeData picks the link by its position in the cached list. Each successful load replaces the
 * cache. Each successful deletion trims the cache to match and sends the remaining list.
 * getLinkedNum reads the cache size.
 */
package com.tuya.smart.control.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.control.bean.DevLinkBean;
import com.tuya.smart.control.business.LinkBusiness;

import java.util.ArrayList;
import java.util.List;

public class DevLinkModel extends BaseModel {
    public static final int FAILURE_GET_LINK = 1;
    public static final int SUCCESS_GET_LINK = 2;
    public static final int FAILURE_REMOVE_LINK = 3;
    public static final int SUCCESS_REMOVE_LINK = 4;

    private LinkBusiness mLinkBusiness = new LinkBusiness();
    /**
     * Cache of the last loaded links, changed by both callbacks. The position passed to removeData
     * refers to this list's order. It starts empty, so getLinkedNum returns 0 before any load.
     */
    private List<DevLinkBean> mLinkedList;

    public DevLinkModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mLinkedList = new ArrayList<>();
    }

    public void getData(String devId) {
        mLinkBusiness.queryLinkedList(devId, new Business.ResultListener<ArrayList<DevLinkBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DevLinkBean> devLinkBeans, String o) {
                resultError(FAILURE_GET_LINK, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DevLinkBean> devLinkBeans, String o) {
                // A null result on success sends nothing to the handler and leaves the cache
                // unchanged.
                if (devLinkBeans != null) {
                    mLinkedList.clear();
                    mLinkedList.addAll(devLinkBeans);
                    // Sends the server's list rather than the cache, though both hold the same
                    // entries at this point.
                    resultSuccess(SUCCESS_GET_LINK ,devLinkBeans);
                }
            }
        });
    }

    public void removeData(final int position, String devId) {
        // The position must lie within the cached list, or ArrayList.get throws
        // IndexOutOfBoundsException.
        final DevLinkBean bean = mLinkedList.get(position);
        if (bean != null) {
            // Removing the link of the device itself clears all its links
            final boolean isClear = devId.equals(bean.getDevId());
            // The delete request is keyed only by the device id of the chosen entry.
            mLinkBusiness.deleteLink(bean.getDevId(), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean isSuccess, String o) {
                    resultError(FAILURE_REMOVE_LINK, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean isSuccess, String o) {
                    if (isClear) {
                        mLinkedList.clear();
                    } else {
                        // Removal is by entry, so changes to the list between the request and
                        // this callback do not shift which link is dropped.
                        mLinkedList.remove(bean);
                    }
                    // Sends the whole remaining list, which is empty after a clearing removal.
                    resultSuccess(SUCCESS_REMOVE_LINK, mLinkedList);
                }
            });
        }
    }

    /**
     * Entries from the last load minus successful removals.
     */
    public int getLinkedNum() {
        return mLinkedList.size();
    }

    public void onDestroy() {
        mLinkBusiness.cancelAll();
    }
}
