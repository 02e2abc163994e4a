package com.tuya.smart.api.model;

import java.io.Serializable;

/**
 * Base of the framework's plain config beans (filled from the module config by fastjson).
 */
public class ApiModel implements Serializable {
}
