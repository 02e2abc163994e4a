// Stand-in for the cloud SDK's condition rule: a data point or weather value equal to one enum value.
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

public class EnumRule extends Rule {

    public static EnumRule newInstance(String entitySubId, String value) {
        EnumRule rule = new EnumRule();
        rule.expr.add(java.util.Arrays.asList("$" + entitySubId, "==", value));
        return rule;
    }
}
