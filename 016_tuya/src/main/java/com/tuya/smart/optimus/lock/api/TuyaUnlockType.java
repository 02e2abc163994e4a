/*
 * String keys for unlock methods, each prefixed "unlock_". This set is wider than
 * BleLockConstant's four integer types.
 */
package com.tuya.smart.optimus.lock.api;

public interface TuyaUnlockType {

    String FINGERPRINT = "unlock_fingerprint";

    String BLE = "unlock_ble";

    String PASSWORD = "unlock_password";

    String TEMPORARY = "unlock_temporary";

    String DYNAMIC = "unlock_dynamic";

    String CARD = "unlock_card";

    String FACE = "unlock_face";

    //机械钥匙
    String KEY = "unlock_key";
    // 远程开锁
    String APP = "unlock_app";
    String EYE = "unlock_eye";
    String HAND = "unlock_hand";
    //手指静脉
    String FINGER_VEIN = "unlock_finger_vein";
}
