/*
 * Returns a File for the path and first creates it, with any missing parents, when it is not
 * already a directory.
 */
package com.melvevo.union.util;

import java.io.File;

public class FileUtil {
	/**
	 * 文件夹不存在时创建
	 */
	public static File mkdir(String path) {
		File dir = new File(path);
		if (!dir.isDirectory())
			dir.mkdirs();
		return dir;
	}
}
