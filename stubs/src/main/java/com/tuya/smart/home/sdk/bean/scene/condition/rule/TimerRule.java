// Stand-in for the cloud SDK's schedule rule: a time of day on repeat days ("1111111" = every day, "0000000" = once, on {@code date}).
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.HashMap;
import java.util.Map;

public class TimerRule extends Rule {

    public static TimerRule newInstance(String timeZoneId, String loops, String time, String date) {
        TimerRule rule = new TimerRule();
        Map<String, Object> timer = new HashMap<>();
        timer.put("timeZoneId", timeZoneId);
        timer.put("loops", loops);
        timer.put("time", time);
        timer.put("date", date);
        rule.expr.add(timer);
        return rule;
    }
}
