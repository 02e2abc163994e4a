// Stand-in for the BLE scanner library's scan request: how long, what for, who hears the advertisements.
package com.tuya.sdk.blescan;

public class ScanRequest {
    final long duration;
    final FilterTypeEnum type;
    final LeScanResponse response;

    private ScanRequest(Builder b) {
        duration = b.duration;
        type = b.type;
        response = b.response;
    }

    public static class Builder {
        private long duration;
        private FilterTypeEnum type;
        private LeScanResponse response;

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setType(FilterTypeEnum type) {
            this.type = type;
            return this;
        }

        public Builder setResponse(LeScanResponse response) {
            this.response = response;
            return this;
        }

        public ScanRequest build() {
            return new ScanRequest(this);
        }
    }
}
