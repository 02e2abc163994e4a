package com.tuya.smart.optimus.sweeper.api;

/**
 * Told about a sweeper map file download (ITuyaSweeperFileDownload); no member is called in the tree.
 */
public interface ISweeperFileDownloadListener {
}
