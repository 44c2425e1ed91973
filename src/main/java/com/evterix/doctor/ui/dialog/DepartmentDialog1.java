/*
 * Shows a two-level department picker: the left list holds departments from DataCache, and the
 * right list holds the sub-departments of the department last tapped on the left. A pick is posted
 * to the handler given by setHandler as a Message whose what is R.layout.dialog_department, and
 * the dialog then cancels itself. The isAll flag decides whether an "all" entry leads the left
 * list and which sublist getter feeds the right list. It is read while the lists are built and
 * again on each tap.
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
import com.evterix.doctor.entity.net.Depart;
import com.evterix.doctor.entity.net.Department;
import com.evterix.doctor.util.Injector;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDialog1 extends Dialog implements OnItemClickListener{
	private Context mContext;
	@InjectView(id=R.id.lv1)
	private ListView lv1;
	@InjectView(id=R.id.lv2)
	private ListView lv2;
	private ArrayAdapter<Department> adapter1;
	private ArrayAdapter<Depart> adapter2;
	
	private Handler handler;
	/**
	 * Set through setIsAll. The left list only reflects it if it is set before the dialog is first
	 * shown, because initListView reads it once during onCreate.
	 */
	private boolean isAll = true;
	private Department selectedD ;

	public DepartmentDialog1(Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_department);
		// The content must be set first so the annotated ListViews exist to be injected, and
		// injection must come before initListView, which uses them.
		Injector.injectAll(this, getWindow().getDecorView());
		super.onCreate(savedInstanceState);
		initListView();
	}

	private void initListView() {
		// Copying into a new list lets the "all" entry be inserted without changing the list
		// DataCache returned.
		List<Department> departs = new ArrayList<Department>();
		departs.addAll(DataCache.getDepartments());
		if (isAll) {
			departs.add(0, Department.ALLDEPART0);
		}
		adapter1 = new ArrayAdapter<Department>(mContext, R.layout.adapter_province);
		adapter1.addAll(departs);
		lv1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv1.setAdapter(adapter1);
		lv1.setOnItemClickListener(this);
		lv1.setItemChecked(0, true);
		
		// Throws if DataCache.getDepartments() is empty and isAll is false, because adapter1 then has no
		// item 0.
		Department d = adapter1.getItem(0);
		// the first department is checked initially
		selectedD = d;
		adapter2 = new ArrayAdapter<Depart>(mContext, android.R.layout.simple_list_item_1);
		adapter2.addAll(isAll  ? d.getDepart(): d.getDepart2());
		lv2.setAdapter(adapter2);
		lv2.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(parent.getId()){
		case R.id.lv1:
			Department d = adapter1.getItem(position);
			selectedD = d;
			// Tapping the entry whose id is "0" sends the Department object itself rather than a
			// name, then cancels; the right list is still refilled afterwards.
			if (d.getId().equals("0") && handler!=null) {
				Message msg = new Message();
				msg.what = R.layout.dialog_department;
				msg.obj = d;
				handler.sendMessage(msg);
				cancel();
			}
			adapter2.clear();
			adapter2.addAll(isAll ? d.getDepart(): d.getDepart2());
			break;
		case R.id.lv2:
			Depart dt = adapter2.getItem(position);
			if (handler!=null) {
				Message msg = new Message();
				msg.what = R.layout.dialog_department;
				// With isAll, a sub-entry that shares its parent's id stands for the parent, so
				// the parent's name is sent; for example, department id "5" with sub-entry id "5"
				// sends the department name. Receivers get a String here but a Department from the
				// "0" entry on the left, under the same what.
				if (isAll && selectedD.getId().equals(dt.getId())) {
					msg.obj = selectedD.getName();
				} else
					msg.obj = dt.getName();
				handler.sendMessage(msg);
			}
			cancel();
			break;
		}
		
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setIsAll(boolean isAll) {
		this.isAll = isAll;
	}

	

}
