/*
 * Writes files and directory trees into one zip archive. zipFiles opens the output and hands each
 * top-level item to zipFile. zipFile recurses into directories and copies each regular file into
 * an entry named by its path below the top-level item's parent.
 */
package com.melravan.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {
	public static void zipFiles(Collection<File> resFileList, File zipFile)
			throws IOException {
		ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(zipFile), 1024 * 1024));
		for (File resFile : resFileList) {
			zipFile(resFile, zipout, "");
		}
		zipout.close();
	}

	private static void zipFile(File resFile, ZipOutputStream zipout,
			String rootpath) throws IOException {
		// With an empty rootpath the entry is just the name; otherwise the name is nested under
		// it, so a.txt inside notes becomes notes/a.txt, using the platform separator.
		rootpath = rootpath + (rootpath.trim().length() == 0 ? "" : File.separator)
				+ resFile.getName();
		rootpath = new String(rootpath.getBytes("8859_1"), "GB2312");
		// A directory gets no entry of its own, so an empty directory leaves nothing in the
		// archive.
		if (resFile.isDirectory()) {
			File[] fileList = resFile.listFiles();
			for (File file : fileList) {
				zipFile(file, zipout, rootpath);
			}
		} else {
			byte buffer[] = new byte[1024 * 1024];
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(resFile), 1024 * 1024);
			zipout.putNextEntry(new ZipEntry(rootpath));
			int realLength;
			while ((realLength = in.read(buffer)) != -1) {
				zipout.write(buffer, 0, realLength);
			}
			in.close();
			zipout.flush();
			zipout.closeEntry();
		}
	}
}
