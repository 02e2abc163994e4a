/*
 * Describes one schedule entry for a temporary password, plus a set of weekdays. Fastjson skips
 * the dayOfWeeks set when serializing, and toString leaves it out too.
 */
package com.tuya.smart.sdk.optimus.lock.bean.ble;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashSet;
import java.util.Set;

public class ScheduleBean {

    public int workingDay;
    public boolean allDay;
    public int effectiveTime;
    public int invalidTime;

    @JSONField(serialize = false)
    public Set<DayOfWeek> dayOfWeeks = new HashSet<>();

    /**
     * Each day has its own bit: SUNDAY is 1, MONDAY 2, and so on up to SATURDAY 64. OR-ing days
     * gives a unique mask, for example MONDAY|FRIDAY = 2|32 = 34.
     */
    public enum DayOfWeek {

        /*bit 1 --> sun*/
        MONDAY(1 << 1),
        TUESDAY(1 << 2),
        WEDNESDAY(1 << 3),
        THURSDAY(1 << 4),
        FRIDAY(1 << 5),
        SATURDAY(1 << 6),
        SUNDAY(1);

        private final int bit;

        DayOfWeek(int bit) {
            this.bit = bit;
        }

        public int getBit() {
            return bit;
        }

    }

    @Override
    public String toString() {
        return "ScheduleBean{" +
                "workingDay=" + workingDay +
                ", allDay=" + allDay +
                ", effectiveTime=" + effectiveTime +
                ", invalidTime=" + invalidTime +
                '}';
    }
}
