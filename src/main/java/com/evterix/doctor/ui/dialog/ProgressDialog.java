/*
 * Shows the dialog_progress layout in an untitled dialog with no logic of its own; showing and
 * hiding it is left entirely to the caller.
 */
package com.evterix.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.evterix.doctor.R;
import com.evterix.doctor.util.Injector;

public class ProgressDialog extends Dialog {
	
	public ProgressDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_progress);
		Injector.injectAll(this, getWindow().getDecorView());
		super.onCreate(savedInstanceState);
	}

}
