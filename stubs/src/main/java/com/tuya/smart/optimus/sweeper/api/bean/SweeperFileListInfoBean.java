// Stand-in for the sweeper category SDK's bean: one map file a sweeper recorded.
package com.tuya.smart.optimus.sweeper.api.bean;

public class SweeperFileListInfoBean {
}
