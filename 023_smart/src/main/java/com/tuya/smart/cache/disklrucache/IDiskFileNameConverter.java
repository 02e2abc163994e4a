package com.tuya.smart.cache.disklrucache;

/**
 * Passed to DiskLruCache.open; the disk store hashes names with MD5.
 */
public interface IDiskFileNameConverter {

    /**
     * convert origin file name to the name you want
     */
    String convert(String name);

}
