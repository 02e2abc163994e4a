package com.syteno.stencil.global.model;

/**
 * Success-only callback; the payload (a new name, for instance) is handed on as an Object.
 */
public interface ISuccessCallback {

    void onSuccess(Object obj);
}
