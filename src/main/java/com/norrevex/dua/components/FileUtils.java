/*
 * Recursive helpers that add up or delete everything under the internal and external cache
 * folders, or under any file given. A null folder, such as an unavailable external cache, counts
 * as empty.
 */
package com.norrevex.dua.components;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Sizes and deletes the app's files.
 */
public class FileUtils {

    public static String getTotalCacheSize(Context context) {
        long bytes = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // For example, 3,145,728 bytes prints as "3.00 MB". Locale.US keeps the decimal point a
        // dot.
        return String.format(Locale.US, "%.2f MB", bytes / (1024.0 * 1024.0));
    }

    public static void clearCache(Context context) {
        clearFolder(context.getCacheDir());
        clearFolder(context.getExternalCacheDir());
    }

    /**
     * Deletes a file or a folder with everything in it; true when it is gone.
     */
    public static boolean deleteRecursive(File file) {
        clearFolder(file);
        // A file that was already gone still counts as deleted.
        return file.delete() || !file.exists();
    }

    private static void clearFolder(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        // A folder's own length is counted as well as its children's.
        long size = file.length();
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
