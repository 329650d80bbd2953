/*
 * Copies one file onto another through a FileChannel transfer, replacing any existing destination
 * and reporting failures only by printing stack traces.
 */
package cn.jiguang.vaas.content.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtil {

    /**
     * 拷贝文件
     *
     * @param src  源文件
     * @param dest 目的文件
     */
    public static void copyFile(File src, File dest) {
        if (src == null || !src.exists()) {
            return;
        }

        // The destination is deleted and recreated so the copy starts from an empty file; a null
        // or missing source returns before dest is touched.
        if (dest.exists()) {
            dest.delete();
        }
        try {
            dest.createNewFile();

            FileChannel srcChannel = null;
            FileChannel dstChannel = null;
            try {
                srcChannel = new FileInputStream(src).getChannel();
                dstChannel = new FileOutputStream(dest).getChannel();
                dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
            } catch (Exception e) {
                e.printStackTrace();
                // A failed transfer deletes the partial destination; channels are closed in
                // finally, and IOExceptions from creating or closing are printed, not thrown.
                dest.delete();
            } finally {
                if (srcChannel != null) {
                    srcChannel.close();
                }
                if (dstChannel != null) {
                    dstChannel.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
