/*
 * Empties a directory tree depth-first and leaves the given directory itself in place.
 */
package www.thl.com.utils;

import java.io.File;

/**
 * 清除缓存：删除目录里的内容，目录本身保留
 */
public class DataCleanManager {

	public static void cleanCustomCache(String filePath) {
		cleanCustomCache(new File(filePath));
	}

	public static void cleanCustomCache(File directory) {
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File item : files) {
			if (item.isDirectory()) {
				// A subdirectory is emptied first because File.delete fails on a non-empty
				// directory. Delete results are not checked.
				cleanCustomCache(item);
			}
			item.delete();
		}
	}
}
