package com.tuya.smart.android.ble.api;

import java.util.ArrayList;
import java.util.List;

public class LeScanSetting {

    private long timeout;

    private List<ScanType> scanTypeList;

    private boolean repeatFilter = true;

    private LeScanSetting(Builder builder) {
        timeout = builder.timeout;
        // The builder's list is shared, not copied, so adding types to the same Builder after
        // build also changes this setting's list.
        scanTypeList = builder.scanTypeList;
        repeatFilter = builder.repeatFilter;
    }

    public long getTimeout() {
        return timeout;
    }

    public List<ScanType> getScanTypeList() {
        return scanTypeList;
    }

    public boolean isRepeatFilter() {
        return repeatFilter;
    }

    public static class Builder {
        /**
         * Used when setTimeout is never called.
         */
        private long timeout = 40000;
        private List<ScanType> scanTypeList = new ArrayList<>();
        private boolean repeatFilter = true;

        public Builder() {

        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Duplicates are kept; nothing removes repeated scan types.
         */
        public Builder addScanType(ScanType scanType) {
            this.scanTypeList.add(scanType);
            return this;
        }

        public Builder setRepeatFilter(boolean filter) {
            this.repeatFilter = filter;
            return this;
        }

        /**
         * Fails with IllegalArgumentException when no ScanType was added.
         */
        public LeScanSetting  build() {
            if (scanTypeList.size() == 0) {
                throw new IllegalArgumentException("At least one ScanType needs to be added!");
            }
            return new LeScanSetting(this);
        }
    }
}
