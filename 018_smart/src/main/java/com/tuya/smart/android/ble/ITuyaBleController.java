/*
 * Declares the BLE controller contract: a BleControllerBean starts activation or a pre-connection,
 * and stopActivator cancels activation by MAC. The later calls name a device by devId to send or
 * read channel data, update its stored details or disconnect. Multi-mode status listeners are kept
 * under a register key.
 */
package com.tuya.smart.android.ble;

import androidx.annotation.NonNull;

import com.tuya.smart.android.ble.api.BleControllerBean;
import com.tuya.smart.android.ble.api.BleControllerUpdateBean;
import com.tuya.smart.android.ble.api.OnBleMultiModeDevStatusListener;
import com.tuya.smart.android.ble.api.OnBleRevChannelListener;
import com.tuya.smart.android.ble.api.OnBleSendChannelListener;

import java.util.Map;

public interface ITuyaBleController {

    /**
     * @param bean {@link BleControllerBean}
     */
    void activator(@NonNull BleControllerBean bean);

    void stopActivator(String mac);

    /**
     * @param bean {@link BleControllerBean}
     */
    void preConnect(@NonNull BleControllerBean bean);

    void registerMultiModeDevStatusListener(String registerKey, OnBleMultiModeDevStatusListener onBleMultiModeDevStatusListener);

    /**
     * Takes the same key and listener pair that was passed to registerMultiModeDevStatusListener.
     */
    void unregisterMultiModeDevStatusListener(String registerKey, OnBleMultiModeDevStatusListener onBleMultiModeDevStatusListener);

    /**
     * The dps map carries the data to send, with tuyaCode given as a separate int. The outcome
     * arrives on OnBleSendChannelListener, which returns no value.
     */
    void sendChannel(String devId, int tuyaCode, Map<String, Object> dps, OnBleSendChannelListener listener);

    /**
     * Unlike sendChannel, a successful read returns an untyped Object through
     * OnBleRevChannelListener.onSuccess.
     */
    void revChannel(String devId, int tuyaCode, Map<String, Object> nlKeyMap, OnBleRevChannelListener listener);

    /**
     * The BleControllerUpdateBean carries its own devId in addition to the devId argument.
     */
    void updateControllerBean(String devId, @NonNull BleControllerUpdateBean updateBean);

    void disconnectDevice(String devId);
}
