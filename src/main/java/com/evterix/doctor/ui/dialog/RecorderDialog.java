/*
 * Records a voice clip of at most SECONDS seconds while the start view is held, then lets the user
 * play it back and confirm it. A press starts the Recorder and a one-second Timer, whose task
 * counts down and posts messages to a Handler. A finger release, the finger leaving the view, or
 * the countdown reaching zero all lead to tvStop's click, which stops recording and fixes
 * audiotime. Tapping complete dismisses the dialog, and onStop then passes the file path and the
 * length to the OnFinishListener.
 */
package com.evterix.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.util.Injector;
import com.evterix.doctor.util.Recorder;
import com.evterix.doctor.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RecorderDialog extends Dialog implements Callback {
	private static final int SECONDS = 60;
	@InjectView(id = R.id.tvStart)
	private View tvStart;
	@InjectView(id = R.id.tvStop)
	private View tvStop;
	@InjectView(id = R.id.tvTime)
	private TextView tvTime;
	@InjectView(id = R.id.ivAmp)
	private ImageView ivAmp;

	@InjectView(id = R.id.llPlay)
	private View llPlay;
	@InjectView(id = R.id.tvPlay)
	private View tvPlay;
	@InjectView(id = R.id.tvComplete)
	private View tvComplete;
	
	private OnFinishListener listener;
	
	private AnimationDrawable ad = null;
	private Context mContext;
	/**
	 * Handler(Callback) binds to the looper of the thread that constructs the dialog, so messages
	 * from the timer thread are handled on that thread by handleMessage.
	 */
	private Handler handler = new Handler(this);
	private Recorder r ;
	
	private Timer mTimer;
	private TTask siTask;
	//录音完成
	private boolean complete = false;
	//实际录音时间
	private int audiotime = -1;

	public RecorderDialog(Context context) {
		super(context, R.style.MyDialog);
		mContext = context;
		r = new Recorder(mContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_recorder);
		Injector.injectAll(this, getWindow().getDecorView());
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		tvStart.setOnTouchListener(new View.OnTouchListener() {
			private Rect rect;
			// Ensures one press triggers at most one stop, even when a move outside the view is
			// followed by the release.
			private boolean hasDo = false;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					start(v,event);
				}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					end(v,event);
				}else if(event.getAction() == MotionEvent.ACTION_MOVE){
					initRect(v);
					float x = event.getRawX();
					float y = event.getRawY();
					// Moving the finger outside the view's on-screen bounds ends the recording as
					// if the finger had been lifted.
					if(x < rect.left || x > rect.right
							|| y < rect.top || y > rect.bottom){
						end(v,event);
					}
				}
						
				return true;
			}
			
			private void initRect(View v){
				// The bounds are measured once, on the first move, and reused for every later
				// press.
				if(rect == null){
					rect = new Rect();
					
					Rect viewRect = new Rect();
					int[] location = new int[2];

					v.getLocalVisibleRect(viewRect);
					v.getLocationOnScreen(location);
					
					rect.left = location[0];
					rect.right = location[0] + viewRect.right;
					rect.top = location[1];
					rect.bottom = location[1] + viewRect.bottom;
				}
			}
			
			private void start(View v,MotionEvent event){
				hasDo = false;
				r.start();
				startTimer();
				// While recording, back presses and outside taps cannot close the dialog; tvStop's
				// click turns this back on.
				RecorderDialog.this.setCancelable(false);
			}
			
			private void end(View v,MotionEvent event){
				if(!hasDo){
					if(v.getVisibility() == View.VISIBLE){
						// The stop is routed through the handler so it is handled like a timer
						// expiry, where handleMessage acts only while tvStart is visible.
						handler.sendEmptyMessage(R.id.tvStop);
					}
					hasDo = true;
				}
			}
		});

		tvStop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				endTimer();
				RecorderDialog.this.setCancelable(true);
				
				r.stop();
				v.setVisibility(View.GONE);
				// If recording stops in under one second, no tick has run and audiotime is 0. The
				// start view then comes back and a short-recording toast is shown instead of the
				// playback controls.
				if(audiotime>0){
					llPlay.setVisibility(View.VISIBLE);
				}else{
					tvStart.setVisibility(View.VISIBLE);
					ToastUtil.showShortToast(mContext, "录音时间过短");
				}
				if(ad != null && ad.isRunning()){
					ad.selectDrawable(0);
					ad.stop();
				}
				tvTime.setText(null);
			}
		});
		
		tvPlay.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(!r.getPlayer().isPlaying()){
					r.setOnCompletionListener(new OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							if (ad != null && ad.isRunning()) {
								ad.selectDrawable(0);
								ad.stop();
							}
						}
					});
					r.play();
					if(ad != null){
						ad.start();
					}
				}else{
					if (ad != null && ad.isRunning()) {
						ad.selectDrawable(0);
						ad.stop();
					}
					r.stopPlay();
				}
				
			}
			
		});
		tvComplete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//录音完成
				complete = true;
				RecorderDialog.this.dismiss();
			}
		});
		
		ad = (AnimationDrawable) ivAmp.getDrawable();
	}
	@Override
	protected void onStart() {
		ad.selectDrawable(0);
		ad.stop();
		super.onStart();
	}

	@Override
	protected void onStop() {
		// The listener is told only after complete was tapped and a clip of at least one second
		// exists; the length is passed as a string, for example "12".
		if(complete && listener!=null && audiotime>0){
			listener.onFinish(r.getAudioPath(), audiotime+"");
		}
		ad.selectDrawable(0);
		ad.stop();
		r.stopPlay();
		super.onStop();
	}
	
	public void setListener(OnFinishListener listener) {
		this.listener = listener;
	}

	private void startTimer(){
		// Any earlier timer is stopped first so that two tasks never count down at once.
		endTimer();
		mTimer = new Timer();
		siTask = new TTask();
		mTimer.schedule(siTask, 1000,1000);
	}
	/**
	 * Synchronized because the timer thread (on reaching zero) and the UI thread (from tvStop's
	 * click) may both call it. The first caller records audiotime and nulls the timer, so the
	 * second finds nothing to do. Example: stopped after 7 ticks, seconds is 53, so audiotime is
	 * 60 - 53 = 7.
	 */
	private synchronized void endTimer(){
		if(mTimer!=null){
			audiotime = SECONDS-siTask.seconds;
			mTimer.cancel();
			siTask.cancel();
			mTimer = null;
			siTask = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean flag = true;
		switch(msg.what){
		case R.id.tvTime:
			if(!ad.isRunning()){
				ad.start();
			}
			tvTime.setText(msg.obj.toString());
			break;
		case R.id.tvStop:
			// Hiding tvStart before clicking tvStop makes any later stop message, from the timer
			// or the touch listener, do nothing, so each recording stops only once.
			if(tvStart.getVisibility() == View.VISIBLE){
				tvStart.setVisibility(View.GONE);
				tvStop.performClick();
			}			
			break;
		default:
			flag = false;
			break;
		}
		return flag;
	}
	
	private class TTask extends TimerTask{
		private int seconds = SECONDS;

		@Override
		public void run() {
			// Each tick lowers the count by one. Ticks 1 to 59 post the remaining time; the 60th
			// posts a stop and ends the timer, which gives audiotime 60.
			seconds--;
			if(seconds>0){
				Message msg = new Message();
				msg.what = R.id.tvTime;
				msg.obj = String.format("还有%ds", seconds);
				handler.sendMessage(msg);
			}else{
				handler.sendEmptyMessage(R.id.tvStop);
				endTimer();
			}
		}
		
	}
	
	/**
	 * Called from onStop with the Recorder's audio path and the recorded length in seconds as
	 * text.
	 */
	public interface OnFinishListener{
		void onFinish(String filePath,String time);
	}
}
