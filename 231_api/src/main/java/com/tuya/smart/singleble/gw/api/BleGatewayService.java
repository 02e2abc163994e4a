/*
 * Abstract service contract for gateway tasks keyed by device or gateway id: connect, disconnect
 * and heartbeat, each reporting its outcome through an IResultCallback.
 */
package com.tuya.smart.singleble.gw.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;

public abstract class BleGatewayService extends MicroService {

    /**
     * Params is an untyped key-value map whose keys and values are interpreted by the implementing
     * subclass.
     */
    public abstract void sendGatewayConnectTask(String devId, HashMap<String, Object> params, IResultCallback callback);

    public abstract void sendGatewayDisconnectTask(String devId, HashMap<String, Object> params, IResultCallback callback);

    /**
     * gateway send heart beat
     */
    public abstract void sendGatewayHeartBeat(String gwId, IResultCallback callback);
}
