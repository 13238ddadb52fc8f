/*
 * Downloads files over HTTP into local storage and prepares voice-message views from them. The two
 * download methods fetch bytes through the shared httpClient inherited from HttpHelper, write them
 * with FileUtils.bytesToFile and report the stored path, or null, to a listener. loadFromUrl
 * downloads a voice file only when it is not already on disk. loadFromDisk then measures the file
 * in whole seconds, shows that on the ChatTextView and wires a click to MediaPlayerManager. The
 * duration is also written into the caller's cache map, keyed by path.
 */
package com.free.shishi.http;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.MediaPlayerManager;
import com.free.shishi.view.ChatTextView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 文件下载
 */

public class FileDownloadRequst extends HttpHelper {

	/**
	 * Reports the existing path immediately when the file is already stored; otherwise shows the
	 * activity's loadingView for the download and hides it again on success, on a write error and
	 * on failure.
	 */
	public static void downloadVideoFile(String url,
			final HttpListener<String> listener, final BaseActivity activity) {
		final String storePath = FileUtils.getPathFromUrl(activity,url,9);
		final File mStoreFile = new File(storePath);
		// File.length() is 0 for a file that does not exist, so this branch runs exactly when the
		// file is missing.
		if (!mStoreFile.exists()
				&& mStoreFile.length() == 0) {
			activity.loadingView.setVisibility(View.VISIBLE);
			httpClient.download(url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					try {
						FileUtils.bytesToFile(responseBody, mStoreFile);
						listener.handMessage(storePath);
					} catch (IOException e) {
						e.printStackTrace();
						listener.handMessage(null);
					}finally{
						activity.loadingView.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					activity.loadingView.setVisibility(View.GONE);
				}

			});
		} else {
			listener.handMessage(storePath);
		}

	}	

	/**
	 * The existence check runs after the bytes arrive, so a file already at storePath is kept
	 * untouched and its path reported; a network failure reports null.
	 */
	public static void downloadAttachmentFile(String url,
			final HttpListener<String> listener, final String storePath) {

		httpClient.download(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				File mStoreFile = new File(storePath);
				if (!mStoreFile.exists()) {
					try {
						FileUtils.bytesToFile(responseBody, mStoreFile);
						listener.handMessage(mStoreFile.getAbsolutePath());
					} catch (IOException e) {
						e.printStackTrace();
						listener.handMessage(null);
					}
				} else {
					listener.handMessage(storePath);
				}

			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				listener.handMessage(null);
			}

		});
	}

	public static void loadFromUrl(final ChatTextView chatTextView,
			String url, final String storePath,
			final HashMap<String, Integer> mCache, final Activity activity) {

		File mStoreFile = new File(storePath);
		if (!mStoreFile.exists()) {
			downloadAttachmentFile(url, new HttpListener<String>() {
				@Override
				public void handMessage(String path) {
					if (path != null) {
						loadFromDisk(chatTextView, path, mCache, activity);
					} else {
						// On a failed download the view is still bound to the path, shows 0" and
						// is not clickable, and the cache records 0 for that path.
						chatTextView.setStorePath(storePath);
						chatTextView.setOnClickListener(null);
						mCache.put(storePath, 0);
						chatTextView.setText("0\"");
					}
				}
			}, storePath);

		} else {
			loadFromDisk(chatTextView, storePath, mCache, activity);
		}

	}

	public static void loadFromDisk(final ChatTextView chatTextView,
			String storePath, HashMap<String, Integer> mCache,
			Activity activity) {
		chatTextView.setStorePath(storePath);

		int duration = getDuration(storePath, mCache, activity);

		chatTextView.setText(duration + "\"");
		// A duration of 0, from a missing or unreadable file or a clip under one second, leaves
		// the view without a click handler.
		if (duration == 0) {
			chatTextView.setOnClickListener(null);
		} else {
			chatTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MediaPlayerManager.getMediaPlayerManager()
							.play(chatTextView);
				}
			});
		}
	}

	static int getDuration(String storePath, HashMap<String, Integer> mCache,
			Activity activity) {
		int duration = 0;
		File file = new File(storePath);
		if (file.exists()) {
			MediaPlayer mediaPlayer = MediaPlayer.create(activity,
					Uri.fromFile(file));
			if (mediaPlayer != null) {
				// MediaPlayer reports milliseconds and integer division truncates, e.g. 4500 ms
				// becomes 4 and is shown as 4"; the player is released at once because it is only
				// used for this measurement.
				duration = mediaPlayer.getDuration() / 1000;
				mediaPlayer.release();
			}
		}
		// The cache is written even when the duration is 0, so a failed measurement is remembered
		// as 0.
		mCache.put(storePath, duration);
		return duration;
	}
	
	
	/**
	 * Same measurement as the overload above, without writing any cache; returns 0 when the file
	 * is missing or MediaPlayer.create returns null.
	 */
	public static int getDuration(String storePath, Context context) {
		int duration = 0;
		File file = new File(storePath);
		if (file.exists()) {
			MediaPlayer mediaPlayer = MediaPlayer.create(context,
					Uri.fromFile(file));
			if (mediaPlayer != null) {
				duration = mediaPlayer.getDuration() / 1000;
				mediaPlayer.release();
			}
		}
		return duration;
	}

}
