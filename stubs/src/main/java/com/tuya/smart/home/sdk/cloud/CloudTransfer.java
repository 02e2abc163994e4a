// Stand-in for the cloud's raw transfer channel: once connected, the bytes a subscribed device sends (send, the
// device's side) go to the data listeners on the main thread; a connect is told to the registered callbacks.
package com.tuya.smart.home.sdk.cloud;

import com.tuya.smart.home.sdk.api.ITuyaTransfer;
import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.home.sdk.callback.ITuyaTransferCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public final class CloudTransfer implements ITuyaTransfer {
    public static final CloudTransfer INSTANCE = new CloudTransfer();
    private final List<ITuyaDataCallback<TransferDataBean>> listeners = new CopyOnWriteArrayList<>();
    private final List<ITuyaTransferCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Set<String> subscribed = new CopyOnWriteArraySet<>();
    private volatile boolean connected;

    @Override
    public void registerTransferDataListener(ITuyaDataCallback<TransferDataBean> listener) {
        listeners.add(listener);
    }

    @Override
    public void unRegisterTransferDataListener(ITuyaDataCallback<TransferDataBean> listener) {
        listeners.remove(listener);
    }

    @Override
    public void registerTransferCallback(ITuyaTransferCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void unRegisterTransferCallback(ITuyaTransferCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void startConnect() {
        connected = true;
        for (ITuyaTransferCallback c : callbacks) {
            InMemoryCloud.main(c::onConnectSuccess);
        }
    }

    @Override
    public void stopConnect() {
        connected = false;
    }

    @Override
    public void subscribeDevice(String devId) {
        subscribed.add(devId);
    }

    @Override
    public void unSubscribeDevice(String devId) {
        subscribed.remove(devId);
    }

    /** The device's side: it sends raw bytes; they arrive only while connected and subscribed to it. */
    public void send(String devId, byte[] data) {
        if (!connected || !subscribed.contains(devId)) {
            return;
        }
        TransferDataBean bean = new TransferDataBean(devId, data);
        for (ITuyaDataCallback<TransferDataBean> l : listeners) {
            InMemoryCloud.main(() -> l.onSuccess(bean));
        }
    }
}
