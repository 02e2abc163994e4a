// Stand-in for the TUTK P2P SDK's hardware-decoded snapshot interface (two SDK versions' forms; a view
// implements the one its version has).
package com.tutk.IOTC;

public interface IHardSnapshot {
    default boolean hardSnapshot(String path) {
        return false;
    }

    default boolean hardSnapshot(String path, long quality, int width, int height) {
        return false;
    }
}
