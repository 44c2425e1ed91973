/*
 * Lets the user pick one to three labels from a server list and returns them. getInfo loads the
 * labels into the adapter, taps toggle items in list and pass the selection to the adapter through
 * resetData, and the commit button returns list.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.LabelInfo;
import com.evterix.doctor.ui.adapter.LabelListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LabelChooseActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.gvLabels)
	private GridView gvLabels;
	@InjectView(id = R.id.btnCommit)
	private Button btnCommit;

	private LabelListAdapter adapter;
	private List<LabelInfo> list;

	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		adapter = new LabelListAdapter(this);
		list = new ArrayList<LabelInfo>();
		gvLabels.setAdapter(adapter);
		btnCommit.setOnClickListener(this);
		gvLabels.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LabelInfo item = adapter.getItem(position);
				// A selected label is removed; an unselected one is added only while fewer than
				// three are chosen, so a fourth tap shows a toast. contains relies on LabelInfo's
				// equals.
				if (list.contains(item)) {
					list.remove(item);
					adapter.resetData(list);
				} else if (list.size() >= 3) {
					showToast("您最多可以选择三个标签");
				} else {
					list.add(item);
					adapter.resetData(list);
				}
			}
		});
		// The grid stays empty until the label list arrives; a failed request leaves it empty with
		// no message.
		getInfo();
	}

	private void getInfo() {
		Params params = new Params();
		params.setUser();
		params.post("http://203.0.113.10/app/ihDocLabelList.do", new Params.ReHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(NetEntity entity) {
				List<LabelInfo> labelInfos = entity.toList(LabelInfo.class);
				adapter.addAll(labelInfos);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCommit:
			if (list.size() <= 0) {
				showToast("最少选择一个标签");
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// list is an ArrayList, so it can be stored as Serializable; the bundle is nested
				// under the "info" extra, so callers read that bundle first and then "labels".
				bundle.putSerializable("labels", (Serializable) list);
				intent.putExtra("info", bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}
}
