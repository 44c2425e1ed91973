/*
 * Drives a hold-to-record voice control under llRecorder: pressing tvStart starts the Recorder, a
 * countdown timer and RecorderDialog2, and releasing, cancelling or dragging off the button ends
 * it. Both the release path and the countdown send a tvStop message to handler, whose
 * handleMessage clicks tvStop on the handler's thread. That click ends the timer, which sets
 * audiotime, and then shows either the play and delete controls or, with a too-short toast,
 * tvStart again. llPlay toggles playback with a looping frame animation, and ivDelete resets
 * everything after confirmation. getAudioTime and getAudioPath return empty strings until a
 * recording longer than zero seconds exists.
 */
package com.evterix.doctor.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.ui.dialog.RecorderDialog2;
import com.evterix.doctor.util.Injector;
import com.evterix.doctor.util.Recorder;
import com.evterix.doctor.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 包涵层次
 * llRecorder 最外面的布局
 */
public class RecorderButton implements Handler.Callback {
    /**
     * Longest recording in seconds; the countdown starts here and audiotime is derived from it.
     */
    private static final int SECONDS = 180;
    @InjectView(id = R.id.llPlay)
    private View llPlay;
    @InjectView(id = R.id.ivDelete)
    private View ivDelete;
    @InjectView(id = R.id.tvStart)
    private View tvStart;
    @InjectView(id = R.id.tvStop)
    private View tvStop;
    @InjectView(id = R.id.tvPlay)
    private TextView tvPlay;
    private View root;
    private RecorderDialog2 rd2;
    private Context context;
    Recorder recorder;
    /**
     * Left compound drawable of tvPlay, taken on first play and dropped on delete.
     */
    private AnimationDrawable ad=null;
    /**
     * Bound to the constructing thread's Looper, so messages sent from the timer thread are
     * handled there, by this object.
     */
    private Handler handler=new Handler(this);
    /**
     * Recorded length in seconds; -1 until a recording has been stopped, and again once it is deleted.
     */
    private int audiotime=-1;
    public RecorderButton(Context context, View v) {
        this.context=context;
        root=v.findViewById(R.id.llRecorder);
        Injector.injectAll(this, root);
        initView();
        recorder =new Recorder(context);
        rd2=new RecorderDialog2(context);
    }

