// Stand-in for the sweeper category SDK's bean: the progress of a sweeper map file download.
package com.tuya.smart.optimus.sweeper.api.bean;

public class SweeperProgressbean {
}
