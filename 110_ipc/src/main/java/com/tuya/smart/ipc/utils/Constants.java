package com.tuya.smart.ipc.utils;

/**
 * States the local video page and its media controller pass each other.
 */
public final class Constants {
    private Constants() {
    }

    public enum PlayState {PLAY, PAUSE}

    public enum ProgressState {START, PROGRESS, END}

    public enum ViewType {PORTRAIT, LANDSCAPE}
}
