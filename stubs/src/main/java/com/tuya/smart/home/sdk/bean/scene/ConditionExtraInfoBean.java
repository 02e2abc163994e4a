// Stand-in for the cloud SDK's extra data of a condition (units, city, delay, members, geofence).
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;
import java.util.Map;

public class ConditionExtraInfoBean implements Serializable {
    private String tempUnit;
    private String originTempUnit;
    private String cityName;
    private int delayTime;
    private int dpScale;
    private Map<String, String> members;
    private boolean percent;
    private boolean percent1;
    private String timeWindow;
    private String windSpeedUnit;
    private String calType;
    private int maxSeconds;
    private String center;
    private int radius;
    private String geotitle;

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getOriginTempUnit() {
        return originTempUnit;
    }

    public void setOriginTempUnit(String originTempUnit) {
        this.originTempUnit = originTempUnit;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getDpScale() {
        return dpScale;
    }

    public void setDpScale(int dpScale) {
        this.dpScale = dpScale;
    }

    public Map<String, String> getMembers() {
        return members;
    }

    public void setMembers(Map<String, String> members) {
        this.members = members;
    }

    public boolean isPercent() {
        return percent;
    }

    public void setPercent(boolean percent) {
        this.percent = percent;
    }

    public boolean isPercent1() {
        return percent1;
    }

    public void setPercent1(boolean percent1) {
        this.percent1 = percent1;
    }

    public String getTimeWindow() {
        return timeWindow;
    }

    public void setTimeWindow(String timeWindow) {
        this.timeWindow = timeWindow;
    }

    public String getWindSpeedUnit() {
        return windSpeedUnit;
    }

    public void setWindSpeedUnit(String windSpeedUnit) {
        this.windSpeedUnit = windSpeedUnit;
    }

    public String getCalType() {
        return calType;
    }

    public void setCalType(String calType) {
        this.calType = calType;
    }

    public int getMaxSeconds() {
        return maxSeconds;
    }

    public void setMaxSeconds(int maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getGeotitle() {
        return geotitle;
    }

    public void setGeotitle(String geotitle) {
        this.geotitle = geotitle;
    }
}
