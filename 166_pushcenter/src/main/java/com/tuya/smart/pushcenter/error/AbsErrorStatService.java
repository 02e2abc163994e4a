package com.tuya.smart.pushcenter.error;

import java.util.Map;

/**
 * Reports a push-centre error (its code, message and the request data it concerned).
 */
public abstract class AbsErrorStatService {
    public abstract void statException(String errCode, String errorMsg, Map<String, String> request);
}
