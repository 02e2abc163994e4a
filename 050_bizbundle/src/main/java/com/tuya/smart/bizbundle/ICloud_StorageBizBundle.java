package com.tuya.smart.bizbundle;

/**
 * The Cloud_Storage business bundle: the service its AbstractOptimusManager (init, identifier, version) is
 * registered under (@TuyaOptimusService).
 */
public interface ICloud_StorageBizBundle {
}
