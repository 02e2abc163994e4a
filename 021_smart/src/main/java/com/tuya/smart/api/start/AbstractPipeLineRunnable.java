/*
 * Empty Runnable base type for tasks placed in startup pipelines.
 */
package com.tuya.smart.api.start;

public abstract class AbstractPipeLineRunnable implements Runnable {

}
