/*
 * Single-method contract asked to run a login animation, with a flag for whether to go to a page.
 */
package com.tuya.smart.login.base.view;

public interface IToRightView {

    void loginAnimate(boolean isToPage);
}
