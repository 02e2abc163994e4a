// Stand-in for the cloud SDK's home facade: every instance it hands out answers from the in-memory cloud.
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.ITuyaZigbeeGroup;
import com.tuya.smart.sdk.api.ITuyaWifiGroup;
import com.tuya.smart.home.sdk.cloud.CloudZigbeeGroup;
import com.tuya.smart.home.sdk.cloud.CloudWifiGroup;
import com.tuya.smart.home.sdk.cloud.CloudDeviceShare;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceShare;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.home.presenter.TuyaHome;
import com.tuya.sdk.home.presenter.TuyaHomeManager;
import com.tuya.sdk.home.presenter.TuyaHomeMember;
import com.tuya.sdk.home.presenter.TuyaHomeRoom;
import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.camera.api.ITuyaHomeCamera;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder;
import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.android.user.api.INeedLoginWithTypeListener;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeMember;
import com.tuya.smart.home.sdk.api.ITuyaHomeScene;
import com.tuya.smart.home.sdk.api.ITuyaHomeSceneManager;
import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.home.sdk.cloud.CloudActivator;
import com.tuya.smart.home.sdk.api.ITuyaTransfer;
import com.tuya.smart.home.sdk.cloud.CloudBleManager;
import com.tuya.smart.home.sdk.cloud.CloudBlueMeshConfig;
import com.tuya.smart.home.sdk.cloud.CloudBlueMeshDevice;
import com.tuya.smart.home.sdk.cloud.CloudCamera;
import com.tuya.smart.home.sdk.cloud.CloudDevice;
import com.tuya.smart.home.sdk.cloud.CloudGroup;
import com.tuya.smart.home.sdk.cloud.CloudHomeData;
import com.tuya.smart.home.sdk.cloud.CloudMesh;
import com.tuya.smart.home.sdk.cloud.CloudMqttChannel;
import com.tuya.smart.home.sdk.cloud.CloudScenes;
import com.tuya.smart.home.sdk.cloud.CloudOta;
import com.tuya.smart.home.sdk.cloud.CloudTimer;
import com.tuya.smart.home.sdk.cloud.CloudUser;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.home.sdk.cloud.CloudSweeper;
import com.tuya.smart.home.sdk.cloud.CloudTransfer;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.ITuyaOta;

public final class TuyaHomeSdk {
    private static INeedLoginWithTypeListener needLoginListener;
    private static final CloudBleManager.Operator BLE_OPERATOR = new CloudBleManager.Operator();
    private static final CloudBlueMeshConfig.Client MESH_CLIENT = new CloudBlueMeshConfig.Client();
    private static final CloudBlueMeshConfig.Client SIG_MESH_CLIENT = new CloudBlueMeshConfig.Client();

    private TuyaHomeSdk() {
    }

    public static ITuyaUser getUserInstance() {
        return CloudUser.INSTANCE;
    }

    public static com.tuya.smart.home.sdk.cloud.CloudMessage getMessageInstance() {
        return com.tuya.smart.home.sdk.cloud.CloudMessage.INSTANCE;
    }

    public static com.tuya.smart.home.sdk.cloud.CloudPush getPushInstance() {
        return com.tuya.smart.home.sdk.cloud.CloudPush.INSTANCE;
    }

    public static ITuyaHomeManager getHomeManagerInstance() {
        return TuyaHomeManager.getInstance();
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new TuyaHome(homeId);
    }

    public static ITuyaRoom newRoomInstance(long roomId) {
        return new TuyaHomeRoom(roomId);
    }

    public static ITuyaHomeMember getMemberInstance() {
        return TuyaHomeMember.getInstance();
    }

    public static ITuyaHomeDataManager getDataInstance() {
        return CloudHomeData.INSTANCE;
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new CloudDevice(devId);
    }

    public static ITuyaGroup newGroupInstance(long groupId) {
        return new CloudGroup(groupId);
    }

