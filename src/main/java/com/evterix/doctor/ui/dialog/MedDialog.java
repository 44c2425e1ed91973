/*
 * Shows the medicine name, format and pack of the Card given to the constructor in three text
 * fields, and closes when the commit button is tapped.
 */
package com.evterix.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.Card;
import com.evterix.doctor.util.Injector;

public class MedDialog extends Dialog {
	@InjectView(id=R.id.tvMed)
	private TextView tvMed;
	@InjectView(id=R.id.tvFormat)
	private TextView tvFormat;
	@InjectView(id=R.id.tvPack)
	private TextView tvPack;
	@InjectView(id=R.id.bCommit)
	private View bCommit;
	/**
	 * Read only in initView during onCreate, so it must be non-null by the time the dialog is
	 * shown.
	 */
	private Card card;

	public MedDialog(Context context,Card card) {
		super(context);
		this.card = card;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_med);
		Injector.injectAll(this, getWindow().getDecorView());
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		tvMed.setText(card.getMedName());
		tvFormat.setText(card.getMedFormat());
		tvPack.setText(card.getMedPack());
		bCommit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Using cancel rather than dismiss also fires any cancel listener the caller has
				// set.
				cancel();
			}
		});
	}
	

}
