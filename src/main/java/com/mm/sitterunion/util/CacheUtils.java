/*
 * Clears and measures app storage. The clear methods delete the direct children of the cache,
 * files, database and preference directories, and clearAll runs each of them before clearing any
 * extra paths. getFolderSize walks a tree and sums file lengths, formatSize turns a byte count
 * into a two-decimal string from Byte up to TB, and deleteRecursive removes a tree from the bottom
 * up.
 */
package com.mm.sitterunion.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 清理缓存
 */
public class CacheUtils {

    /**
     * 清理缓存目录
     */
    public static void clearCacheDir(Context context) {
        clearDirContents(context.getCacheDir());
    }

    /**
     * 清理数据库目录
     */
    public static void clearDatabases(Context context) {
        // The path is built from the fixed /data/data/<package> layout rather than asked of the
        // Context.
        clearDirContents(new File("/data/data/" + context.getPackageName() + "/databases"));
    }

    /**
     * 清理shared prefs目录
     */
    public static void clearSharedPrefs(Context context) {
        clearDirContents(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    /**
     * 删除名为name的数据库
     */
    public static void deleteDatabase(Context context, String name) {
        context.deleteDatabase(name);
    }

    /**
     * 清理files目录
     */
    public static void clearFilesDir(Context context) {
        clearDirContents(context.getFilesDir());
    }

    /**
     * 清理外部缓存目录
     */
    public static void clearExternalCache(Context context) {
        // External cache is touched only when storage is mounted; getExternalCacheDir may still
        // return null, which clearDirContents ignores.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            clearDirContents(context.getExternalCacheDir());
    }

    /**
     * 清理指定路径的目录（文件内容全部删除，仅保留目录本身）
     */
    public static void clearPath(String path) {
        clearDirContents(new File(path));
    }

    /**
     * 清理所有缓存（多个path可同时删除，也可以为null）
     */
    public static void clearAll(Context context, String... paths) {
        clearCacheDir(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);
        // A null varargs array is skipped, but a null entry inside it reaches new File(null) and
        // throws NullPointerException.
        if (paths != null) {
            for (String path : paths) {
                clearPath(path);
            }
        }
    }

    /**
     * Deletes direct children only; File.delete fails on a non-empty subdirectory, so such folders
     * keep their contents, and each failure is ignored.
     */
    private static void clearDirContents(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                child.delete();
            }
        }
    }

    /**
     * 获取目录文件大小
     */
    public static long getFolderSize(File dir) throws Exception {
        long size = 0;
        try {
            // listFiles returns null for a plain file or an unreadable directory; the exception
            // that follows is caught, and the sum reached so far is returned.
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size += getFolderSize(fileList[i]);
                } else {
                    size += fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 根据路径删除指定的目录或文件，无论存在与否
     */
    public static void deleteRecursive(String fileName, boolean isRecursive) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        try {
            File file = new File(fileName);
            // Children are deleted first, so each directory is already empty when its own delete
            // is tried.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursive(files[i].getAbsolutePath(), true);
                }
            }
            // The top call with isRecursive false empties the tree but keeps the directory itself;
            // nested calls always pass true.
            if (isRecursive) {
                if (!file.isDirectory()) {
                    file.delete();
                } else if (file.listFiles().length == 0) {
                    file.delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 格式化单位
     */
    public static String formatSize(double size) {
        // Example: 1536 gives kiloByte 1.5 and megaByte below 1, so the result is 1.50KB; 512
        // gives 512.0Byte.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString keeps the decimal as printed, so HALF_UP rounds the
            // digits shown.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // Here the double goes straight into BigDecimal, which keeps its exact binary value,
        // unlike the branches above.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 获得缓存文件的大小
     */
    public static String getFolderSizeText(File dir) throws Exception {
        return formatSize(getFolderSize(dir));
    }
}
