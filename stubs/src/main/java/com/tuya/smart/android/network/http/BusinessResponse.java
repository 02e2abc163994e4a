// Stand-in for the cloud SDK's response envelope: success flag, result text, error code and message.
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private boolean success;
    private String result;
    public String errorCode;
    private String errorMsg;
    private String apiName;
    private long t = System.currentTimeMillis();

    public BusinessResponse() {
    }

    public BusinessResponse(boolean success, String errorCode, String errorMsg, String apiName) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.apiName = apiName;
    }

    public static BusinessResponse ok(String apiName, String result) {
        BusinessResponse r = new BusinessResponse();
        r.success = true;
        r.apiName = apiName;
        r.result = result;
        return r;
    }

    public static BusinessResponse fail(String apiName, String errorCode, String errorMsg) {
        BusinessResponse r = new BusinessResponse();
        r.apiName = apiName;
        r.errorCode = errorCode;
        r.errorMsg = errorMsg;
        return r;
    }

    public boolean isSuccess() {
        return success;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getApiName() {
        return apiName;
    }

    public long getT() {
        return t;
    }
}
