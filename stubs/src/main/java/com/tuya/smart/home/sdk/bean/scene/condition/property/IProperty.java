// Stand-in for the cloud SDK's value property of a condition kind.
package com.tuya.smart.home.sdk.bean.scene.condition.property;

import java.io.Serializable;

public interface IProperty extends Serializable {
}
