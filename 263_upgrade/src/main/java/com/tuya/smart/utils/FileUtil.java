package com.tuya.smart.utils;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {

    /**
     * 写入文件（必要时创建目录），成功返回true
     */
    public static boolean byteToFile(byte[] bytes, String path) {
        if (bytes == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
