/*
 * Fetches the raw type list, then turns it into adapter rows: each entry becomes a TYPE_ITEM, and
 * a TYPE_HEADER is inserted before it when its hdType starts a new run. The rows go out with
 * WHAT_SUCCESS; a failed request sends WHAT_FAILED with the server's code and message.
 */
package com.tuya.smart.feedback.base.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.bean.FeedbackTypeViewBean;
import com.tuya.smart.feedback.base.business.FeedbackBusiness;

import java.util.ArrayList;

/**
 * Loads what the user can give feedback on and lists it by kind (hdType 0 the app, 1 a device), each kind
 * under a header: WHAT_FAILED, or WHAT_SUCCESS with the rows.
 */
public class ChooseFeedbackTypeModel extends BaseModel implements IChooseFeedbackTypeModel {
    public static final int WHAT_FAILED = 1;
    public static final int WHAT_SUCCESS = 2;

    /**
     * Indexed by hdType, so only 0 and 1 can get a header.
     */
    private static final int[] HEADERS = {R.string.feedback_type_app, R.string.feedback_type_device};

    private final FeedbackBusiness mBusiness = new FeedbackBusiness();

    public ChooseFeedbackTypeModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void getFeedbackType() {
        mBusiness.getFeedbackTypes(new Business.ResultListener<ArrayList<JSONObject>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<JSONObject> result, String apiName) {
                resultError(WHAT_FAILED, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<JSONObject> result, String apiName) {
                ArrayList<FeedbackTypeViewBean> rows = new ArrayList<>();
                // -1 differs from every valid index, so the first entry of hdType 0 or 1 gets a
                // header.
                int lastHdType = -1;
                for (JSONObject type : result) {
                    // fastjson's getIntValue yields 0 when the field is missing, so such an entry
                    // counts as the app kind.
                    int hdType = type.getIntValue("hdType");
                    // A header goes in whenever hdType differs from the previous entry's: hdTypes
                    // [0, 0, 1] give header, item, item, header, item, while [0, 1, 0] give three
                    // headers.
                    if (hdType != lastHdType && hdType >= 0 && hdType < HEADERS.length) {
                        FeedbackTypeViewBean header = new FeedbackTypeViewBean();
                        header.setType(FeedbackTypeViewBean.TYPE_HEADER);
                        header.setTitle(mContext.getString(HEADERS[hdType]));
                        rows.add(header);
                    }
                    // Updated for out-of-range types too, so [0, 5, 0] gives header, item, item,
                    // header, item.
                    lastHdType = hdType;
                    FeedbackTypeViewBean item = new FeedbackTypeViewBean();
                    item.setType(FeedbackTypeViewBean.TYPE_ITEM);
                    item.setTitle(type.getString("title"));
                    item.setHdId(type.getString("hdId"));
                    item.setHdType(hdType);
                    rows.add(item);
                }
                resultSuccess(WHAT_SUCCESS, rows);
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
