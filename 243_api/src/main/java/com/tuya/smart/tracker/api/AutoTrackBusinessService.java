/*
 * Declares an abstract micro-service whose subclasses must accept a string-keyed parameter map
 * through setTrackerBusiness.
 */
package com.tuya.smart.tracker.api;

import com.tuya.smart.api.service.MicroService;

import java.util.Map;

public abstract class AutoTrackBusinessService extends MicroService {

    public abstract void setTrackerBusiness(Map<String, Object> params);
}