    private void initView() {
        tvStart.setOnTouchListener(new View.OnTouchListener() {
            // Screen bounds of tvStart, computed on the first move and reused afterward.
            private Rect rect;
            // Set once a stop has been sent for the current press, so later up, cancel or move
            // events send no second one; reset on each down.
            private boolean hasDo=false;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    start(v, event);
                }  else if (event.getAction() == MotionEvent.ACTION_UP||event.getAction() == MotionEvent.ACTION_CANCEL) {
                    end(v, event);
                } else if(event.getAction() == MotionEvent.ACTION_MOVE){
                    initRect(v);
                    float x=event.getRawX();
                    float y=event.getRawY();
                    // Raw coordinates are screen-based, matching rect; leaving the button counts
                    // as releasing it.
                    if(x<rect.left||x>rect.right||y<rect.top||y>rect.bottom){
                        end(v, event);
                    }
                }
                return true;
            }

            private void initRect(View v) {
                if(rect==null){
                    rect=new Rect();
                    Rect r=new Rect();
                    int[] location = new int[2];
                    v.getLocalVisibleRect(r);
                    v.getLocationOnScreen(location);
                    // Screen position plus the visible width and height gives the button's bounds.
                    rect.left=location[0];
                    rect.right=location[0]+r.right;
                    rect.top=location[1];
                    rect.bottom=location[1]+r.bottom;
                }
            }

            private void start(View v, MotionEvent event) {
                hasDo=false;
                recorder.start();
                startTimer();
                rd2.show();
                rd2.setTime(SECONDS);
            }
            private void end(View v, MotionEvent event) {
               if(!hasDo){
                   // Only while tvStart is shown: after the countdown forced a stop, handleMessage
                   // has hidden it, so a late release sends nothing.
                   if(v.getVisibility()==View.VISIBLE) {
                       handler.sendEmptyMessage(R.id.tvStop);
                   }
                   hasDo=true;
               }
            }
        });
        tvStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // endTimer has to run before the audiotime check below, because it is what sets
                // audiotime.
                endTimer();
                recorder.stop();
                v.setVisibility(View.GONE);
                // Zero means the press ended before the first one-second tick.
                if(audiotime>0){
                    llPlay.setVisibility(View.VISIBLE);
                    tvPlay.setText(getAudioTime() + "s");
                    RecorderButton.this.ivDelete.setVisibility(View.VISIBLE);
                }else {
                    tvStart.setVisibility(View.VISIBLE);
                    ToastUtil.showShortToast(context, "录音时间过短");
                }
                rd2.cancel();
            }
        });
        llPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!recorder.getPlayer().isPlaying()){
                    if(ad==null){
                        // The cast requires tvPlay's left drawable to be an AnimationDrawable; the
                        // completion listener is registered once with it and resets it to frame 0.
                        ad= (AnimationDrawable) tvPlay.getCompoundDrawables()[0];
                        ad.setOneShot(false);
                        recorder.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                ad.selectDrawable(0);
                                ad.stop();
                            }
                        });
                    }
                    ad.start();
                    recorder.play();
                }else {
                    // A click during playback stops playback and resets the animation.
                    if(ad!=null&&ad.isRunning()){
                        ad.selectDrawable(0);
                        ad.stop();
                    }
                    recorder.stopPlay();
                }
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new AlertDialog.Builder(context).setTitle("确定删除录音么？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                v.setVisibility(View.GONE);
                                llPlay.setVisibility(View.GONE);
                                tvStart.setVisibility(View.VISIBLE);
                                if(ad!=null&&ad.isRunning()){
                                    ad.selectDrawable(0);
                                    ad.stop();
                                }
                                // Clearing ad makes the next play take the drawable and register
                                // the completion listener again.
                                ad=null;
                                // -1 makes getAudioTime and getAudioPath return empty strings.
                                audiotime=-1;
                                recorder.stopPlay();
                            }
                        }).setNegativeButton("取消",null).show();

            }
        });
    }


    public String getAudioTime() {
        return audiotime>0?audiotime+"":"";
    }

    public String getAudioPath() {
        return audiotime>0?recorder.getAudioPath():"";
    }

    /**
     * Stops playback only; recording and countdown are left alone.
     */
    public void stop() {
        recorder.stopPlay();
    }
    /**
     * 倒计时任务
     */
    private Timer mTimer;
    private TTask siTask;
    private void startTimer() {
        endTimer();
        mTimer = new Timer();
        siTask = new TTask();
        // First tick after one second, then one every second.
        mTimer.schedule(siTask, 1000, 1000);
    }

    /**
     * Called on the handler's thread by the tvStop click and on the timer thread by TTask, so the
     * check and reset are synchronized; whichever caller comes second finds mTimer null and leaves
     * audiotime as set. Example: stopped after 5 ticks, seconds is 175 and audiotime is 5.
     */
    private synchronized void endTimer() {
        if (mTimer != null) {
            audiotime=SECONDS-siTask.seconds;
            mTimer.cancel();
            siTask.cancel();
            mTimer = null;
            siTask = null;
        }
    }
    private class TTask extends TimerTask {
        private int seconds=SECONDS;
        @Override
        public void run() {
            // Reaching zero forces the same stop as a release, so a full countdown gives audiotime
            // = SECONDS.
            --seconds;
            if (seconds > 0) {
                rd2.setTime(seconds);
            } else {
                handler.sendEmptyMessage(R.id.tvStop);
                endTimer();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result=true;
        switch (msg.what){
            case R.id.tvStop:
                if(tvStart.getVisibility()==View.VISIBLE) {
                    tvStart.setVisibility(View.GONE);
                    tvStop.performClick();
                }
                break;
            default:
                result=false;
                break;
        }
        return result;
    }
}
