/*
 * Sums the sizes of all files in a directory tree and formats byte counts with binary units and
 * two decimals.
 */
package www.thl.com.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {

	/**
	 * 目录下所有文件的总大小（字节）；目录不存在时为 0
	 */
	public static long getDirSize(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return 0;
		}
		long dirSize = 0;
		File[] files = dir.listFiles();
		if (files == null) {
			return 0;
		}
		for (File file : files) {
			if (file.isFile()) {
				// Only regular files add bytes; subdirectories add their own recursive totals.
				dirSize += file.length();
			} else if (file.isDirectory()) {
				dirSize += getDirSize(file);
			}
		}
		return dirSize;
	}

	/**
	 * 字节数转为 B、KB、MB、GB，如 1536 为 "1.50KB"
	 */
	public static String formatFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("0.00");
		// The thresholds are 2^10, 2^20 and 2^30, so 1048576 prints as "1.00MB". Counts under 1024
		// print without decimals, and negative counts fall into this branch too.
		if (fileS < 1024) {
			return fileS + "B";
		} else if (fileS < 1048576) {
			return df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			return df.format((double) fileS / 1048576) + "MB";
		} else {
			return df.format((double) fileS / 1073741824) + "GB";
		}
	}
}
