/*
 * Marks a request as LOADING, SUCCESS or FAILED, with a code and message for the failure case.
 * LOADING and SUCCESS are shared instances that keep code "0" and an empty message, and falied
 * builds a new instance for each failure.
 */
package com.tuya.smart.personal.base.bean.result;

public class NetworkState {
    public Status status;
    public String code = "0";
    public String msg = "";

    private NetworkState(Status status) {
        this.status = status;
    }

    private NetworkState(Status status, String code, String msg) {
        this.status = status;
        this.code = code;
        this.msg = msg;
    }

    public static NetworkState LOADING = new NetworkState(Status.LOADING);
    public static NetworkState SUCCESS = new NetworkState(Status.SUCCESS);

    public static NetworkState falied(String code, String msg) {
        return new NetworkState(Status.FAILED, code, msg);
    }
}
