/*
 * Describes a request's state as a Status plus a code and message: LOADING and SUCCESS are shared
 * static instances keeping the default code "0" and empty message, while falied builds a fresh
 * FAILED instance carrying the given code and message.
 */
package com.tuya.smart.message.base.bean.result;

public class NetworkState {
    public Status status;
    public String code = "0";
    public String msg = "";

    private NetworkState(Status status) {
        this.status = status;
    }

    private NetworkState(Status status,String code, String msg) {
        this.status = status;
        this.code = code;
        this.msg = msg;
    }

    public static NetworkState LOADING = new NetworkState(Status.LOADING);
    public static NetworkState SUCCESS = new NetworkState(Status.SUCCESS);

    public static NetworkState falied(String code, String msg) {
        return new NetworkState(Status.FAILED,code, msg);
    }
}
