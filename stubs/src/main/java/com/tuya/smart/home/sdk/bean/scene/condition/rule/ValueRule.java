// Stand-in for the cloud SDK's condition rule: a number compared by an operator ("<", "==", ">").
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

public class ValueRule extends Rule {

    public static ValueRule newInstance(String entitySubId, String operator, int value) {
        ValueRule rule = new ValueRule();
        rule.expr.add(java.util.Arrays.asList("$" + entitySubId, operator, value));
        return rule;
    }
}
