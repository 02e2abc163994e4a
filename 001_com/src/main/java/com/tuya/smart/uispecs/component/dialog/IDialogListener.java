package com.tuya.smart.uispecs.component.dialog;

/**
 * Marker of the listeners a dialog reports to; each dialog checks for the listener kinds it
 * knows (confirm, confirm-and-cancel, change and stop reports).
 */
public interface IDialogListener {
}
