package com.free.shishi.constants;

/**
 * 文件类型
 */

public class FileTypes {

	/**
	 * 录音后缀
	 */
	public static final String FILE_MIME_AUDIO = ".amr";
	/**
	 * 图片后缀
	 */
	public static final String FILE_MIME_IMAGE = ".jpg";
	/**
	 * 视频后缀
	 */
	public static final String FILE_MIME_MP4 = ".mp4";
	/**
	 * 日志后缀
	 */
	public static final String FILE_MIME_LOG = ".log";
	/**
	 * 临时后缀
	 */
	public static final String FILE_MIME_TEMP = ".temp";

	/**
	 * PDF后缀
	 */
	public static final String FILE_MIME_PDF = ".pdf";
	/**
	 * WORD后缀
	 */
	public static final String FILE_MIME_WORD = ".doc";
	/**
	 * EXCEL后缀
	 */
	public static final String FILE_MIME_EXCEL = ".xlsx";
	/**
	 * ZIP后缀
	 */
	public static final String FILE_MIME_ZIP = ".zip";
	/**
	 * TXT
	 */
	public static final String FILE_MIME_TXT = ".txt";
}
