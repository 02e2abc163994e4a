package com.syteno.stencil.event.type;

/**
 * Progress of a panel package download: which download (its DownloaderBean), its status
 * (1 finished, 2 running, 3 failed), the percentage and, on failure, the error.
 */
public class PanelDownloadEventModel {
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_FAILED = 3;

    private final DownloaderBean downloaderBean;
    private final int status;
    private final int progress;
    private final String error;

    public PanelDownloadEventModel(DownloaderBean downloaderBean, int status, int progress, String error) {
        this.downloaderBean = downloaderBean;
        this.status = status;
        this.progress = progress;
        this.error = error;
    }

    public DownloaderBean getDownloaderBean() {
        return downloaderBean;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public String getError() {
        return error;
    }

    /**
     * A download: the device it is for, the group (-1 for none), its type (1 for a device's panel,
     * 2 for a group's) and who started it (1: the panel caller).
     */
    public static class DownloaderBean {
        private final String devId;
        private final Long groupId;
        private final int type;
        private final int from;

        public DownloaderBean(String devId, Long groupId, int type, int from) {
            this.devId = devId;
            this.groupId = groupId;
            this.type = type;
            this.from = from;
        }

        public String getDevId() {
            return devId;
        }

        public Long getGroupId() {
            return groupId;
        }

        public int getType() {
            return type;
        }

        public int getFrom() {
            return from;
        }
    }
}
