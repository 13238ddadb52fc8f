/*
 * Shared singleton that plays one voice message at a time. play stops whatever is playing, then
 * starts a new MediaPlayer on the view's stored file and animates that view. On completion or an
 * error, stop releases the player and ends the animation.
 */
package com.free.shishi.utils;

import android.media.MediaPlayer;

import com.free.shishi.view.ChatTextView;

/**
 * 语音消息播放, 同一时间只播放一条. 再次点击正在播放的消息则停止
 */
public class MediaPlayerManager {

	private static MediaPlayerManager sInstance;

	private MediaPlayer mPlayer;
	private ChatTextView mPlayingView;

	public static synchronized MediaPlayerManager getMediaPlayerManager() {
		if (sInstance == null) {
			sInstance = new MediaPlayerManager();
		}
		return sInstance;
	}

	/** 播放 view.getStorePath() 的语音, 播放时 view 显示动画 */
	public void play(ChatTextView view) {
		// This is checked before stop(), which clears mPlayingView, so tapping the view that is
		// playing only stops it.
		boolean same = view == mPlayingView;
		stop();
		if (same) {
			return;
		}
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(view.getStorePath());
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stop();
				}
			});
			// prepare runs synchronously on the calling thread.
			mPlayer.prepare();
			mPlayer.start();
			// The view is set only after playback starts, so a failed start leaves no view
			// animated.
			mPlayingView = view;
			view.startAnimation();
		} catch (Exception e) {
			e.printStackTrace();
			stop();
		}
	}

	private void stop() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if (mPlayingView != null) {
			mPlayingView.stopAnimation();
			mPlayingView = null;
		}
	}
}
