/*
 * Writes a file or a directory tree into one zip archive by recursing through zipFile, with entry
 * names rooted at the source's own name. For a srcPath of "/data/a" that holds b.txt, the entries
 * are "a/" and "a/b.txt".
 */
package com.free.shishi.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩
 */
public class ZipUtils {

	/** 把文件或目录 srcPath 压缩为 zipPath */
	public static void ZipFolder(String srcPath, String zipPath) throws Exception {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
		try {
			File src = new File(srcPath);
			zipFile(src.getName(), src, out);
		} finally {
			// Runs even when reading a file throws, and on success it finishes the archive.
			out.close();
		}
	}

	/** name 为条目在压缩包中的相对路径 */
	private static void zipFile(String name, File file, ZipOutputStream out) throws Exception {
		if (file.isDirectory()) {
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			// listFiles returns null when the directory cannot be listed; that directory then
			// stays in the archive as an empty entry.
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					zipFile(name + "/" + f.getName(), f, out);
				}
			}
			return;
		}
		out.putNextEntry(new ZipEntry(name));
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		out.closeEntry();
	}
}
