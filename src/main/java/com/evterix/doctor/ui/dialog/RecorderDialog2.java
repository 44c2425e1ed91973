/*
 * Shows a countdown text and an amplitude animation for a recording driven elsewhere; it has no
 * recorder or timer of its own, and the user cannot cancel it. setTime posts the remaining seconds
 * through a Handler to handleMessage, which starts the animation on the first update and writes
 * the text. onStop resets the animation to its first frame.
 */
package com.evterix.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.util.Injector;

public class RecorderDialog2 extends Dialog implements Callback {
	@InjectView(id = R.id.tvTime)
	private TextView tvTime;
	@InjectView(id = R.id.ivAmp)
	private ImageView ivAmp;
	
	private AnimationDrawable ad = null;
	private Handler handler = new Handler(this);

	public RecorderDialog2(Context context) {
		super(context, R.style.MyDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_recorder2);
		setCancelable(false);
		Injector.injectAll(this, getWindow().getDecorView());
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		ad = (AnimationDrawable) ivAmp.getDrawable();
	}
	
	/**
	 * Safe to call from any thread, since the text is set later on the handler's thread. The
	 * dialog must already be created, because handleMessage uses fields that are set in onCreate.
	 */
	public void setTime(int seconds){
		Message msg = new Message();
		msg.what = R.id.tvTime;
		msg.obj = String.format("还有%ds", seconds);
		handler.sendMessage(msg);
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
		default:
			flag = false;
			break;
		}
		return flag;
	}
	
	@Override
	protected void onStop() {
		ad.selectDrawable(0);
		ad.stop();
		super.onStop();
	}
}
