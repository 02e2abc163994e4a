/*
 * Adds an error code and message to ResponseData. InvalidUtil fills these in with success set to
 * false before the object is converted and sent to the page.
 */
package com.tuya.smart.jsbridge.data;

/**
 * 返回给H5的错误结果
 */
public class ErrorResponseData extends ResponseData {
    // 参数不合法
    public static final int RESPONSE_ARGS_INVALID = 1;
    // 容器已失效
    public static final int RESPONSE_WEB_CONTAINER_INVALID = 2;
    // 插件不可用
    public static final int RESPONSE_JS_PLUGIN_INVALID = 3;
    // 请求失败
    public static final int REQUEST_SERVER_FAIL = 4;
    // 请求无数据
    public static final int REQUEST_SERVER_NO_DATA = 5;
    // 用户取消
    public static final int REQUEST_SERVER_USER_CANCEL = 6;

    /**
     * Defaults to 0, which matches none of the constants below, so an unset code is
     * distinguishable from every listed error.
     */
    private int errorCode;
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
