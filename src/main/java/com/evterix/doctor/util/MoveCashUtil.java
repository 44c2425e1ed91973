/*
 * Measures and deletes directory trees by recursion.
 */
package com.evterix.doctor.util;

import java.io.File;

/**
 * 缓存目录的大小与清理
 */
public class MoveCashUtil {

    private MoveCashUtil() {
    }

    /**
     * 目录（含子目录）中文件的总字节数
     */
    public static long getFolderSize(File file) {
        // A null or missing path counts as 0, and a directory that listFiles cannot read adds
        // nothing.
        if (file == null || !file.exists())
            return 0;
        if (file.isFile())
            return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null)
            for (File f : children)
                size += getFolderSize(f);
        return size;
    }

    /**
     * 删除目录中的文件；deleteThisPath 为 true 时连同目录本身
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        // listFiles is null for a plain file, so only the final delete can apply then. Each child
        // is removed along with its own subtree, and the results of delete are not checked.
        File[] children = file.listFiles();
        if (children != null)
            for (File f : children)
                deleteFolderFile(f.getAbsolutePath(), true);
        if (deleteThisPath)
            file.delete();
    }
}
