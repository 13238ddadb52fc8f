/*
 * Plays one video taken from the filePath extra and calls backAction when the container is tapped.
 * A network path is first handed to FileDownloadRequst.downloadVideoFile. Once that callback
 * returns a non-null result, the original path is set on the VideoView. Any other path is parsed
 * as a URI and set directly. Playback starts in the prepared listener and is stopped in onDestroy.
 */
package com.free.shishi.controller.shishi.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.http.FileDownloadRequst;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;

public class VideoPlayActivity extends BaseActivity {
    private VideoView videoView;
    private String videoPath;
    private View ll_contanier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        hideNav();
        initView();
        initData();
    }

    private void initView() {
        videoView = (VideoView) findViewById(R.id.vv_contanier);
        ll_contanier = findViewById(R.id.ll_contanier);
    }

    private void initData() {
        videoPath = getIntent().getStringExtra("filePath");
        // The prepared listener below is attached in both branches. On the network branch the path
        // is set only later, inside the callback.
        if (StringUtils.isNetworkFile(videoPath)) {
            FileDownloadRequst.downloadVideoFile(videoPath, new HttpHelper.HttpListener<String>() {
                @Override
                public void handMessage(String obj) {
                    if (obj != null) {
                        Logs.e("视频录井" + videoPath);
                        // Uses videoPath rather than obj, so the callback value is only checked
                        // for null.
                        videoView.setVideoPath(videoPath);
                    }
                }
            }, activity);
        } else {
            Logs.e("视频录井" + videoPath);
            videoView.setVideoURI(Uri.parse(videoPath));
        }
        //设置监听，当视频文件加载完毕后执行onPrepared方法准备播放
        videoView.setOnPreparedListener(new OnPreparedListenerImplementation());
        //通过setOnClickListener来设置当单击了容器时处理的事件。
        ll_contanier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAction(v);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback when the screen is destroyed.
        videoView.stopPlayback();
    }

    // 实现OnPreparedListener接口，视频准备完毕后开始播放
    private final class OnPreparedListenerImplementation implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            videoView.start();
        }
    }

}
