package com.tuya.smart.bizbundle;

/**
 * The Feedback business bundle: the service its AbstractOptimusManager (init, identifier, version) is
 * registered under (@TuyaOptimusService).
 */
public interface IFeedbackBizBundle {
}
