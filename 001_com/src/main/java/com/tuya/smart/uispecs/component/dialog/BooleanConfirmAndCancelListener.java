/*
 * Dialog listener whose confirm and cancel callbacks take data and return a boolean.
 */
package com.tuya.smart.uispecs.component.dialog;

public interface BooleanConfirmAndCancelListener extends IDialogListener {
    boolean onConfirm(Object data);
    boolean onCancel(Object data);
}
