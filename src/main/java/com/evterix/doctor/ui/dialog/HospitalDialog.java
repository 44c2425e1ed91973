/*
 * Shows a single-choice hospital list, posts the tapped Hospital to the handler from setHandler
 * with what set to R.layout.dialog_hospital, and then cancels. The list comes from setHospitals,
 * and the adapter wraps that same list object, so addCustomHospital inserts into it directly and
 * only needs to notify the adapter. setHospitals may be called before or after the dialog is
 * created.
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

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.Hospital;
import com.evterix.doctor.util.Injector;

import java.util.ArrayList;
import java.util.List;

public class HospitalDialog extends Dialog implements OnItemClickListener{
	private Context mContext;
	@InjectView(id=R.id.lv)
	private ListView lv;
	private ArrayAdapter<Hospital> adapter;
	private Handler handler;
	
	/**
	 * Left package-visible. It is the adapter's backing list once initListView or setHospitals has
	 * built an adapter.
	 */
	List<Hospital> areas;

	public HospitalDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_hospital);
		Injector.injectAll(this, getWindow().getDecorView());
		super.onCreate(savedInstanceState);
		initListView();
	}

	private void initListView() {
		// If no list was given before onCreate, an empty one is used so the adapter has something
		// to wrap.
		if(areas ==null){
			areas = new ArrayList<Hospital>();
		}
		adapter = new ArrayAdapter<Hospital>(mContext, R.layout.adapter_hospital,areas);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		lv.setItemChecked(-1, true);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(parent.getId()){
		case R.id.lv:
			Hospital h = adapter.getItem(position);
			if (handler!=null) {
				Message msg = new Message();
				msg.what = R.layout.dialog_hospital;
				msg.obj = h;
				handler.sendMessage(msg);
			}
			cancel();
			break;
		}
		
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Before onCreate this only stores the list; afterwards the list gets an adapter of its own,
	 * so addCustomHospital still adds to the list shown.
	 */
	public void setHospitals(List<Hospital> list) {
		areas = list;
		if(adapter != null){
			adapter = new ArrayAdapter<Hospital>(mContext, R.layout.adapter_hospital, areas);
			lv.setAdapter(adapter);
		}
	}

	/**
	 * Puts Hospital.CUSTOM at the top, and each call adds another copy. areas must already be set,
	 * by setHospitals or by onCreate, before this is called.
	 */
	public void addCustomHospital() {
		areas.add(0, Hospital.CUSTOM);
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	

}
