/*
 * Builds its list in onCreate after the ListView is injected, and reports a tap through the
 * Handler given by setHandler. With no handler set, a tap only closes the dialog.
 */
package com.evterix.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.Title;
import com.evterix.doctor.util.Injector;

/**
 * Single-choice list of DataCache.getTitles(); a tap sends the Title with what = R.layout.dialog_title and
 * closes the dialog.
 */
public class TitleDialog extends Dialog implements OnItemClickListener{
	private Context mContext;
	@InjectView(id=R.id.lv)
	private ListView lv;
	private ArrayAdapter<Title> adapter;
	private Handler handler;

	public TitleDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_title);
		Injector.injectAll(this, getWindow().getDecorView());
		super.onCreate(savedInstanceState);
		initListView();
	}

	private void initListView() {
		// The adapter wraps the list from DataCache.getTitles() directly, so changes made to that list
		// elsewhere show up here.
		adapter = new ArrayAdapter<Title>(mContext, R.layout.adapter_title,DataCache.getTitles());
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		lv.setItemChecked(-1, true);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The switch has no default, so it acts only on clicks from the layout's lv list.
		switch(parent.getId()){
		case R.id.lv:
			Title t = adapter.getItem(position);
			if (handler!=null) {
				Message msg = new Message();
				msg.what = R.layout.dialog_title;
				msg.obj = t;
				handler.sendMessage(msg);
			}
			cancel();
			break;
		}
		
	}

	/**
	 * Must be set before the user taps for the choice to be reported; it may be set before or
	 * after the dialog is shown.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	

}
