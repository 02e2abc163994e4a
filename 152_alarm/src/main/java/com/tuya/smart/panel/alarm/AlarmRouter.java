/*
 * Holds the route names for the alarm screens as string constants, and the private constructor
 * keeps the class from being instantiated.
 */
package com.tuya.smart.panel.alarm;

public class AlarmRouter {

    private AlarmRouter(){
    }

    public static final String ACTIVITY_NEW_ALARM = "newAlarm";
    public static final String ACTIVITY_ADD_ALARM = "addAlarm";
    public static final String ACTIVITY_GROUP_ALARM = "groupAlarm";
    public static final String ACTIVITY_ALARM = "alarm";

}
