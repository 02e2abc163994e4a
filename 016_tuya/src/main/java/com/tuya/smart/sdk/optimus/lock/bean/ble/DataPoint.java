/*
 * Collects data point codes as String constants, each value being its constant name written in
 * lower case, such as UNLOCK_CARD holding "unlock_card". Interface fields are implicitly public
 * static final, and because they are compile-time constants the compiler copies their values into
 * every caller, so changing one means recompiling the code that reads it. Codes are plain strings
 * that match only by exact equality, so related states such as open_close, door_opened and
 * closed_opened stay separate codes and are never merged here.
 */
package com.tuya.smart.sdk.optimus.lock.bean.ble;

/**
 * Declares no methods, so it serves only as a namespace; referring to the codes as DataPoint.NAME
 * avoids pulling them into an implementing class.
 */
public interface DataPoint {

    /**
     * 解锁方式创建
     */
    String UNLOCK_METHOD_CREATE = "unlock_method_create";
    /**
     * Siblings of UNLOCK_METHOD_CREATE that act on unlock methods; they are different strings from
     * the UNLOCK_USER_FREEZE and UNLOCK_USER_ENABLE codes further down, so one family never
     * matches the other.
     */
    String UNLOCK_METHOD_DELETE = "unlock_method_delete";
    String UNLOCK_METHOD_MODIFY = "unlock_method_modify";
    /**
     * Freeze and enable form a pair of separate codes; a check written for one of them does not
     * cover the other.
     */
    String UNLOCK_METHOD_FREEZE = "unlock_method_freeze";
    String UNLOCK_METHOD_ENABLE = "unlock_method_enable";


    /**
     * The two Bluetooth codes differ only by the _fb suffix, so a comparison against
     * bluetooth_unlock does not also accept bluetooth_unlock_fb.
     */
    String BLUETOOTH_UNLOCK = "bluetooth_unlock";
    String BLUETOOTH_UNLOCK_FB = "bluetooth_unlock_fb";
    /**
     * 剩余电量
     */
    String RESIDUAL_ELECTRICITY = "residual_electricity";
    /**
     * 电量
     */
    String BATTERY_STATE = "battery_state";

    /**
     * 儿童锁dp id
     */
    String CHILD_LOCK = "child_lock";

    /**
     * Follows the same lower-case naming as its neighbours; the string value is separate from the
     * Java name, so renaming the constant leaves the code itself unchanged.
     */
    String ANTI_LOCK_OUTSIDE = "anti_lock_outside";
    /**
     * 指纹开锁
     */
    String UNLOCK_FINGERPRINT = "unlock_fingerprint";
    /**
     * 密码开锁
     */
    String UNLOCK_PASSWORD = "unlock_password";
    /**
     * 动态开锁
     */
    String UNLOCK_DYNAMIC = "unlock_dynamic";
    /**
     * 卡片开锁
     */
    String UNLOCK_CARD = "unlock_card";
    /**
     * 紧急开锁
     */
    String UNLOCK_KEY = "unlock_key";
    /**
     * 开门状态：开门或者关门
     */
    String OPEN_CLOSE = "open_close";
    /**
     * 从门内开锁
     */
    String OPEN_INSIDE = "open_inside";
    /**
     * bt安全校验
     */
    String UNLOCK_BLE = "unlock_ble";

    /**
     * 开门状态 ，唯一标识，门当前状态开门 / 关门
     */
    String DOOR_OPENED = "door_opened";

    /**
     * 暴力报警
     */
    String ALARM_LOCK = "alarm_lock";

    /**
     * 劫持报警
     */
    String HIJACK = "hijack";

    /**
     * 外部按铃
     */
    String DOORBELL = "doorbell";

    /**
     * 留言
     */
    String MESSAGE = "message";

    /**
     * 门铃歌曲
     */
    String DOORBELL_SONG = "doorbell_song";

    /**
     * 门铃音量
     */
    String DOORBELL_VOLUME = "doorbell_volume";

    /**
     * 语言
     */
    String LANGUAGE = "language";

    /**
     * 欢迎方式
     */
    String WELCOME_WORDS = "welcome_words";

    /**
     * 按键音
     */
    String KEY_TONE = "key_tone";

