// Stand-in: TODO
package com.tuya.smart.interior.enums;

public enum BizParentTypeEnum {
}
