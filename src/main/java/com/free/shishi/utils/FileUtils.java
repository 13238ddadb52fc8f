/*
 * Maps content kinds to subdirectories under the app's files root and builds paths in them. Also
 * names and sizes files, classifies them by extension, resolves gallery results to file Uris and
 * saves a video's first frame. The directory helpers create the folder on every call and return
 * its absolute path with a trailing "/", so callers append a file name directly.
 * getVideoImageOfFirstFrame reuses createFile with type 1, so extracted frames land in the image
 * folder as .jpg.
 */
package com.free.shishi.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.free.shishi.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件及本地目录. 目录都以 "/" 结尾
 */
public class FileUtils {

	/** 应用根目录: 外部存储的应用目录, 不可用时用内部目录 */
	public static String getRootDir(Context context) {
		// getExternalFilesDir returns null when external storage is unavailable, hence the
		// internal fallback.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath() + "/";
	}

	private static String getDir(Context context, String name) {
		File dir = new File(getRootDir(context) + name);
		// The mkdirs result is ignored: an existing folder is fine, and a failure only surfaces
		// when a file is written.
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	public static String getAudioDir(Context context) {
		return getDir(context, "audio");
	}

	public static String getLogDir(Context context) {
		return getDir(context, "log");
	}

	/** 类型: 1 图片, 2 语音, 9 视频, 其它为文件 */
	private static String getDirByType(Context context, int type) {
		switch (type) {
		case 1:
			return getDir(context, "image");
		case 2:
			return getAudioDir(context);
		case 9:
			return getDir(context, "video");
		default:
			return getDir(context, "file");
		}
	}

	/** 网络文件的本地保存路径: 类型目录 + 地址中的文件名 */
	public static String getPathFromUrl(Context context, String url, int type) {
		// Example: a url ending "/a.png" with type 1 gives getRootDir + "image/a.png". The same
		// file name from two urls maps to the same local file.
		return getDirByType(context, type) + getFileName(url);
	}

	/** 新文件路径(如拍照), 类型同 getPathFromUrl */
	public static String createFile(Context context, int type) {
		// Names are the current milliseconds, and only images get an extension.
		return getDirByType(context, type) + System.currentTimeMillis() + (type == 1 ? ".jpg" : "");
	}

	/** 路径或地址最后一个 "/" 之后的部分 */
	public static String getFileName(String path) {
		// Without a "/", lastIndexOf is -1, so the whole string is returned.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static void bytesToFile(byte[] bytes, File file) throws IOException {
		// Parent folders are created first so that a new nested path can be written.
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
	}

	/** 文件大小, 如 "512B", "1.25KB", "3.40MB" */
	public static String getFileSize(File file) {
		long size = file.length();
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// Example: 1280 bytes is 1280/1024 = 1.25 and shows "1.25KB"; under 1024 bytes no
			// decimals are shown.
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	public static String getFileType(File file) {
		return getFileType(file.getName());
	}

	/** 按后缀返回 Constants.FileType 中的类型 */
	public static String getFileType(String name) {
		// A name with no "." yields the whole lowercase name as ext, which matches no list and
		// gives other; null is treated the same way.
		String ext = name == null ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif")
				|| ext.equals("bmp") || ext.equals("webp")) {
			return Constants.FileType.image;
		} else if (ext.equals("doc") || ext.equals("docx")) {
			return Constants.FileType.word;
		} else if (ext.equals("pdf")) {
			return Constants.FileType.pdf;
		} else if (ext.equals("zip") || ext.equals("rar")) {
			return Constants.FileType.rar_or_zip;
		} else if (ext.equals("txt")) {
			return Constants.FileType.txt;
		} else if (ext.equals("xls") || ext.equals("xlsx")) {
			return Constants.FileType.excel;
		}
		return Constants.FileType.other;
	}

	/** 按后缀取打开文件用的 MIME 类型, 未知后缀为 application/* */
	public static String getMimeType(String name) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		return type != null ? type : "application/*";
	}

	/** 相册选图结果转为 file:// Uri, 以便调用方取 getPath() */
	public static Uri getPickPhotoUri(Context context, Intent data) {
		Uri uri = data.getData();
		if (uri == null || !"content".equals(uri.getScheme())) {
			return uri;
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return uri;
		}
		try {
			if (cursor.moveToFirst()) {
				String path = cursor.getString(0);
				if (path != null) {
					return Uri.fromFile(new File(path));
				}
			}
		} finally {
			cursor.close();
		}
		return uri;
	}

	/** 取视频第一帧存为图片, 返回图片路径; 取不到返回 null */
	public static String getVideoImageOfFirstFrame(String videoPath, Context context) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			// The time is in microseconds, so 0 asks for the frame at the very start.
			Bitmap bitmap = retriever.getFrameAtTime(0);
			if (bitmap == null) {
				return null;
			}
			String path = createFile(context, 1);
			FileOutputStream out = new FileOutputStream(path);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				// release is wrapped because it can throw, and an exception from finally would
				// replace the returned value.
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
