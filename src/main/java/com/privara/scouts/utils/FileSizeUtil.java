/*
 * Adds up the bytes of a file or a whole directory tree. The total is converted by powers of 1024
 * and rounded half-up to two decimals.
 */
package com.privara.scouts.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件大小
 */
public class FileSizeUtil {

    /**
     * 文件或文件夹的大小
     *
     * @param type 1:B 2:KB 3:MB 4:GB
     */
    public static double getFileOrFilesSize(String path, int type) {
        // type minus one is the power. type 3 divides by 1024², so 3,145,728 bytes gives 3.0.
        double size = sizeOf(new File(path)) / Math.pow(1024, type - 1);
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file, so its own length is used. A missing path counts as
        // 0.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