    /**
     * 语音音量
     */
    String BEEP_VOLUME = "beep_volume";

    /**
     * 反锁模式
     */
    String REVERSE_LOCK = "reverse_lock";

    /**
     * 自动闭锁
     */
    String AUTOMATIC_LOCK = "automatic_lock";

    /**
     * 防挟持
     */
    String UNLOCK_SWITCH = "unlock_switch";

    /**
     * 一键同步成员--把成员与锁上用户进行同步，前端发送空数据
     */
    String SYNCH_MEMBER = "synch_member";

    /**
     * 自动闭锁时间
     */
    String AUTO_LOCK_TIME = "auto_lock_time";

    /**
     * 自动闭锁定时
     */
    String AUTO_LOCK_TIMER = "auto_lock_timer";

    /***
     * 录入次数
     */
    String FINGER_INPUT_TIMES = "finger_input_times";

    /**
     * 面容开锁
     */
    String UNLOCK_FACE = "unlock_face";

    /**
     * 关门状态 ，唯一标识，门当前状态关门/已关门未锁门
     */
    String CLOSED_OPENED = "closed_opened";

    /**
     * 虹膜开锁
     */
    String UNLOCK_EYE = "unlock_eye";

    /**
     * 掌静脉开锁
     */
    String UNLOCK_HAND = "unlock_hand";

    /**
     * 指静脉开锁
     */
    String UNLOCK_FINGER_VEIN = "unlock_finger_vein";

    /**
     * 启用 rtc 闭锁
     */
    String RTC_LOCK = "rtc_lock";

    /**
     * 自动闭锁倒计时
     */
    String AUTO_LOCK_COUNTDOWN = "auto_lock_countdown";

    /**
     * 手柄手动上锁
     */
    String MANUAL_LOCK = "manual_lock";

    /**
     * 电机运动状态
     */
    String LOCK_MOTOR_STATE = "lock_motor_state";

    /**
     * 锁电机方向
     */
    String LOCK_MOTOR_DIRECTION = "lock_motor_direction";

    /**
     * 解锁方式冻结
     */
    String UNLOCK_USER_FREEZE = "unlock_user_freeze";

    /**
     * 解锁方式解冻
     */
    String UNLOCK_USER_ENABLE = "unlock_user_enable";

    /**
     * 临时密码创建
     */
    String TEMPORARY_PASSWORD_CREAT = "temporary_password_creat";

    /**
     * 临时密码删除
     */
    String TEMPORARY_PASSWORD_DELETE = "temporary_password_delete";


    /**
     * 临时密码修改
     */
    String TEMPORARY_PASSWORD_MODIFY = "temporary_password_modify";


    /**
     * 一键同步解锁方式与锁上用户进行同步
     */
    String SYNCH_METHOD = "synch_method";

    /**
     * 临时解锁
     */
    String UNLOCK_TEMPORARY = "unlock_temporary";

    /**
     * 电机力矩
     */
    String MOTOR_TORQUE = "motor_torque";

    /**
     * 双重验证
     */
    String UNLOCK_DOUBLE = "unlock_double";

    /**
     * 布防模式
     */
    String ARMING_MODE = "arming_mode";

    /**
     * 无dp遥控设置秘钥
     */
    String REMOTE_NO_PD_SETKEY = "remote_no_pd_setkey";

    /**
     * 无dp遥控开锁
     */
    String REMOTE_NO_DP_KEY = "remote_no_dp_key";

    /**
     * 手机远程开锁
     */
    String UNLOCK_PHONE_REMOTE = "unlock_phone_remote";

    /**
     * 语音远程开锁
     */
    String UNLOCK_VOICE_REMOTE = "unlock_voice_remote";

    /**
     * 设置密码过期时间(离线)
     */
    String PASSWORD_OFFLINE_TIME = "password_offline_time";

    /**
     * 一次性密码清除
     */
    String UNLOCK_OFFLINE_CLEAR_SINGLE = "unlock_offline_clear_single";

    /**
     * 清除全部离线密钥
     */
    String UNLOCK_OFFLINE_CLEAR = "unlock_offline_clear";

    /**
     * 创建离线一次性密码计数
     */
    String UNLOCK_OFFLINE_PD = "unlock_offline_pd";
}
