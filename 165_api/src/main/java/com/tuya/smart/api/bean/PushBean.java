package com.tuya.smart.api.bean;

import java.io.Serializable;

/**
 * A push message parsed from a vendor channel's intent, handed to that channel's jump.
 */
public class PushBean implements Serializable {
}
