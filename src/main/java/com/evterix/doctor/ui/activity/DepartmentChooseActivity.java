/*
 * Two-level department picker. The first list holds top-level Department entries from DataCache,
 * and the second holds the getDepart2 children of the last one clicked. Both lists share this
 * activity as their click listener and are told apart by view id. Picking a child returns it as
 * "department", with its parent as "department2", under RESULT_OK.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.entity.net.Depart;
import com.evterix.doctor.entity.net.Department;

import java.util.ArrayList;
import java.util.List;

public class DepartmentChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	@InjectView(id = R.id.lv1)
	private ListView lv1;
	@InjectView(id = R.id.lv2)
	private ListView lv2;
	
	private ArrayAdapter<Department> adapter1;
	private ArrayAdapter<Depart> adapter2;
	
	private boolean isAll = true;
	private Department selectedD;
	private int index = 0;
	
	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		initListView();
	}
	
	private void initListView(){
		List<Department> departs = new ArrayList<Department>();
		departs.addAll(DataCache.getDepartments());
		adapter1 = new ArrayAdapter<Department>(this, R.layout.adapter_province);
		// Builds from a copy of the cached list, so later changes to the adapter leave DataCache's
		// list untouched.
		adapter1.addAll(departs);
		lv1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv1.setAdapter(adapter1);
		lv1.setOnItemClickListener(this);
		// Row 0 starts checked and its children are shown, so DataCache must hold at least one
		// department here.
		lv1.setItemChecked(0, true);
		Department d = adapter1.getItem(0);
		adapter2 = new ArrayAdapter<Depart>(this, android.R.layout.simple_list_item_1);
		adapter2.addAll(d.getDepart2());
		lv2.setAdapter(adapter2);
		lv2.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.lv1:
				// Remembers the parent row, so a later child click returns the parent the children
				// were loaded from.
				index = position;
				Department d = adapter1.getItem(position);
				// Clearing before adding replaces the previous parent's children instead of
				// appending to them.
				adapter2.clear();
				adapter2.addAll(d.getDepart2());
				break;
			case R.id.lv2:
				Intent intent = new Intent();
				intent.putExtra("department", adapter2.getItem(position));
				intent.putExtra("department2", adapter1.getItem(index));
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}
}
