/*
 * One callback that displays a delay split into hours, minutes and seconds.
 */
package com.tuya.smart.scene.action.view;

public interface IDelayView {
    void showTime(int hours, int minutes, int seconds);
}