    public static ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return new CloudBlueMeshDevice(meshId);
    }

    public static ITuyaBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        return new CloudBlueMeshDevice(meshId);
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup newBlueMeshGroupInstance(long groupId) {
        return new com.tuya.smart.home.sdk.cloud.CloudBlueMeshGroup(groupId);
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup newSigMeshGroupInstance(long groupId) {
        return new com.tuya.smart.home.sdk.cloud.CloudBlueMeshGroup(groupId);
    }

    /** A group that only the mesh's nodes hold, at that local id (the kind of member is not checked here). */
    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup newBlueMeshLocalGroupInstance(String localId, String meshId, String vendorId) {
        return new com.tuya.smart.home.sdk.cloud.CloudBlueMeshGroup(localId, meshId);
    }

    public static ITuyaMqttChannel getMqttChannelInstance() {
        return CloudMqttChannel.INSTANCE;
    }

    public static ITuyaTransfer getTransferInstance() {
        return CloudTransfer.INSTANCE;
    }

    public static com.tuya.smart.android.sweeper.ITuyaSweeper getSweeperInstance() {
        return CloudSweeper.INSTANCE;
    }

    public static ITuyaBleManager getBleManager() {
        return CloudBleManager.INSTANCE;
    }

    public static CloudActivator getActivatorInstance() {
        return CloudActivator.INSTANCE;
    }

    public static CloudBleManager.Operator getBleOperator() {
        return BLE_OPERATOR;
    }

    public static CloudBlueMeshConfig getTuyaBlueMeshConfig() {
        return CloudBlueMeshConfig.INSTANCE;
    }

    public static CloudBlueMeshConfig.Client getTuyaBlueMeshClient() {
        return MESH_CLIENT;
    }

    public static CloudBlueMeshConfig.Client getTuyaSigMeshClient() {
        return SIG_MESH_CLIENT;
    }

    public static ITuyaHomeSceneManager getSceneManagerInstance() {
        return CloudScenes.INSTANCE;
    }

    public static ITuyaHomeScene newSceneInstance(String sceneId) {
        return CloudScenes.INSTANCE.scene(sceneId, true);
    }

    /** Sig mesh networks: the home's lists (CloudMesh); none is in reach (no radio here). */
    public static CloudMesh getSigMeshInstance() {
        return CloudMesh.INSTANCE;
    }

    public static ITuyaHomeCamera getCameraInstance() {
        return CloudCamera.INSTANCE;
    }

    public static CloudTimer getTimerInstance() {
        return CloudTimer.INSTANCE;
    }

    public static ITuyaOta newOTAInstance(String devId) {
        return new CloudOta(devId);
    }

    /** A zigbee sub-device's firmware handle; its modules are the device's own. */
    public static ITuyaOta newOTAInstance(String meshId, String devId, String nodeId) {
        // This stub ignores meshId and nodeId and builds the same handle as newOTAInstance(devId),
        // unlike the SDK, where they select the sub-device behind its gateway.
        return new CloudOta(devId);
    }

    public static CloudMesh getMeshInstance() {
        return CloudMesh.INSTANCE;
    }

    public static ITuyaBlueMeshOta newMeshOtaManagerInstance(TuyaBlueMeshOtaBuilder builder) {
        return CloudMesh.otaOf(builder);
    }

    public static void setOnNeedLoginWithTypeListener(INeedLoginWithTypeListener listener) {
        needLoginListener = listener;
    }

    public static INeedLoginWithTypeListener getNeedLoginWithTypeListener() {
        return needLoginListener;
    }

    public static void onDestroy() {
        InMemoryCloud.get().clearListeners();
        ITuyaHomePlugin home = PluginManager.service(ITuyaHomePlugin.class);
        if (home != null) {
            home.onDestroy();
        }
    }

    public static ITuyaWifiGroup newWifiGroupInstance() {
        return new CloudWifiGroup();
    }

    public static ITuyaWifiGroup newWifiGroupInstance(long groupId) {
        // This stub ignores groupId, so this overload gives the same new handle as the no-argument
        // one, unlike the SDK, where the id picks the group the handle works on.
        return new CloudWifiGroup();
    }

    public static ITuyaZigbeeGroup newZigbeeGroupInstance() {
        return new CloudZigbeeGroup();
    }

    public static ITuyaHomeDeviceShare getDeviceShareInstance() {
        return CloudDeviceShare.INSTANCE;
    }

    /** The in-memory cloud is always reachable. */
    public static com.tuya.smart.sdk.api.ITuyaServer getServerInstance() {
        return () -> true;
    }

    public static com.tuya.smart.sdk.api.ITuyaGateway newGatewayInstance(String gwId) {
        return new com.tuya.smart.home.sdk.cloud.CloudGateway(gwId);
    }
}
