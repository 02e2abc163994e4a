// Stand-in for the TUTK P2P SDK's IO-control message layouts (the PTZ command the views send).
package com.tutk.IOTC;

public final class AVIOCTRLDEFs {
    private AVIOCTRLDEFs() {
    }

    public static final class SMsgAVIoctrlPtzCmd {
        private SMsgAVIoctrlPtzCmd() {
        }

        /** The 8-byte PTZ command: control, speed, point, limit, aux, channel, two reserved bytes. */
        public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
            return new byte[]{control, speed, point, limit, aux, channel, 0, 0};
        }
    }
}
