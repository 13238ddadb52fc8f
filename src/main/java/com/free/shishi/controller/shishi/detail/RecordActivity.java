/*
 * Records a voice clip while the user holds down a press area. Touching down makes RecorderManager
 * write an .amr file named after the start time and starts a one-second tick Handler. Lifting or
 * cancelling stops the recording and shows the tick count as the length. Clips shorter than two
 * seconds are deleted and flagged through isOKRcord. Tapping the sound icon plays the last file,
 * and the title's OK button returns its path in the "voice" result extra unless the last attempt
 * failed.
 */
package com.free.shishi.controller.shishi.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.RecorderManager;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;

import java.io.File;

public class RecordActivity extends BaseCompanyActivity {

    private TextView tv_sound;
    private ImageView iv_sound;
    private ImageView iv_press;
    private TextView tv_time;
    private TextView tv_press_speak;
    private Vibrator mVibrator;
    /**
     * Wall-clock time of the last touch-down; it forms the file name and is the base for the
     * two-second minimum.
     */
    private long mStartTime;
    private RelativeLayout rl_start_record;
    private RecorderManager mRecorderManager;
    private String mFileName;
    private String voiceTime;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    /**
     * Set false when starting fails or a clip is too short, and true after a clip of two seconds
     * or more; the OK button will not finish while it is false.
     */
    private boolean isOKRcord = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_record;
    }

    @Override
    protected void initView() {
        tv_sound = (TextView) findViewById(R.id.tv_sound);
        iv_sound = (ImageView) findViewById(R.id.iv_sound);
        iv_press = (ImageView) findViewById(R.id.iv_press);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_press_speak = (TextView) findViewById(R.id.tv_press_speak);
        rl_start_record = (RelativeLayout) findViewById(R.id.rl_start_record);
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        mRecorderManager = RecorderManager.getRecorderManager();

    }

    @Override
    protected void settingTitle() {
        showNavRightTv(true, true, R.string.rec_voice, R.string._ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logs.e("mFileName="+mFileName);
                if (!isOKRcord) {
                    ToastHelper.showToast(activity, "录音失败,请重录!");
                } else {
                    Intent data = new Intent();

                    data.putExtra("voice", mFileName);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }


    private void stop() {
        mRecorderManager.stop();
    }

    /**
     * Deletes only when the file exists, so a missing file causes no error.
     */
    private void delete(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    private void start(String fileDir) throws Exception {
        mRecorderManager.start(fileDir);
    }

    @Override
    protected void initData() {
        tv_sound.setVisibility(View.GONE);
        tv_time.setVisibility(View.INVISIBLE);
        rl_start_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int w = rl_start_record.getMeasuredWidth();
                Message msg = new Message();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        int inH = (int) event.getX();
                        int inV = (int) event.getY();
                        // A down event is ignored only when both coordinates are zero or negative;
                        // any other touch starts a recording.
                        if (inH > 0 || inV > 0) {
                            mStartTime = System.currentTimeMillis();
                            mFileName = FileUtils.getAudioDir(activity) + mStartTime + ".amr";
                            //开始录音
                            try {
                                start(mFileName);
                                tv_time.setVisibility(View.VISIBLE);
                                iv_sound.setImageResource(R.drawable.sound_ok);
                                iv_press.setImageResource(R.drawable.button);
                                tv_press_speak.setVisibility(View.GONE);
                                tv_sound.setVisibility(View.VISIBLE);
                                tv_sound.setText("正在录音");
                                // Clears any tick still queued from an earlier press before
                                // scheduling the first tick one second out.
                                mHander.removeCallbacksAndMessages(null);
                                mHander.sendEmptyMessageDelayed(0, 1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                                isOKRcord = false;
                                ToastHelper.shortShow(activity, "录音失败!");
                                // Returning false leaves the gesture unconsumed, so its later
                                // events are not delivered here and setUPState does not run for
                                // it.
                                return false;
                            }

                            // The 50 ms vibration happens only after recording has actually
                            // started.
                            mVibrator.vibrate(50);

                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) event.getX();
                        int moveY = (int) event.getY();
                        // Dragging outside the area drops queued ticks, which pauses the counter
                        // while the recorder keeps running.
                        if (moveX < 0 || moveY < 0) {
                            mHander.removeCallbacksAndMessages(null);
                        } else if (moveX > w || moveY > w) {
                            mHander.removeCallbacksAndMessages(null);
                        } else {
                            // msg is a fresh Message whose what is 0, the tick's code, so a tick
                            // is scheduled only when none is pending and moving back inside
                            // resumes counting.
                            if (!mHander.hasMessages(msg.what)) {
                                mHander.sendEmptyMessageDelayed(0, 1000);
                            }

                        }
                        break;
                    // Lift, cancel and outside events all stop the recorder and run the same
                    // finishing step.
                    case MotionEvent.ACTION_UP:
                        stop();
                        setUPState();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        ToastHelper.showToast(activity, "ACTION_CANCEL");
                        Logs.e("ACTION_CANCEL");
                        stop();
                        setUPState();
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        ToastHelper.showToast(activity, "ACTION_OUTSIDE");
                        Logs.e("ACTION_OUTSIDE");
                        stop();
                        setUPState();
                        break;

                }
                return true;
            }

            private void setUPState() {
                tv_sound.setVisibility(View.VISIBLE);
                // Shows the tick count as the clip length before count is reset below.
                voiceTime = setDate(count);
                tv_sound.setText(voiceTime);
                tv_time.setVisibility(View.INVISIBLE);
                iv_press.setImageResource(R.drawable.anzhu);
                tv_press_speak.setText("重录");
                tv_press_speak.setVisibility(View.VISIBLE);
                iv_sound.setImageResource(R.drawable.sound_ok);
                mHander.removeCallbacksAndMessages(null);
                tv_time.setText(setDate(0));

                long endTime = System.currentTimeMillis();
                // Example: pressing at 10000 ms and lifting at 11500 ms gives 1500 ms, under the
                // 2000 ms minimum, so the file is deleted and isOKRcord becomes false; lifting at
                // 12500 ms keeps the file.
                if (endTime - mStartTime < 2000) {
                    isOKRcord = false;
                    ToastHelper.showToast(activity, "录音时间太短");
                    mHander.removeCallbacksAndMessages(null);
                    tv_time.setText(setDate(0));
                    tv_sound.setText(setDate(0));
                    delete(mFileName);
                    count = 0;
                } else {
                    isOKRcord = true;
                    // count is reset on both paths, so the next press starts from zero.
                    count = 0;
                }
            }
        });


    }


    /**
     * The builder and dialog are created once and reused, but each call inflates a fresh
     * dialog_relax_hand_finish view and sets it with no padding.
     */
    public AlertDialog getDialog() {
        if (builder == null) {
            builder = DialogHelper.getDialog(activity);
        }
        if (dialog == null) {
            dialog = builder.create();
        }
        View view = View.inflate(activity, R.layout.dialog_relax_hand_finish, null);
        dialog.setView(view, 0, 0, 0, 0);
        return dialog;
    }

    @Override
    protected void initListener() {
        iv_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the last generated path; nothing happens before the first press has set
                // mFileName.
                if (!StringUtils.isEmpty(mFileName)) {
                    mRecorderManager.play(mFileName);
                }
            }
        });
    }

    /**
     * Seconds counted by mHander's ticks during the current press; setUPState reads this value and
     * then resets it.
     */
    int count = 0;

    /**
     * Bound to the thread that constructs the activity. Each message 0 adds one to count, shows it
     * and queues the next tick a second later. Example: a 3.5 s press inside the area gets ticks
     * at 1, 2 and 3 s, so count is 3.
     */
    Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                count++;
                tv_time.setText(setDate(count));
                mHander.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
}
