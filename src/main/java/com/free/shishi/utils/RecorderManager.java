/*
 * Singleton holding one MediaRecorder and one MediaPlayer. start records the microphone to a file
 * and stop ends the recording. getAmplitude reads the recording level for a volume meter, and play
 * replays a file.
 */
package com.free.shishi.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

/**
 * 麦克风录音(AMR 格式)及录音回放
 */
public class RecorderManager {

	private static RecorderManager sInstance;

	private MediaRecorder mRecorder;
	private MediaPlayer mPlayer;

	public static synchronized RecorderManager getRecorderManager() {
		if (sInstance == null) {
			sInstance = new RecorderManager();
		}
		return sInstance;
	}

	/** 开始录音到 filePath, 失败时抛出异常 */
	public void start(String filePath) throws Exception {
		// Any recording already in progress is finished first, so only one recorder exists.
		stop();
		mRecorder = new MediaRecorder();
		try {
			// MediaRecorder needs the source, format, encoder and output file set in this order
			// before prepare and start.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(filePath);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			// Releasing and clearing here keeps a later stop() from calling stop on a recorder
			// that never started.
			mRecorder.release();
			mRecorder = null;
			throw e;
		}
	}

	/** 结束录音; 未在录音时什么也不做 */
	public void stop() {
		if (mRecorder == null) {
			return;
		}
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// 刚开始就停止时没有有效数据
			e.printStackTrace();
		}
		mRecorder.release();
		mRecorder = null;
	}

	/** 当前音量级别 0 到 6.99 (按分贝折算), 未录音时为 0 */
	public double getAmplitude() {
		if (mRecorder == null) {
			return 0;
		}
		// getMaxAmplitude returns the peak since its previous call, so polling at a fixed rate
		// gives the level for each interval.
		int amp = mRecorder.getMaxAmplitude();
		// An amp of 0 or 1 gives 0 (log10(1) is 0). Example: amp 100 gives 20*2/13 ≈ 3.08, and
		// 32767 gives about 6.95, just under the 6.99 cap.
		if (amp <= 1) {
			return 0;
		}
		// 20*log10(32767) 约为 90.3 分贝, 分为 7 级
		return Math.min(6.99, 20 * Math.log10(amp) / 13);
	}

	/** 播放语音文件, 会停止上一段播放 */
	public void play(String filePath) {
		if (mPlayer != null) {
			// The previous player is released before being replaced, which stops its sound.
			mPlayer.release();
		}
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(filePath);
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			mPlayer.release();
			mPlayer = null;
		}
	}
}
