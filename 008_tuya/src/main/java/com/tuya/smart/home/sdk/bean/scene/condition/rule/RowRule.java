/*
 * Builds a scene condition rule whose expression list holds only the key prefixed with "$".
 */
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

public class RowRule extends Rule {

    private RowRule(String key){
        // Clearing first leaves the inherited expr list with exactly one element.
        expr.clear();
        expr.add("$" + key);
    }
    public static RowRule newInstance(String key){
        return new RowRule(key);
    }
}
