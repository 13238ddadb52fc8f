package com.free.shishi.controller.shishi.video;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.ToastHelper;

/**
 * 录制视频: 预览相机, 点按钮开始录制, 再点停止并以 "filePath" 返回视频文件路径。
 */
@SuppressWarnings("deprecation")
public class VideoRecorderActivity extends BaseActivity implements SurfaceHolder.Callback {

	private SurfaceView sv_video;
	private Button btn_start_video;
	private Camera mCamera;
	private MediaRecorder mRecorder;
	private String mFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_recorder);
		showNav(true, "拍摄视频");
		sv_video = (SurfaceView) findViewById(R.id.sv_video);
		btn_start_video = (Button) findViewById(R.id.btn_start_video);
		sv_video.getHolder().addCallback(this);
		btn_start_video.setText("开始");
		btn_start_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRecorder == null) {
					startRecord();
				} else {
					stopRecord();
				}
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera = Camera.open();
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			releaseCamera();
			ToastHelper.shortShow(activity, "无法打开相机");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseRecorder();
		releaseCamera();
	}

	private void startRecord() {
		if (mCamera == null) {
			ToastHelper.shortShow(activity, "无法打开相机");
			return;
		}
		mFilePath = FileUtils.createFile(activity, 9) + ".mp4";
		try {
			mCamera.unlock();
			mRecorder = new MediaRecorder();
			mRecorder.setCamera(mCamera);
			mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mRecorder.setOrientationHint(90);
			mRecorder.setOutputFile(mFilePath);
			mRecorder.setPreviewDisplay(sv_video.getHolder().getSurface());
			mRecorder.prepare();
			mRecorder.start();
			btn_start_video.setText("停止");
		} catch (Exception e) {
			e.printStackTrace();
			releaseRecorder();
			ToastHelper.shortShow(activity, "录像失败!");
		}
	}

	private void stopRecord() {
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// 录制时间过短时 stop 会失败
			releaseRecorder();
			ToastHelper.shortShow(activity, "录像时间太短");
			btn_start_video.setText("开始");
			return;
		}
		releaseRecorder();
		Intent data = new Intent();
		data.putExtra("filePath", mFilePath);
		setResult(RESULT_OK, data);
		finish();
	}

	private void releaseRecorder() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
			if (mCamera != null) {
				mCamera.lock();
			}
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
}
