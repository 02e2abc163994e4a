/*
 * Holds the limit and the current count for automations and for linked scenes as four ints with
 * plain accessors; no code here compares a count with its limit.
 */
package com.tuya.smart.scene.base.bean;

/**
 * 联动和自动化数量限制
 */
public class SceneNumLimitBean {

    public int automationLimit;//自动化限制数量
    public int sceneLimit;//联动限制数量

    public int automationCount;//自动化数量
    public int sceneCount; //联动数量

    public int getAutomationLimit() {
        return automationLimit;
    }

    public void setAutomationLimit(int automationLimit) {
        this.automationLimit = automationLimit;
    }

    public int getSceneLimit() {
        return sceneLimit;
    }

    public void setSceneLimit(int sceneLimit) {
        this.sceneLimit = sceneLimit;
    }

    public int getAutomationCount() {
        return automationCount;
    }

    public void setAutomationCount(int automationCount) {
        this.automationCount = automationCount;
    }

    public int getSceneCount() {
        return sceneCount;
    }

    public void setSceneCount(int sceneCount) {
        this.sceneCount = sceneCount;
    }

}
