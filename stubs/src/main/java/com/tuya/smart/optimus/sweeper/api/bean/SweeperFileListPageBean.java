// Stand-in for the sweeper category SDK's bean: one page of a sweeper's map files.
package com.tuya.smart.optimus.sweeper.api.bean;

public class SweeperFileListPageBean {
}
