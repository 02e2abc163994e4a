// Stand-in for the cloud SDK's scene condition rule: an expression list.
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Rule implements Serializable {
    protected List<Object> expr = new ArrayList<>();

    public List<Object> getExpr() {
        return expr;
    }
}
