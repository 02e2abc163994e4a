// Stand-in for the cloud SDK's condition rule: a data point equal to true or false.
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

public class BoolRule extends Rule {

    public static BoolRule newInstance(String entitySubId, boolean value) {
        BoolRule rule = new BoolRule();
        rule.expr.add(java.util.Arrays.asList("$" + entitySubId, "==", value));
        return rule;
    }
}
