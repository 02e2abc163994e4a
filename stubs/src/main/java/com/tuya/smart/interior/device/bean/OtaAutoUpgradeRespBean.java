// Stand-in for the cloud SDK's auto-upgrade switch answer (no member of it is called yet).
package com.tuya.smart.interior.device.bean;

import java.io.Serializable;

public class OtaAutoUpgradeRespBean implements Serializable {
}
