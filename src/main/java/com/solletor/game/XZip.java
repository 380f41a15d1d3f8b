/*
 * Reads a zip file from disk as a stream, either to collect entry names filtered by kind (folder
 * or file) or to write every entry under an output folder. Unpacking reports progress after each
 * file through the game activity's static s_percent and setPercent. The caller must therefore pass
 * the number of file entries in advance.
 */
package com.solletor.game;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Lists and unpacks zip files.
 */
public class XZip {

	/**
	 * 返回压缩包中的文件夹和/或文件名
	 */
	public static List<String> GetFileList(String zipFileString,
			boolean bContainFolder, boolean bContainFile) throws Exception {
		List<String> fileList = new ArrayList<String>();
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(
				zipFileString));
		ZipEntry zipEntry;
		while ((zipEntry = inZip.getNextEntry()) != null) {
			// A directory entry is kept when bContainFolder is set and any other entry when
			// bContainFile is set, so passing both false gives an empty list.
			if (zipEntry.isDirectory() ? bContainFolder : bContainFile) {
				fileList.add(zipEntry.getName());
			}
		}
		inZip.close();
		return fileList;
	}

	/**
	 * 解压到outPathString, n为文件总数, 每解压一个文件报告进度
	 */
	public static void UnZipFolder(String zipFileString, String outPathString,
			int n) throws Exception {
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(
				zipFileString));
		ZipEntry zipEntry;
		int count = 0;
		while ((zipEntry = inZip.getNextEntry()) != null) {
			// Entry names are resolved relative to outPathString, keeping the zip's folder layout.
			File file = new File(outPathString, zipEntry.getName());
			if (zipEntry.isDirectory()) {
				file.mkdirs();
				continue;
			}
			// Makes the parent folders because a file entry may come before its folder's entry, or
			// the archive may have no folder entries at all.
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int len;
			while ((len = inZip.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.close();
			count++;
			// Integer percent of file entries written; folder entries are not counted. With n = 3
			// this gives 33, 66, then 100. With n = 0 the division throws ArithmeticException.
			game.s_percent = 100 * count / n;
			game.setPercent(game.s_percent);
		}
		inZip.close();
	}
}
