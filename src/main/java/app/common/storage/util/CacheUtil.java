/*
 * Deletes everything inside the app's internal and external cache directories but keeps the
 * directories themselves, walking subdirectories depth first.
 */
package app.common.storage.util;

import android.content.Context;

import java.io.File;

/**
 * The app's cache on disk.
 */
public class CacheUtil {

    // 清理缓存：删除内部和外部缓存目录里的文件（图片缓存也在其中）
    public static void clearCache(Context context) {
        if (context == null) {
            return;
        }
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // A null directory, such as an unavailable external cache, or a failed listFiles ends the
        // walk for that directory.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Contents go first because File.delete removes only empty directories.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
