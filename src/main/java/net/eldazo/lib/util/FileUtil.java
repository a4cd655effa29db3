/*
 * Checks whether external storage is usable and locates the app's external cache directory.
 */
package net.eldazo.lib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件相关工具操作类
 */
public class FileUtil {

    /**
     * 外部存储是否可用
     */
    public static boolean isExistSD() {
        // Only fully mounted storage counts; read-only media report a different state and give
        // false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 应用的图片缓存目录（外部存储的应用缓存目录）
     */
    public static File imageCacheFile(Context context) {
        return context.getExternalCacheDir();
    }
}
