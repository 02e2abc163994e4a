// Stand-in for the SDK's cloud response: success flag, error code/message and the result JSON.
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private final String apiName;
    private final boolean success;
    private final String errorCode;
    private final String errorMsg;
    private final Object result;

    public BusinessResponse(String apiName, boolean success, String errorCode, String errorMsg, Object result) {
        this.apiName = apiName;
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.result = result;
    }

    public String getApiName() {
        return apiName;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Object getResult() {
        return result;
    }
}
