package com.facebook.litho;

/** Stand-in for Litho's ErrorEvent. */
public class ErrorEvent {
    public Exception exception;
}
