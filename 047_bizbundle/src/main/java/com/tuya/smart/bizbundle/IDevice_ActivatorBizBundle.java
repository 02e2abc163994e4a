package com.tuya.smart.bizbundle;

/**
 * The Device_Activator business bundle: the service its AbstractOptimusManager (init, identifier, version) is
 * registered under (@TuyaOptimusService).
 */
public interface IDevice_ActivatorBizBundle {
}
