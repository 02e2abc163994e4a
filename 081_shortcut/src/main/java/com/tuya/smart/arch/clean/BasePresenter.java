package com.tuya.smart.arch.clean;

/**
 * The presenter side of a clean-architecture contract.
 */
public interface BasePresenter {
}
