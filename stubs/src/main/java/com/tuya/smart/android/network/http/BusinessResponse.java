<<<<<<< HEAD
// Stand-in for the network SDK's response envelope: whether the call succeeded, its error code and message.
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private boolean success;
    private String errorCode;
    private String errorMsg;
=======
// Stand-in for the SDK's response envelope: success flag, error code and message.
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private final boolean success;
    private final String errorCode;
    private final String errorMsg;

    public BusinessResponse(boolean success, String errorCode, String errorMsg) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
>>>>>>> part-p03

    public boolean isSuccess() {
        return success;
    }

<<<<<<< HEAD
    public void setSuccess(boolean success) {
        this.success = success;
    }

=======
>>>>>>> part-p03
    public String getErrorCode() {
        return errorCode;
    }

<<<<<<< HEAD
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
=======
    public String getErrorMsg() {
        return errorMsg;
    }
>>>>>>> part-p03
}
